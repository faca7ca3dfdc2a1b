/*
 * Shows the user's answered questions as a paged pull-to-refresh list and opens a detail screen
 * when a row is tapped. loadData posts the shared requestBean and turns a successful response into
 * a message. The message's what picks data, empty or no-more, and its arg1 carries the load mode.
 * ResultHandler then updates loadedContents, items and the footer. The footer drives paging: a tap
 * raises requestBean.page and loads the next page, and a failed load undoes the raise. The first
 * load runs in onLazyLoad, and a pull-down or an UnAnsweredSuccessEvent loads again.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AnsweredListAdapter;
import com.cytavo.official.bean.AnsweredQuestionRequestBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean.Content;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.fragments.ListViewFragment;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我回答的界面
 */
public class MyAnsweredFragment extends ListViewFragment implements
		OnClickListener, OnItemClickListener {

	private TextView errorTipView;
	private TextView emptyButton;
	private AnsweredListAdapter listAdapter;
	private ListView listView;
	private ImageView errorImage;
	private View footerView;
	private View footerLayout;
	private TextView footerMoreText;
	private View footerProgressBar;
	/**
	 * Contents of the most recent response. ResultHandler reads it when handling MSG_DATA, so it
	 * is set before the message is sent.
	 */
	private List<Content> responseContents;
	/**
	 * Holds only the latest page, because load-more clears it before adding the new page. After
	 * pages of 30 and 12 it holds 12 while items holds 42. A footer tap needs it non-empty to ask
	 * for another page.
	 */
	private List<Content> loadedContents=new ArrayList<AnsweredQuestionResponseBean.Content>();
	private AnsweredQuestionRequestBean requestBean;
	/**
	 * The same list the adapter was built on, so changes here show once notifyDataSetChanged runs.
	 */
	private List<AnsweredItem> items = new ArrayList<MyAnsweredFragment.AnsweredItem>();
	private ResultHandler handler = new ResultHandler();
	/**
	 * Values for Message.what, chosen in handleResponse and handled in ResultHandler.
	 */
	private final static int MSG_DATA = 1;
	private final static int MSG_EMPTY = 2;
	private final static int MSG_NO_MORE = 3;
	private final static int MSG_NETWORK_ERROR = 4;
	/**
	 * Values carried in Message.arg1. In MSG_DATA, MODE_LOAD_MORE appends rows, while the other
	 * two modes replace them.
	 */
	private final static int MODE_REFRESH = 1;
	private final static int MODE_RELOAD = 0;
	private final static int MODE_LOAD_MORE = 2;
	private  int unAnsweredCount=0;
	private  int answeredCount=0;
	/**
	 * Copied from isLastPage on each successful response. A value of 1 hides the footer and blocks
	 * further load-more taps.
	 */
	private int  lastPageFlag=0;

	/**
	 * 是否显示去提问按钮,1代表显示按钮,其他值隐藏按钮
	 */
	private int visibleOrGone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answered_fragment);
		initViews();
		initRequestParams();
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending result messages so handleMessage cannot touch views after the fragment
			// is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void initViews() {
		if (getArguments() != null) {
			visibleOrGone = getArguments().getInt("visibleorgone", 0);
		}
		// The footer holds a "more" text and a progress bar, and paging shows one or the other.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerProgressBar
				.setBackgroundColor(Color.parseColor("#f0f0f0"));
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerMoreText
				.setBackgroundColor(Color.parseColor("#f0f0f0"));
		refreshListView = (PullToRefreshListView) findViewById(R.id.answered_frg_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(Mode.PULL_FROM_START);
		// The footer is added before setAdapter, the order older Android releases require for list
		// footers.
		listView.addFooterView(footerView);
		listAdapter = new AnsweredListAdapter(getActivity(), items);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		// Stays hidden until a page arrives that is not marked as the last.
		footerLayout.setVisibility(View.GONE);
		View emptyLayout = LayoutInflater.from(context).inflate(
				R.layout.zd_empty, null);
		errorImage = (ImageView) emptyLayout.findViewById(R.id.error_img);
		errorTipView = (TextView) emptyLayout.findViewById(R.id.error_tip_tv);

		emptyButton = (TextView) emptyLayout.findViewById(R.id.zd_empty_btn);
		emptyButton.setOnClickListener(this);
		// The pull-to-refresh view shows this layout only while the list has no rows, so the empty
		// and network-error texts set in ResultHandler are seen only then.
		refreshListView.setEmptyView(emptyLayout);
	}

	private void initRequestParams() {
		if (requestBean == null) {
			requestBean = new AnsweredQuestionRequestBean();
		}
		// Loads start from page 1 with 30 rows per page, and load-more changes only the page.
		requestBean.page = 1;
		requestBean.pageSize = 30;

	}

	public void setListeners() {
		footerLayout.setOnClickListener(this);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull-down asks for page 1 again, and MODE_REFRESH makes the result
						// replace all rows.
						requestBean.page = 1;
						requestBean.pageSize = 30;

						loadData(false, MODE_REFRESH);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The list only allows pulling from the start, so this just ends any
						// refresh state, and paging goes through the footer.
						refreshListView.onRefreshComplete();

					}
				});
	}

	private void setFooterVisible(boolean b) {
		try {
			if (b) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.report(e);
		}
	}

	/**
	 * showLoading only decides whether the dialog appears, and each callback closes it. mode
	 * reaches the handler in arg1, and for MODE_LOAD_MORE a failure rolls the page back.
	 */
	private void loadData(boolean showLoading, final int mode) {
		if (showLoading) {
			showLoadingDialog();
		}
		RequestManager.getInstance().post(ApiUrls.ANSWERED_QUESTION_LIST, requestBean,
				AnsweredQuestionResponseBean.class, null, getActivity(),
				new ResponseHandler() {

					@Override
					public void onSuccess(Object t) {
						AnsweredQuestionResponseBean response = (AnsweredQuestionResponseBean) t;
						handleResponse(response);
					}

					public void handleResponse(final AnsweredQuestionResponseBean response) {
						// Runs before the checks, so the refresh state ends even when code is not
						// 0 or data or content is null and no message is sent.
						refreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (null != response && null != response.data
								&& response.code == 0) {
							//未回答个数
							unAnsweredCount=response.data.unAnsweredCount; 
							//已回答个数
							answeredCount=response.data.answeredCount;
							responseContents = response.data.content;
							lastPageFlag=response.data.isLastPage;//=1时代表没有更多数据
							Message msg = handler.obtainMessage();
							msg.arg1 = mode;
							if (null != responseContents) {
								// For example, 0 new rows with 0 loaded gives MSG_EMPTY, 0 new
								// with 30 loaded gives MSG_NO_MORE, and any new rows give
								// MSG_DATA.
								if (responseContents.size() > 0
										|| loadedContents.size() > 0) { // 数据不为0
									if (responseContents.size() == 0
											&& loadedContents.size() != 0) {
										msg.what = MSG_NO_MORE;
										handler.sendMessage(msg);
									} else {
										msg.what = MSG_DATA;
										handler.sendMessage(msg);
									}

								} else { // 数据为0的时候
									msg.what = MSG_EMPTY;
									handler.sendMessage(msg);

								}
							}
						}
					}

					@Override
					public void onFailed(String errorMsg) {
						refreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (mode == MODE_LOAD_MORE) {
							restoreFooterAfterLoadMoreFailed();
						}
					}

					@Override
					public void onNoNet() {
						refreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (mode == MODE_LOAD_MORE) {
							restoreFooterAfterLoadMoreFailed();
						}
						// Shows the network-error text in the empty view, which stays hidden while
						// rows are listed.
						handler.sendEmptyMessage(MSG_NETWORK_ERROR);
					}
				});
	}

	private void restoreFooterAfterLoadMoreFailed() {
		// Undoes the raise made by the footer tap, so after a failed page 2 the next tap asks for
		// page 2 again.
		requestBean.page = requestBean.page - 1;
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLazyLoad() {
		loadData(true, MODE_RELOAD);
	}

	/**
	 * Opens the detail screen with the question id and answer id of the tapped row, and does
	 * nothing when items is empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Content content = null;
		if (items != null && items.size() > 0) {
			content = items.get(position).content;
		}
		if (content != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AnsweredDetailActivity.class);
			intent.putExtra("questionId", content.questionId); // 问题id
			intent.putExtra("qAnswerId", content.qanswerId); // 回答问题id
			startActivity(intent);
		}
	}

	/**
	 * Loads again with MODE_RELOAD after an UnAnsweredSuccessEvent, replacing all rows, without
	 * the loading dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnAnsweredSuccessEvent event) {
		loadData(false, MODE_RELOAD);
	}

	/**
	 * Applies load results to the views. It is built without a looper argument, so it runs on the
	 * thread that created the fragment.
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_NO_MORE:
				// The toast shows only while the footer is visible, and the footer is then hidden,
				// so repeated empty pages toast once.
				if (footerLayout.getVisibility() == View.VISIBLE) {
					footerLayout.setVisibility(View.GONE);
					ToastFactory.showToast(context, "没有更多数据了");
				}
				break;
			case MSG_EMPTY:
				errorImage.setImageResource(R.drawable.bg_weikong_cry);
				errorTipView.setText("您还没有回答过任何问题呢");
				if (visibleOrGone == 1) {
					emptyButton.setVisibility(View.VISIBLE);
				} else {
					emptyButton.setVisibility(View.GONE);
				}
				emptyButton.setText("去最新提问看看吧!");
				break;
			case MSG_NETWORK_ERROR:
				errorImage.setImageResource(R.drawable.bg_weikong_cry);
				errorTipView.setText(R.string.network_error2);
				emptyButton.setVisibility(View.GONE);
				break;
			case MSG_DATA:
				switch (msg.arg1) {
				case MODE_LOAD_MORE: // 加载更多
					// Only the previous page is dropped, and the new page is appended below the
					// rows already in items.
					loadedContents.clear();
					break;
				case MODE_REFRESH: // 下拉刷新
				case MODE_RELOAD:// 首次加载或回答问题成功后重新加载
					items.clear();
					loadedContents.clear();
					break;
				default:
					break;

				}
				// 更新数据
				if (null != responseContents) {
					loadedContents.addAll(responseContents);
					// loadedContents now holds only the new page, so no row is added twice.
					items.addAll(buildItems(loadedContents));
				}
				// Switches the footer from the spinner back to the "more" text after a load-more.
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				
				// For example, a page with isLastPage 1 hides the footer, so no further pages can
				// be requested.
				if (responseContents == null|| lastPageFlag==1){ 
					setFooterVisible(false);
				} else {  // 还有数据可以展示
					setFooterVisible(true);
				}
				listAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// A visible progress bar means a load is running, so the tap is ignored.
			if (footerProgressBar.getVisibility() != View.VISIBLE) { // 如果已经在加载
																		// ，就不要再点击
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// The page rises only when the latest page had rows and was not the last, for
				// example from 1 to 2.
				if (loadedContents != null && loadedContents.size() > 0&&lastPageFlag==0) {
							requestBean.page = requestBean.page + 1;
							loadData(false,MODE_LOAD_MORE);
				}
			}
			break;
		case R.id.zd_empty_btn: // 去回答问题
			Intent intent = new Intent();
			// Opens the main screen with mSecondIndex 1 and closes this activity.
			intent.setClass(getActivity(), ZhiDaMainActivity.class);
			intent.putExtra("mSecondIndex", 1);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}

	}
	public List<AnsweredItem> buildItems(
			List<Content> contents) {
		// Returns null, not an empty list, when contents is null or empty.
		List<AnsweredItem> result = null;
		if (null != contents && contents.size() > 0) {
			result = new ArrayList<MyAnsweredFragment.AnsweredItem>();
			for (int i = 0; i < contents.size(); i++) {
				AnsweredItem item = new AnsweredItem();
				item.content = contents.get(i);
				item.selected = false;
				result.add(item);

			}

		}
		return result;
	}
	
	/**
	 * Row model holding a Content and a selected flag, which buildItems sets to false.
	 */
	public class AnsweredItem {
		public Content content;
		public boolean selected;
	}

}
