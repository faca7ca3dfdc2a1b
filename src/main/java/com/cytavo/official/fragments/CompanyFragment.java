/*
 * Searches companies by keyword and lists the results page by page. updateSearch resets
 * companyRequest to page 1 with 30 rows and calls getUserCompanyListRequest. Its callback parses
 * the reply into tempList and sends a code to MyHandler, which appends the page to companyList and
 * notifies the adapter. companyList was bound to that adapter in onCreate. A footer tap raises
 * pageNum for the next page. A failed paging request steps pageNum back and REQUEST_DATA_FAIL
 * restores the footer.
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
import com.cytavo.official.adapters.SearchCompanyAdapter;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.bean.SearchCompanyRequestBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 公司搜索
* 
 */
public class CompanyFragment extends SearchBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * REQUEST_DATA_FAIL only hides the progress bar and shows the footer text again; the list is
	 * left untouched.
	 */
	private static final int REQUEST_DATA_SUCCESS = 1;
	private static final int HASNODATA = 2;
	private static final int REQUEST_DATA_FAIL = 3;
	private ListView mListView;
	private View mFooterView;
	private View mSearchMoreBtn;
	private View mSearchProgress;
	private TextView mSearchMoreText;
	SearchCompanyRequestBean companyRequest;
	/**
	 * companyList is the same instance given to the adapter, so clearing it and calling addAll on
	 * it is what the adapter displays.
	 */
	List<SearchCompanyBean> companyList = new ArrayList<SearchCompanyBean>(), tempList;
	private SearchCompanyAdapter mAdapter;
	private MyHandler mHandler = new MyHandler();
	LinearLayout emtytext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlist);
		mListView = (ListView) findViewById(R.id.searchList);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(this);
		emtytext = (LinearLayout) findViewById(R.id.emtytext);
		mFooterView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
		// On older Android versions ListView accepts footers only if one was present when
		// setAdapter ran, so adding and removing it around setAdapter lets refreshFooterView
		// attach it later.
		mListView.addFooterView(mFooterView);
		mAdapter = new SearchCompanyAdapter(mContext, companyList);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooterView);
		mSearchMoreBtn.setOnClickListener(this);
		initRequstBean();

	}

	private void initRequstBean() {
		if (companyRequest == null) {
			companyRequest = new SearchCompanyRequestBean();
		}
		companyRequest.pageNum = 1;
		companyRequest.pageSize = 30;

	}

	/**
	 * The footer-count checks keep mFooterView attached at most once, since it is the only footer
	 * this list ever gets.
	 */
	private void refreshFooterView(boolean isShow) {
		try {
			if (isShow && mListView.getFooterViewsCount() == 0)
				mListView.addFooterView(mFooterView);
			if (!isShow && mListView.getFooterViewsCount() > 0)
				mListView.removeFooterView(mFooterView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		try {

			if (companyList != null && companyList.size() > 0) {
				// A tap on the footer row gives a position equal to the list size; get throws and
				// the empty catch ignores the tap.
				SearchCompanyBean bean = companyList.get(arg2);
				if (bean != null) {
					Intent in = new Intent(mContext, CompanyIndexUI.class);
                    in.putExtra("corpId", bean.getCorpId());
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
			// A visible progress bar means a page is already loading, so the tap is ignored and
			// pageNum is not raised twice.
			if (mSearchProgress.getVisibility() == View.VISIBLE) {

			} else {
				mSearchMoreText.setVisibility(View.GONE);
				mSearchProgress.setVisibility(View.VISIBLE);
				if (companyList != null && companyList.size() > 0) {
					// pageNum goes from 1 to 2 here; the callback steps it back if the page fails.
					companyRequest.pageNum = companyRequest.pageNum + 1;
					getUserCompanyListRequest(false, false);
				}

			}

			break;

		default:
			break;
		}

	}

	/**
	 * 搜索公司请求
	 * 
	 * @param showProgressbar
	 *            是否显示进度条
	 * @param isSearch
	 *            是否是新的搜索
	 */
	protected void getUserCompanyListRequest(boolean showProgressbar,
			final boolean isSearch) {

		NetworkManager
				.getInstance(mContext)
				.asyncPostRequest(
						APIProtocol.SERVER_MOBILE3 + APIProtocol.SEARCHCOMPANY,
						JsonUtil.toJson(companyRequest), null,
						new BaseJSONInterpret(this, showProgressbar) {

							@Override
							public void handleSuccess(String json) {
								tempList = JsonUtil.parseListOfClass(json, SearchCompanyBean.class);
								// A null parse result counts as a failure rather than as an empty
								// page.
								if (tempList != null) {
									if (isSearch) {
										companyList.clear();
									}

									if (tempList.size() > 0
											|| companyList.size() > 0) {

										Message message = mHandler
												.obtainMessage();
										message.what = REQUEST_DATA_SUCCESS;
										mHandler.sendMessage(message);
									} else {
										mHandler.sendEmptyMessage(HASNODATA);
									}
								} else {
									// For a paging request pageNum is rolled back, so the next tap
									// asks for the same page again; with nothing loaded the empty
									// view is shown, and FAIL restores the footer.
									if (!isSearch) {
										companyRequest.pageNum = companyRequest.pageNum - 1;
									}
									if (companyList.size() <= 0) {
										mHandler.sendEmptyMessage(HASNODATA);
									}
									mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
								}
							}

							// For a paging request this also steps pageNum back by one and sends
							// REQUEST_DATA_FAIL to hide the progress bar.
							@Override
							public void onFinish() {
								if (!isSearch) {
									companyRequest.pageNum = companyRequest.pageNum - 1;
								}
								mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
							}

						});

	}

	/**
	 * Resets paging to page 1 with 30 rows for the new keyword; isSearch=true makes the callback
	 * clear old results before appending.
	 */
	@Override
	public void updateSearch(String searchWord) {
		super.update(searchWord);
		if (companyRequest == null) {
			companyRequest = new SearchCompanyRequestBean();
		}
		companyRequest.pageNum = 1;
		companyRequest.pageSize = 30;
		companyRequest.keyword = searchWord;
		getUserCompanyListRequest(true, true);
	}

	/**
	 * Applies each result to the views; the cases are chosen by the codes sent from the request
	 * callback.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_DATA_SUCCESS:
				mListView.setVisibility(View.VISIBLE);
				emtytext.setVisibility(View.GONE);
				if (tempList != null)
					companyList.addAll(tempList);
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				if (tempList != null) {
					// Example: 30 returned rows keep the "more" footer; 7 rows remove it as the
					// last page.
					if (tempList == null || tempList.size() >= 30) {// 每页返回30条记录，如果返回的记录小于个数默认为到达最后一页
						refreshFooterView(true);
					} else {
						refreshFooterView(false);
					}

				} else {
					refreshFooterView(false);
				}
				// The adapter already holds companyList, so a notify is enough for appended rows
				// to appear.
				mAdapter.notifyDataSetChanged();
				break;
			case REQUEST_DATA_FAIL:
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				break;

			case HASNODATA:
				// Hides the list and shows the empty view; the footer and progress bar are left as
				// they were.
				mListView.setVisibility(View.GONE);
				emtytext.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

}
