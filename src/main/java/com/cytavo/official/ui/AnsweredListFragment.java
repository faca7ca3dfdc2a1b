/*
 * Shows a paged list of answered questions, 30 per page, with pull-down refresh and a footer that
 * loads the next page. requestData posts the shared request bean, stores the response fields, then
 * sends a Message to ListHandler. The message's what selects the outcome: append rows, show the
 * empty view, or hide the footer. Its arg1 carries the load mode, which decides what is cleared
 * first. allContent holds raw rows, and items wraps them for the adapter, which was built on that
 * same items list. A failed load-more rolls the page number back.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AnsweredQuestionAdapter2;
import com.cytavo.official.bean.AnsweredQuestionRequestBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean.Content;
import com.cytavo.official.bean.AnsweredQuestionResponseBean.Data;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.fragments.BaseFragment2;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnsweredListFragment extends BaseFragment2 implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listView;

	private AnsweredQuestionAdapter2 adapter;

	private AnsweredQuestionRequestBean request;

	private List<AnsweredQuestionResponseBean.Content> allContent = new ArrayList<Content>();

	private List<AnsweredQuestionResponseBean.Content> latestContent;

	private View footerView;

	private View footerLayout;

	private View progressBar;

	private ImageView emptyImage;

	private TextView emptyTipText;

	private TextView emptyButton;

	private TextView moreText;

	private List<AnsweredItem> items = new ArrayList<AnsweredItem>();

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views directly.
	 */
	private ListHandler handler = new ListHandler();

	/**
	 * msg.arg1和msg.what的含义
	 */
	// 初始化数据
	private static final int LOAD_MODE_INITIAL = 0;
	// 刷新
	private static final int LOAD_MODE_REFRESH = 1;
	// 加载更多
	private static final int LOAD_MODE_MORE = 2;

	/**
	 * These what codes are a separate numbering from the arg1 load modes above; equal numbers in
	 * the two sets do not mean the same thing.
	 */
	private static final int LOAD_MODE_REFRESH_FIRST = 1;

	private static final int LOAD_MODE_PULL_REFRESH = 2;

	private static final int LOAD_MODE_LOAD_MORE = 3;

	private static final int LOAD_MODE_NETWORK_ERROR = 4;

	private int unAnsweredCount = 0;

	private int answeredCount = 0;

	/**
	 * 1 marks the last page; it hides the footer and stops footer taps from advancing the page.
	 */
	private int isLastPage = 0;
	private int emptyButtonVisible;

	/** 列表为空时是否显示“去最新提问看看吧”按钮：1 显示 */
	public void setPageType(int pageType) {
		emptyButtonVisible = pageType;
	}

	public void setType(int type) {
		setPageType(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// A visible spinner means a page request is already under way, so repeated taps are
			// ignored.
			if (progressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			moreText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			if (allContent != null && allContent.size() > 0 && isLastPage == 0) {
				// The page is advanced before the request; restoreLoadMore undoes this if the
				// request fails.
				request.page++;
				requestData(false, LOAD_MODE_MORE);
			}
			break;
		case R.id.zd_empty_btn:  //去最新提问
			Intent intent = new Intent();
			intent.setClass(getActivity(), ZhiDaMainActivity.class);
			intent.putExtra("mSecondIndex", 1);
			startActivity(intent);
			// The current activity is finished, so going back does not return to this list.
			getActivity().finish();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.answered_fragment);
		initViews();
		initRequestBean();
		bindListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending list messages so none run against this fragment's views after it is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnAnsweredSuccessEvent event) {
		// Another screen reported a new answer, so paging restarts at page 1 and the list is
		// rebuilt in initial mode, without the loading dialog.
		request.page = 1;
		requestData(false, LOAD_MODE_INITIAL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Content content = null;
		// Positions count header rows, so they are subtracted; taps on the footer give an index
		// past items.size() and are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (items != null && index >= 0 && index < items.size()) {
			content = items.get(index).content;
		}
		if (content != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AnsweredDetailActivity.class);
			intent.putExtra("questionId", content.questionId);
			intent.putExtra("qAnswerId", content.qanswerId);
			startActivity(intent);
		}
	}

	class ListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MODE_REFRESH_FIRST:
				switch (msg.arg1) {
				case LOAD_MODE_INITIAL:
				case LOAD_MODE_REFRESH:
					items.clear();
					allContent.clear();
					break;
				// For a load-more only the raw list is cleared, so allContent then holds just the
				// new page and only those rows are converted and appended to items. For example,
				// page 1 gives 30 items, and page 2 adds 30 more for 60.
				case LOAD_MODE_MORE:
					allContent.clear();
					break;
				}
				// This case is sent only for a non-empty page, so convertToItems never returns
				// null here.
				if (latestContent != null) {
					allContent.addAll(latestContent);
					items.addAll(convertToItems(allContent));
				}
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				if (latestContent == null || isLastPage == 1) {
					setFooterVisible(false);
				} else {
					setFooterVisible(true);
				}
				adapter.notifyDataSetChanged();
				break;
			case LOAD_MODE_NETWORK_ERROR:
				emptyImage.setImageResource(R.drawable.bg_weikong_cry);
				emptyTipText.setText(R.string.network_error2);
				emptyButton.setVisibility(View.GONE);
				break;
			case LOAD_MODE_LOAD_MORE:
				// The toast appears once: the first time it fires the footer is hidden, so later
				// empty pages stay silent.
				if (footerLayout.getVisibility() == View.VISIBLE) {
					footerLayout.setVisibility(View.GONE);
					ToastFactory.showToast(context, "没有更多数据了");
				}
				break;
			case LOAD_MODE_PULL_REFRESH:
				// Sent when both the new page and the list are empty; the empty view's button
				// shows only when emptyButtonVisible is 1.
				emptyImage.setImageResource(R.drawable.bg_weikong_cry);
				emptyTipText.setText("您还没有回答过任何问题呢");
				if(emptyButtonVisible == 1){
					emptyButton.setVisibility(View.VISIBLE);
				} else {
					emptyButton.setVisibility(View.GONE);
				}
				emptyButton.setText("去最新提问看看吧!");
				break;
			}
		}
	}

	private void initRequestBean() {
		if (request == null) {
			request = new AnsweredQuestionRequestBean();
		}
		request.page = 1;
		request.pageSize = 30;
	}

	@Override
	protected void loadData() {
		// 发送网络请求。
		requestData(true, LOAD_MODE_INITIAL);
	}

	public void bindListeners() {
		footerLayout.setOnClickListener(this);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The mode is PULL_FROM_START, so this callback only needs to close the
						// indicator.
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A refresh always restarts from the first page.
						request.page = 1;
						request.pageSize = 30;

						requestData(false, LOAD_MODE_REFRESH);

					}
				});

	}

	public void initViews() {
		if(getArguments() != null){
			// Arguments may set the empty-view button flag; a later setPageType call overrides it.
			emptyButtonVisible = getArguments().getInt("visibleorgone", 0);
		}
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		progressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		moreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

		// 下拉刷新
		refreshListView = (PullToRefreshListView) findViewById(R.id.answered_frg_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 底部加载更多
		listView.addFooterView(footerView);

		adapter = new AnsweredQuestionAdapter2(getActivity(), items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		// The footer stays hidden until a non-empty page arrives whose isLastPage is not 1.
		footerLayout.setVisibility(View.GONE);

		// 设置加载为空时，需要展示的页面。
		View convertView = LayoutInflater.from(context)
				.inflate(R.layout.zd_empty, null);
		emptyImage = (ImageView) convertView.findViewById(R.id.error_img);
		emptyTipText = (TextView) convertView.findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) convertView.findViewById(R.id.zd_empty_btn);
		emptyButton.setOnClickListener(this);

		// The pull-to-refresh widget shows this view whenever the adapter has no rows, which is
		// also where the network-error message appears.
		refreshListView.setEmptyView(convertView);
	}

	public List<AnsweredItem> convertToItems(
			List<Content> responseContent) {
		// Returns null, not an empty list, when the input is null or empty.
		List<AnsweredItem> results = null;

		if (responseContent != null && responseContent.size() > 0) {
			results = new ArrayList<AnsweredItem>();
			AnsweredItem item = null;

			for (int i = 0; i < responseContent.size(); i++) {
				item = new AnsweredItem();
				item.content = responseContent.get(i);
				item.selected = false;
				results.add(item);

			}
		}

		return results;
	}

	public class AnsweredItem {
		public boolean selected;

		public Content content;
	}

	private void setFooterVisible(boolean isVisible) {
		try {
			if (isVisible) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}

	/**
	 * Only a load-more advanced the page, so only it is rolled back. For example, if page 3 fails
	 * the page returns to 2, and the next footer tap asks for 3 again.
	 */
	private void restoreLoadMore(int loadMode) {
		if (loadMode == LOAD_MODE_MORE) {
			request.page--;
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData(boolean showLoadView, final int loadMode) {

		if (showLoadView) {
			showLoadingDialog();
		}

		RequestManager.getInstance().post(ApiUrls.ANSWERED_QUESTION_LIST, request,
				AnsweredQuestionResponseBean.class, null, getActivity(),
				new ResponseHandler<AnsweredQuestionResponseBean>() {
					@Override
					public void onSuccess(AnsweredQuestionResponseBean result) {
						// The refresh indicator and loading dialog are closed before any early
						// return, so neither stays on screen.
						refreshListView.onRefreshComplete();
						closeLoadingDialog();

						if (result == null) {
							return;
						}
						Data data = result.data;
						if (data == null) {
							return;
						}
						int code = result.code;
						// A non-zero code is treated as a failure: the load-more page is rolled
						// back and nothing is sent to the handler.
						if (code != 0) {
							restoreLoadMore(loadMode);
							return;
						}
						unAnsweredCount = data.unAnsweredCount;
						answeredCount = result.data.answeredCount;
						latestContent = result.data.content;
						isLastPage = result.data.isLastPage;
						// obtainMessage reuses a pooled Message already addressed to this handler.
						Message message = handler.obtainMessage();
						message.arg1 = loadMode;
						if (latestContent == null) {
							return;
						} else if (latestContent.size() <= 0
								&& allContent.size() <= 0) {
							message.what = LOAD_MODE_PULL_REFRESH;

						} else if (latestContent.size() == 0
								&& allContent.size() != 0) {
							message.what = LOAD_MODE_LOAD_MORE;

						} else {
							message.what = LOAD_MODE_REFRESH_FIRST;
						}
						handler.sendMessage(message);
					}

					@Override
					public void onFailed(String errstr) {
						refreshListView.onRefreshComplete();
						closeLoadingDialog();
						restoreLoadMore(loadMode);
					}

					@Override
					public void onNoNet() {
						refreshListView.onRefreshComplete();
						closeLoadingDialog();
						restoreLoadMore(loadMode);
						// The error text goes into the empty view, so it is seen only when the
						// list has no rows.
						handler.sendEmptyMessage(LOAD_MODE_NETWORK_ERROR);
					}
				});
	}

}
