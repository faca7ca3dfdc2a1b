/*
 * Shows a paged list of positions for a search keyword and opens the job details screen for a
 * tapped row. updateSearch resets the request to page 1 of 30 and sends it. The network callback
 * parses the reply into positiontempList and posts a message to MyHandler, which appends that
 * batch to positionList, refreshes the adapter and decides whether the "more" footer stays.
 * Tapping the footer asks for the next page. postionRequest.page is the counter shared by the tap
 * handler and the callback, and positiontempList is the hand-off from callback to handler.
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
import com.cytavo.official.adapters.SearchPosition2Adapter;
import com.cytavo.official.bean.SearchPostion2Bean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.SearchUI2;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Position2Fragment extends SearchBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private final static int REQUEST_DATA_SUCCESS = 1;

	private final static int HASNODATA = 2;

	private final static int REQUEST_DATA_FAIL = 3;
	/**
	 * 主列表
	 */
	private ListView mListView;

	private SearchPosition2Adapter mPositionAdapter = null;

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

	SearchPostion2RequestBean postionRequest = null;

	List<SearchPostion2Bean> positionList = new ArrayList<SearchPostion2Bean>();

	List<SearchPostion2Bean> positiontempList;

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
		// Adding the footer before setAdapter and removing it straight after makes the ListView
		// wrap the adapter for footers, which older Android versions need for later addFooterView
		// calls to work.
		mListView.addFooterView(mFooterView);
		mPositionAdapter = new SearchPosition2Adapter(mContext, positionList);
		mListView.setAdapter(mPositionAdapter);
		mListView.removeFooterView(mFooterView);
		mSearchMoreBtn.setOnClickListener(this);
		initRequstBean();
	}

	private void initRequstBean() {
		if (postionRequest == null) {
			postionRequest = new SearchPostion2RequestBean();
		}

		postionRequest.page = 1;
		postionRequest.pageSize = 30;
	}

	/**
	 * The footer count is checked so the footer is never added twice or removed when absent; true
	 * shows it, false hides it.
	 */
	private void refreshFooterView(boolean isShow) {
		try {
			if (isShow && mListView.getFooterViewsCount() == 0) {// 当前listView没有footerView的情况下，执行addFooterView操作
				mListView.addFooterView(mFooterView);
			}
			if (!isShow && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooterView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			hiddenkey(SearchUI2.addressSearch);
			if (positionList != null && positionList.size() > 0) {
				SearchPostion2Bean bean = positionList.get(arg2);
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
			// A visible spinner means a page request is in flight, so a second tap does nothing.
			// Example: with page 1 shown, a tap sets page to 2 and requests it without the dialog
			// and without clearing the list.
			if (mSearchProgress.getVisibility() != View.VISIBLE) {// no request now
				mSearchMoreText.setVisibility(View.GONE);
				mSearchProgress.setVisibility(View.VISIBLE);
				if (positionList != null && positionList.size() > 0) {
					postionRequest.page = (postionRequest.page + 1);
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
		NetworkManager.getInstance(mContext).asyncPostRequest(
				APIProtocol.JOB_FILTER_SERVICE
						+ APIProtocol.SEARCHPOSITIONLISTCHANCE,
				JsonUtil.toJson(postionRequest),
				null,
				new BaseJSONInterpret(this, showProgressbar) {

					@Override
					public void handleSuccess(String json) {
						positiontempList = JsonUtil
								.parseListOfClass(json, SearchPostion2Bean.class);
						// When parsing yields null, a load-more steps the page back (2 to 1) so
						// the next tap asks for the same page again.
						if (positiontempList != null) {
							// A new search replaces the list; a load-more keeps existing rows, and
							// the handler appends the new batch.
							if (isSearch) {
								positionList.clear();
							}
							// The empty view is shown only when the new batch and the kept list
							// are both empty; an empty later page still counts as success.
							if (positiontempList.size() <= 0 && positionList.size() <= 0) {
								mHandler.sendEmptyMessage(HASNODATA);
							} else {
								Message message = mHandler.obtainMessage();
								message.what = REQUEST_DATA_SUCCESS;
								mHandler.sendMessage(message);
							}
						} else {
							if (!isSearch) {
								postionRequest.page = (postionRequest.page - 1);
							}
							mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
						}
					}

					@Override
					public void onFinish() {
						// For a load-more this also steps the page back by one. It then posts
						// REQUEST_DATA_FAIL, which hides the spinner and restores the footer text.
						if (!isSearch) {
							postionRequest.page = (postionRequest.page - 1);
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
		// The footer is hidden while the new search runs, and the handler shows it again only if
		// the first page is full. recruitType 3 is sent with every search from here.
		refreshFooterView(false);
		postionRequest.keyword = searchWord;
		postionRequest.page = 1;
		postionRequest.pageSize = 30;
		postionRequest.recruitType = 3;
		requestPositionData(true, true);
	}

	/**
	 * UI线程，处理数据，显示UI
	 * 
	 */
	private MyHandler mHandler = new MyHandler();

	/**
	 * Created with no Looper, so it handles messages on the thread that constructed the fragment,
	 * where the views may be touched.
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
				// The footer stays only when the batch held at least 30 rows, matching pageSize: a
				// batch of 30 keeps it, while a batch of 12 removes it as the last page.
				if (positiontempList != null
						&& (positiontempList == null || (positiontempList
								.size() >= 30))) {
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

}
