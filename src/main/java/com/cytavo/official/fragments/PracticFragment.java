/*
 * Shows a paged list of positions for a search keyword with recruitType "1" and opens the job
 * details screen for a tapped row. updateSearch resets postionRequest to page 1 of 30 and sends
 * it. The network callback stores the parsed batch in positiontempList and posts to MyHandler,
 * which appends it to positionList, creates the adapter on the first result and toggles the "more"
 * footer. Tapping the footer advances pageNum and requests the next page through the same path.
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
import com.cytavo.official.adapters.SearchPositionAdapter;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostionRequestBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PracticFragment extends SearchBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final static int REQUEST_DATA_SUCCESS = 1;

	private final static int HASNODATA = 2;
	/**
	 * 主列表
	 */
	private ListView mListView;

	private SearchPositionAdapter mPositionAdapter = null;

	/**
	 * 装载footer布局
	 */
	private View mSearchMoreBtn;

	/**
	 * 显示进度条布局
	 */
	private View mSearchProgress;

	/**
	 * 更多布局
	 */
	private TextView mSearchMoreText;

	/**
	 * listview底部 view
	 */
	private View mFooterView;

	SearchPostionRequestBean postionRequest = null;

	List<SearchPositionBean> positionList;

	List<SearchPositionBean> positiontempList;

	LinearLayout emtytext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlist);
		mListView = (ListView) findViewById(R.id.searchList);
		// 是否显示分隔线
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.drawable.bg_list_item_background_selector);
		mListView.setOnItemClickListener(this);
		emtytext = (LinearLayout) findViewById(R.id.emtytext);

		// The footer is inflated here but attached only by the handler, once a full page has
		// arrived.
		mFooterView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
		mSearchMoreBtn.setOnClickListener(this);

		initRequstBean();
	}

	private void initRequstBean() {
		// The list is recreated on every call, while the request defaults are set only when no
		// request object exists yet.
		positionList = new ArrayList<SearchPositionBean>();
		if (postionRequest == null) {
			postionRequest = new SearchPostionRequestBean();
			postionRequest.pageNum = 1;
			postionRequest.pageSize = 30;
			postionRequest.recruitType = "1";
		}
	}

	/**
	 * Removing before adding keeps the footer from being attached twice when consecutive pages are
	 * full; exceptions from that removal are ignored.
	 */
	private void refreshFooterView(boolean isShow) {
		if (isShow) {
			try {// 如果存在则删除
				mListView.removeFooterView(mFooterView);
			} catch (Exception e) {
			}
			mListView.addFooterView(mFooterView);
		}
		if (!isShow) {
			mListView.removeFooterView(mFooterView);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			if (positionList != null && positionList.size() > 0) {
				SearchPositionBean bean = positionList.get(arg2);
				if (bean != null) {
					Intent in = new Intent(mContext, GoudaJobInfoUI.class);
					in.putExtra("jid", bean.getJid());
					startActivity(in);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// A visible spinner marks a request in flight, so repeat taps are ignored. Example:
			// pageNum 1 becomes 2, and that page is appended without the dialog.
			if (mSearchProgress.getVisibility() != View.VISIBLE) {// no request now
				mSearchMoreText.setVisibility(View.GONE);
				mSearchProgress.setVisibility(View.VISIBLE);
				if (positionList != null && positionList.size() > 0) {
					postionRequest.pageNum = postionRequest.pageNum + 1;
					requestPositionData(false, false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求列表
	 * 
	 */
	private void requestPositionData(boolean showProgressbar,
			final boolean isSearch) {
		NetworkManager
				.getInstance(mContext)
				.asyncPostRequest(
						APIProtocol.SERVER_MOBILE + APIProtocol.SEARCHPOSITION,
						JsonUtil.toJson(postionRequest),
						null,
						new BaseJSONInterpret(this, showProgressbar) {

							@Override
							public void handleSuccess(String json) {
								positiontempList = JsonUtil
										.parseSearchPositionList(json);
								// When parsing yields null no message is posted, so the list and
								// footer keep their previous state.
								if (positiontempList != null) {
									if (isSearch) {
										positionList.clear();// 先清空数据，再添加新数据
									}
									// Example: a first search with zero rows shows the empty view,
									// while a zero-row later page still posts success because the
									// kept list is not empty.
									if (positiontempList.size() <= 0
											&& positionList.size() <= 0) {
										// 无数据
										mHandler.sendEmptyMessage(HASNODATA);
									} else {
										Message message = mHandler
												.obtainMessage();
										message.what = REQUEST_DATA_SUCCESS;
										mHandler.sendMessage(message);
									}
								}
							}
						});
	}

	@Override
	public void updateSearch(String searchWord) {
		super.update(searchWord);
		if (postionRequest == null) {
			postionRequest = new SearchPostionRequestBean();
		}
		// Each search resets keyword, pageNum, pageSize and recruitType, so a search made after
		// paging starts again from page 1.
		postionRequest.keyword = searchWord;
		postionRequest.pageNum = 1;
		postionRequest.pageSize = 30;
		postionRequest.recruitType = "1";
		requestPositionData(true, true);// 首次请求，显示进度条
	}

	/**
	 * UI线程，处理数据，显示UI
	 * 
	 */
	private MyHandler mHandler = new MyHandler();

	/**
	 * Created with no Looper, so messages are handled on the thread that constructed the fragment,
	 * where the views may be updated.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_DATA_SUCCESS:
				mListView.setVisibility(View.VISIBLE);
				emtytext.setVisibility(View.GONE);
				if (positiontempList != null) {
					positionList.addAll(positiontempList);
				}
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				// The footer is kept only when the batch reached 30 rows, the page size; a shorter
				// batch is taken as the last page and the footer is removed.
				if (positiontempList != null
						&& (positiontempList == null || (positiontempList
								.size() >= 30))) {
					refreshFooterView(true);
				} else {
					refreshFooterView(false);
				}
				// The adapter is made lazily on the first successful result, so the ListView has
				// no adapter before then.
				if (mPositionAdapter == null) {
					mPositionAdapter = new SearchPositionAdapter(mContext,
							positionList);
					mListView.setAdapter(mPositionAdapter);
				}
				mPositionAdapter.setPositions(positionList);
				mPositionAdapter.notifyDataSetChanged();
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

}
