/*
 * Searches campus projects by keyword and shows them 30 per page in a ListView, with a footer
 * button that loads the next page. updateSearch starts again at page 1 and clears the old rows on
 * success, while a footer click raises the page number and appends. The network callback stores
 * each parsed page in positiontempList and posts a message. MyHandler then merges that page into
 * positionList, updates the adapter and decides whether the footer shows.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPro2Adapter;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.SearchUI2;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找高校项目
 * 
 */
public class Pro2Fragment extends SearchBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int REQUEST_DATA_SUCCESS = 1;
	private static final int HASNODATA = 2;
	private static final int REQUEST_DATA_FAIL = 3;

	private ListView mListView;
	private SearchPro2Adapter mPositionAdapter = null;
	/**
	 * Holds the shared request state. page is raised before a paging request and lowered again
	 * when that request fails, so it must stay in step with the rows shown.
	 */
	SearchPostion2RequestBean postionRequest = null;
	List<SearchPro2Bean> positionList = new ArrayList<SearchPro2Bean>();
	private View mFooterView;
	private View mSearchMoreBtn;
	private TextView mSearchMoreText;
	private View mSearchProgress;

	/**
	 * Created during field initialization, so its messages run on the looper of the thread that
	 * builds the fragment.
	 */
	private MyHandler mHandler = new MyHandler();

	/**
	 * Passes the latest parsed page from the callback to MyHandler; the handler reads it when the
	 * message runs, not when it is sent.
	 */
	List<SearchPro2Bean> positiontempList;
	LinearLayout emtytext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlist);
		mListView = (ListView) findViewById(R.id.searchList);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.bg_list_item_background_selector);
		
		emtytext = (LinearLayout) findViewById(R.id.emtytext);
		mFooterView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
		// Adding the footer before setAdapter lets ListView wrap the adapter so that footers can
		// be added later. It is removed at once so it stays hidden until a full page arrives.
		mListView.addFooterView(mFooterView);
		mPositionAdapter = new SearchPro2Adapter(mContext,
				positionList);
		mListView.setAdapter(mPositionAdapter);
		mListView.removeFooterView(mFooterView);
		mSearchMoreBtn.setOnClickListener(this);

		// No request is made here; the list stays empty until updateSearch supplies a keyword.
		initRequstBean();
	}

	private void initRequstBean() {
		if (postionRequest == null) {
			postionRequest = new SearchPostion2RequestBean();
		}

		postionRequest.page = 1;
		postionRequest.pageSize = 30;

	}

	private void refreshFooterView(boolean isShow) {
		try {
			// The count checks stop the footer from being added twice or removed when it is
			// absent.
			if (isShow && mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mFooterView);
			}
			if (!isShow && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooterView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			hiddenkey(SearchUI2.addressSearch);
			if (positionList != null && positionList.size() > 0) {
				SearchPro2Bean bean = positionList.get(position);
				if (bean != null) {
					if (bean.getH5Url() != null && !"".equals(bean.getH5Url())) {
						Intent intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("url", bean.getH5Url());
						startActivity(intent);
					} else {
						Intent in = new Intent(mContext, ShoolProDetailUI.class);
						in.putExtra("school_id", bean.getProjectId());
						in.putExtra("logourl", String.valueOf(bean.getCorpLogo()));
						startActivity(in);					
					}
				}

			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.footer:
			// While the progress bar is visible a page is already loading, so repeated taps are
			// ignored.
			if (mSearchProgress.getVisibility() != View.VISIBLE) {
				mSearchMoreText.setVisibility(View.GONE);
				 mSearchProgress.setVisibility(View.VISIBLE);
				if (positionList != null && positionList.size() > 0) {
					// The page number rises before the call; a failed parse in handleSuccess
					// lowers it again so the same page can be asked for once more.
					postionRequest.page = postionRequest.page + 1;
					requtestPro(false, false);
				}
			}
			break;
		default:
			break;
		}

	}

	private void requtestPro(boolean showProgressbar, final boolean isSearch) {
		NetworkManager.getInstance(mContext).asyncPostRequest(
				APIProtocol.CAMPUS_PROJECT_SERVICE
						+ APIProtocol.SEARCH_CAMPUS_PROJECTS,
				JsonUtil.toJson(postionRequest),
				null,
				new BaseJSONInterpret(Pro2Fragment.this, showProgressbar) {

					@Override
					public void handleSuccess(String json) {

						positiontempList = JsonUtil
								.parseSearchPro2List(json);
						if (positiontempList != null) {
							if (isSearch) {
								positionList.clear();
							}
							// The empty view appears only when both the new page and the rows
							// already shown are empty. An empty later page takes the success path
							// and just hides the footer.
							if (positiontempList.size() <= 0
									&& positionList.size() <= 0) {
								mHandler.sendEmptyMessage(HASNODATA);
							} else {
								Message message = mHandler.obtainMessage();
								message.what = REQUEST_DATA_SUCCESS;
								mHandler.sendMessage(message);
							}
						} else {
							if (!isSearch) {
								postionRequest.page = postionRequest.page - 1;
							}
							mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
						}

					}

					@Override
					public void onFinish() {
						if (!isSearch) {
							postionRequest.page = postionRequest.page - 1;
						}
						mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
					}

				});
	}

	@Override
	public void updateSearch(String searchWord) {
		super.update(searchWord);
		if (postionRequest == null) {
			postionRequest = new SearchPostion2RequestBean();
		}
		// Hides the footer until the first page of the new search shows whether more may follow.
		refreshFooterView(false);
		postionRequest.keyword = searchWord;
		postionRequest.page = 1;
		postionRequest.pageSize = 30;
		// Passing true for isSearch makes the callback clear the old rows before the new page is
		// merged.
		requtestPro(true, true);
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REQUEST_DATA_SUCCESS:
				mListView.setVisibility(View.VISIBLE);
				emtytext.setVisibility(View.GONE);
				if (positiontempList != null) {
					// Appends the page to the rows already shown. Example: paging after 30 rows
					// with 12 new rows gives 42 rows, and because 12 is below 30 the footer is
					// hidden.
					positionList.addAll(positiontempList);
				}
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				// a full page means more data may follow
				if (positiontempList != null && positiontempList.size() >= 30) {
					refreshFooterView(true);
				} else {
					refreshFooterView(false);
				}

				mPositionAdapter.setData(positionList);
				mPositionAdapter.notifyDataSetChanged();
				break;
			case REQUEST_DATA_FAIL:
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				break;
			case HASNODATA:
				mListView.setVisibility(View.GONE);
				emtytext.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

};
