/*
 * Shows the signed-in user's interview schedule for one chosen date as a paged list, with today's
 * and nearby counts above it. onCreate builds the views, then requests page 1 for today's date.
 * Each request is posted through mHttpExecutor with this activity as poster. The replies come back
 * to the @Subscribe handlers, which drop any event whose posterClass is another screen.
 * currentPage is shared state: pull-down and a new date from the dialog reset it to 1, each
 * handled response advances it, and the footer tap and pull-up reuse it to fetch the next page.
 * Tapping a row opens the job detail screen for its jid.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.MyInterviewAdapter;
import com.cytavo.official.bean.MyInterviewResonseBean;
import com.cytavo.official.bean.MyinterviewEventBus;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.YearDataDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的面试安排
 */
public class MyInterviewActivity extends BaseCustomTitleActivity {

	private RelativeLayout dropdownAnchor; // popwindow下拉的基准view

	/**
	 * Backing list shared with the adapter. It is cleared only when a page-1 response is handled
	 * and is otherwise appended to, and the click listener uses row positions directly as indexes
	 * into it.
	 */
	private ArrayList<MyInterviewResonseBean.MyInterviewList> interviews = new ArrayList<MyInterviewResonseBean.MyInterviewList>();

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MyInterviewAdapter adapter;
	/**
	 * Date string sent as the request's date; set to today in initEvents and replaced by the
	 * dialog's date event.
	 */
	private String selectedDate;
	private View footerView;
	private View footerClickView;
	private View footerProgressBar;
	private TextView footerMoreText;
	private YearDataDialog yearDialog;
	private Context context;

	/**
	 * 当前页数
	 */
	private int currentPage = 1;

	private TextView dateView;
	private TextView todayCountView;
	private TextView nearCountView;

	private View emptyLayout;
	private ImageView emptyImage;
	private TextView emptyTipText;

	/**
	 * Request body filled by loadInterviews: page and date pick which slice of the schedule comes
	 * back, and pageSize is always 30.
	 */
	class RequestData extends CommonParams {
		public int page;
		public int pageSize;
		public int uid;
		public String date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_interview_data, "我的面试");
		context = this;
		initViews();
		initEvents();
		EventTracker.onEvent(context, context.getResources().getString(R.string.schedule_C));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The footer is only inflated here and attached later by updateFooter. A tap swaps the "more"
	 * text for the spinner and requests currentPage, which already points at the next page because
	 * each response increments it; the response handler swaps them back.
	 */
	private void initFooter() {
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickView = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerClickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadInterviews(currentPage, selectedDate);
			}
		});
	}

	/**
	 * The empty view is added to the list's parent so that setEmptyView can show it in place of
	 * the list while the adapter has no rows.
	 */
	public void initViews() {
		dropdownAnchor = (RelativeLayout) findViewById(R.id.touRelativeLayout);
		dateView = (TextView) findViewById(R.id.date);
		todayCountView = (TextView) findViewById(R.id.dateNumber);
		nearCountView = (TextView) findViewById(R.id.nearCount);

		refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		refreshListView.setOnRefreshListener(new RefreshListener());
		listView = refreshListView.getRefreshableView();

		// 没有搜索结果时
		LayoutInflater inflater = LayoutInflater.from(this);
		View emView = inflater.inflate(R.layout.search_empty, null);
		emptyLayout = emView.findViewById(R.id.no_data_layout);
		emptyImage = (ImageView) emView.findViewById(R.id.error_img);
		emptyImage.setBackgroundResource(R.drawable.bg_weikong);
		emptyTipText = (TextView) emView.findViewById(R.id.error_tip_tv);
		((ViewGroup) listView.getParent()).addView(emView);
		listView.setEmptyView(emView);
		adapter = new MyInterviewAdapter(this, interviews);
		initFooter();
		listView.setAdapter(adapter);
	}

	private void initEvents() {

		// The first load uses today's date from DateUtil and currentPage still at its initial 1.
		selectedDate = DateUtil.getDate((System.currentTimeMillis()));
		dateView.setText(selectedDate);
		loadInterviews(currentPage, selectedDate);

		dateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is created once on first tap and reused; the date chosen in it
				// arrives as a MyinterviewEventBus event.
				if (yearDialog == null) {
					yearDialog = new YearDataDialog(context);
				}
				yearDialog.showAsDropDown(dropdownAnchor);
			}
		});

		/**
		 * ListView 事件监听器
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(context, GoudaJobInfoUI.class);
				i.putExtra("jid", interviews.get(position).jid);
				context.startActivity(i);
			}
		});
	}

	/**
	 * Handles a date picked in the dialog: closes it and restarts paging at 1, so the next
	 * response replaces the list instead of appending to it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MyinterviewEventBus event) {
		yearDialog.dismiss();
		selectedDate = event.date;
		currentPage = 1;
		dateView.setText(selectedDate);
		loadInterviews(currentPage, selectedDate);
	}

	/**
	 * 增加或移除footer
	 *
	 * @param footFlag
	 *   是否为最后一页
	 */
	private void updateFooter(int footFlag) {
		// A flag of 0 means more pages exist. Any attached footer is removed before re-adding so
		// that repeated not-last-page replies do not stack copies, and any other flag value
		// removes the footer.
		if (0 == footFlag) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);

		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Shows the loading dialog and posts a 30-row page request. Integer.parseInt throws if the uid
	 * string is not a decimal integer. Passing this activity as poster is what lets the handlers
	 * match posterClass.
	 */
	public void loadInterviews(int nextPage, String groupDataTime) {
		showLoadingDialog();
		RequestData requestData = new RequestData();
		requestData.page = nextPage;
		requestData.pageSize = 30;
		requestData.uid = Integer.parseInt(CytavoApp.getUid());
		requestData.date = groupDataTime;
		RequestOptions options = new RequestOptions();
		mHttpExecutor.post2(ApiUrls.MY_INTERVIEW_LIST, requestData, MyInterviewResonseBean.class, this, options);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MyInterviewResonseBean response) {
		if (null == response) {
			return;
		}
		if (null == response.requestParams) {
			return;
		}
		Class<?> posterClass = response.requestParams.posterClass;
		if (MyInterviewActivity.class != posterClass) {
			return;
		}

		closeLoadingDialog();
		if (currentPage == 1) {
			interviews.clear();
		}
		if (response.data != null && response.data.content != null) {
			interviews.addAll((ArrayList<MyInterviewResonseBean.MyInterviewList>) response.data.content);
		}
		currentPage++;

		if (null != response.data) {
			int footFlag = response.data.isLastPage;

			// The counts are shown as text by concatenating them with an empty string.
			todayCountView.setText("" + response.data.todayCnt);
			nearCountView.setText("" + response.data.nearCnt);

			updateFooter(footFlag);
		}

		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		// The empty layout is hidden first and shown again only when the merged list has no rows.
		emptyLayout.setVisibility(View.GONE);
		if (interviews.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyTipText.setText("暂没有面试安排");
			emptyImage.setBackgroundResource(R.drawable.bg_weikong);
		}

		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.VISIBLE);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent info) {

		if (null == info.requestParams) {
			return;
		}
		Class<?> cls = info.requestParams.posterClass;
		if (MyInterviewActivity.class != cls) {
			return;
		}

		switch (info.status) {
			case 0: {
				break;
			}
			case 2: {
				if (refreshListView != null) {
					refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
				}

				closeLoadingDialog();
				if (info.requestParams.url.equals(ApiUrls.MY_INTERVIEW_LIST)) {
					refreshListView.setVisibility(View.VISIBLE);
					emptyTipText.setText(context.getResources().getString(R.string.network_error2));
					emptyImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				}
				break;
			}
			case 1: {
				if (refreshListView != null) {
					refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				break;
			}
			default:
				break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		if (holder.params.posterClass != MyInterviewActivity.class) {
			return;
		}
		if (refreshListView != null) {
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}

		closeLoadingDialog();
		refreshListView.setVisibility(View.VISIBLE);
		emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
		emptyImage.setBackgroundResource(R.drawable.bg_weikong_cry);
	}

	/**
	 * Pull-up requests currentPage, which is already the next page. Pull-down resets it to 1 so
	 * that the response replaces the whole list.
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadInterviews(currentPage, selectedDate);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			currentPage = 1;// 从第一页读数据
			loadInterviews(currentPage, selectedDate);
		}
	}

}
