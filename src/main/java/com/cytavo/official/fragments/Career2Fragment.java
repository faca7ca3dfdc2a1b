/*
 * Shows paged search results for a keyword in a list with a "more" footer. updateSearch resets
 * postionRequest to page 1 with 30 rows and posts it through requtestCareer. handleSuccess parses
 * the reply into positiontempList and sends a message code to MyHandler. MyHandler appends that
 * page to positionList, shows or hides the footer and refreshes the adapter. A footer tap raises
 * the page number and requests the next page without clearing, so positionList grows page by page.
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
import com.cytavo.official.adapters.SearchCareer2Adapter;
import com.cytavo.official.bean.SearchCareer2Bean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.SearchUI2;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Career2Fragment extends SearchBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Message.what codes that handleSuccess sends to MyHandler: success appends the page,
	 * HASNODATA swaps the list for the empty view.
	 */
	private static final int REQUEST_DATA_SUCCESS = 1;
	private static final int HASNODATA = 2;
	private ListView mListView;
	private View mFooterView;
	private View mSearchMoreBtn;
	private View mSearchProgress;
	private TextView mSearchMoreText;
	private SearchCareer2Adapter mPositionAdapter = null;
	SearchPostion2RequestBean postionRequest = null;
	LinearLayout emtytext;
	/**
	 * positionList accumulates every page shown; positiontempList holds only the latest parsed
	 * page, written by handleSuccess and read by MyHandler.
	 */
	List<SearchCareer2Bean> positionList, positiontempList;
	private MyHandler mHandler = new MyHandler();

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
		// The footer is inflated once here but not attached; refreshFooterView attaches or
		// detaches it after each result.
		mFooterView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
		mSearchMoreBtn.setOnClickListener(this);
		// Creates positionList, which handleSuccess and MyHandler use without a null check.
		initRequstBean();

	}

	/**
	 * Replaces positionList with an empty list and resets paging to page 1, 30 rows, while keeping
	 * an existing bean and its keyword.
	 */
	private void initRequstBean() {
		positionList = new ArrayList<SearchCareer2Bean>();
		if (postionRequest == null) {
			postionRequest = new SearchPostion2RequestBean();
		}
		postionRequest.page = 1;
		postionRequest.pageSize = 30;

	}

	/**
	 * For true, the footer is removed and then re-added, so it ends up attached once even if it
	 * was already there; false only removes it. Exceptions are swallowed so footer toggling never
	 * aborts the handler.
	 */
	private void refreshFooterView(boolean isShow) {
		try {
			if (isShow)
				mListView.removeFooterView(mFooterView);
		} catch (Exception e) {
		}
		try {
			if (isShow)
				mListView.addFooterView(mFooterView);
		} catch (Exception e) {
		}
		try {
			if (!isShow)
				mListView.removeFooterView(mFooterView);
		} catch (Exception e) {

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			hiddenkey(SearchUI2.addressSearch);
			if (positionList != null && positionList.size() > 0) {
				// arg2 is the row position; tapping the footer gives a position equal to the list
				// size, so get throws and the catch below makes the tap do nothing.
				SearchCareer2Bean bean = positionList.get(arg2);
				if (bean != null) {
					Intent in = new Intent(mContext, CampusDetailUI.class);
					in.putExtra("school_id", bean.getScheduleId());
					in.putExtra("logourl", String.valueOf(bean.getCorpLogo()));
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
			// A visible progress bar means a page request is already running, so a second tap is
			// ignored rather than skipping a page.
			if (mSearchProgress.getVisibility() == View.VISIBLE) {

			} else {
				mSearchMoreText.setVisibility(View.GONE);
				mSearchProgress.setVisibility(View.VISIBLE);
				// The next page is requested only once something is loaded; after one full page,
				// page goes from 1 to 2.
				if (positionList != null && positionList.size() > 0) {
					postionRequest.page = postionRequest.page + 1;
					requtestCareer(false, false);
				}

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Applies each result to the views; the cases are chosen by the codes that handleSuccess
	 * sends.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_DATA_SUCCESS:
				mListView.setVisibility(View.VISIBLE);
				emtytext.setVisibility(View.GONE);
				if (positiontempList != null)
					positionList.addAll(positiontempList);
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				if (positiontempList != null) {

					// Example: a page of 30 rows keeps the footer because more may exist; a page
					// of 12 removes it as the last page.
					if (positiontempList == null
							|| positiontempList.size() >= 30) {// 每页返回30条记录，如果返回的记录小于个数默认为到达最后一页
						refreshFooterView(true);
					} else {
						refreshFooterView(false);
					}

				} else {

					refreshFooterView(false);
				}
				// The adapter is created on the first successful result; later results only hand
				// over the list and notify.
				if (mPositionAdapter == null) {
					mPositionAdapter = new SearchCareer2Adapter(mContext,
							positionList);
					mListView.setAdapter(mPositionAdapter);
				}
				mPositionAdapter.setData(positionList);
				mPositionAdapter.notifyDataSetChanged();
				break;
			case HASNODATA:
			
				// Only the list and the empty view are swapped here; the footer and progress bar
				// are left as they were.
				mListView.setVisibility(View.GONE);
				emtytext.setVisibility(View.VISIBLE);
				
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Posts postionRequest as JSON. isSearch marks a new search, which clears earlier results
	 * before the page is appended; showProgressbar goes to BaseJSONInterpret.
	 */
	private void requtestCareer(boolean showProgressbar, final boolean isSearch) {
		NetworkManager
				.getInstance(mContext)
				.asyncPostRequest(
						APIProtocol.CORP_SERVER_MBSERVICE
								+ APIProtocol.CORP_SEARCHCAMPUSEJECTS,
						JsonUtil.toJson(postionRequest),
						null,
						new BaseJSONInterpret(this, showProgressbar) {

							@Override
							public void handleSuccess(String json) {
								positiontempList = JsonUtil
										.parseListOfClass(json, SearchCareer2Bean.class);

								// If parsing returns null, no message is sent and the views stay
								// as they were.
								if (positiontempList != null) {
									if (isSearch) {
										positionList.clear();
									}
									// Emptiness is judged on both lists, so an empty page 2 after
									// 30 loaded rows still counts as success and keeps the rows.
									if (positiontempList.size() > 0
											|| positionList.size() > 0) {
										Message message = mHandler
												.obtainMessage();
										message.what = REQUEST_DATA_SUCCESS;
										mHandler.sendMessage(message);
									} else {
										mHandler.sendEmptyMessage(HASNODATA);
									}
								}
							}
						});
	}

	/**
	 * Starts a new search with recruitType 3. The footer is hidden first so the old "more" button
	 * does not show while page 1 of the new keyword loads.
	 */
	@Override
	public void updateSearch(String searchWord) {
		super.update(searchWord);
		if (postionRequest == null) {
			postionRequest = new SearchPostion2RequestBean();
		}
		refreshFooterView(false);
		postionRequest.keyword = searchWord;
		postionRequest.page = 1;
		postionRequest.pageSize = 30;
		
		postionRequest.recruitType = 3;
		requtestCareer(true, true);
	}

}
