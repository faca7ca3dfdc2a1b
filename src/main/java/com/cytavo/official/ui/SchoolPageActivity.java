/*
 * Shows a pull-to-refresh list of school campus-talk and project entries, first from the local
 * cache and then from the server. loadSchools sends each request with a SchoolResponseListener
 * tagged by load type: initial, pull-down refresh or load-more. The listener stores the parsed
 * page in fetchedSchools, advances the timestamp cursor in requestData, rewrites the cache and
 * posts a message to UiMessageHandler. Every view change happens in that handler, which merges
 * fetchedSchools into schools and decides whether the load-more footer is shown. Tapping a row
 * opens a campus-talk or project detail screen according to the row's info type.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SchoolPageActivity extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 隐藏加载图片 */
	private static final int MSG_HIDE_LOADING_BAR = 5;
	/** 显示加载图片 */
	private static final int MSG_SHOW_LOADING_BAR = 6;
	/** 初始加载 */
	private static final int LOAD_TYPE_INITIAL = 0;
	/** 显示加载动画 */
	private static final int MSG_SHOW_LOADING = 17001;
	/** 加载完毕 */
	private static final int MSG_LOAD_SUCCESS = 17002;
	/** 加载为空 */
	private static final int MSG_LOAD_EMPTY = 17003;
	/** 关闭加载动画 */
	private static final int MSG_CLOSE_LOADING = 17004;
	/** 关闭pull to refresh listview */
	private static final int MSG_PULL_REFRESH_DONE = 17005;
	/** 关闭底部listview footer */
	private static final int MSG_FOOTER_DONE = 17006;
	/** 网络错误 */
	private static final int MSG_NETWORK_ERROR = 999999;
	/** 网络无网络状态 */
	private static final int MSG_NETWORK_NULL = 888888;
	/** 无结果 */
	private static final int MSG_DATA_NULL = 777777;
	/** 隐藏错误消息 */
	private static final int MSG_HIDE_ERROR_VIEW = 666666;
	/** 项目 */
	public static final int TYPE_PROJECT = 3;
	/** 宣讲会 */
	public static final int TYPE_CAMPUS = 4;

	public static final int TAB_ALL = 0;

	public static final String EXTRA_SCHOOL_ID = "school_id";

	/**
	 * Used as load types alongside LOAD_TYPE_INITIAL (0): FIRST_PAGE marks a pull-down reload from
	 * the start and SECOND_PAGE a load-more request, so the three stay distinct in the switch
	 * statements.
	 */
	public static final int FIRST_PAGE = 1;

	public static final int SECOND_PAGE = 2;

	public static final int TAB_FIRST = 0;

	public static final int TAB_SECOND = 1;

	public static final int TAB_THIRD = 2;

	public static final String EXTRA_TAB_INDEX = "tab_index";
	private ListView listView;
	private ArrayList<SchoolBean> schools;
	/**
	 * Latest page parsed by SchoolResponseListener.onResult; UiMessageHandler reads it while
	 * handling MSG_LOAD_SUCCESS, so it carries data from the network callback to the UI update.
	 */
	private ArrayList<SchoolBean> fetchedSchools;
	private NetworkManager protocolClient;
	private boolean isRequesting;
	private SchoolAdapter schoolAdapter;
	private RequestListBean pageRequest;
	/**
	 * Request body shared by every load: timestamp works as a paging cursor, reset to 0 for a full
	 * reload and advanced to the last fetched item's time after each non-empty page.
	 */
	private RequestData requestData;
	/**
	 * Set by onDone when a listener's finished flag is still unset; finishLoad reads it to skip
	 * the no-data toast.
	 */
	private boolean requestTimedOut;
	// 列表底部加载更多
	private View footerView;
	private View footerLoadMore;
	private View footerProgress;
	private TextView footerText;
	// 加载错误显示
	private TextView networkErrorView;

	private String titleText;
	private ImageView loadingImage;
	private AppPreferences appConfig;
	private Context context;
	private UiMessageHandler uiHandler = new UiMessageHandler();
	private int startPageNo = 1;
	/**
	 * Page length used by the footer rule: a page with fewer items than this hides load-more,
	 * matching the pageSize of 30 sent in requestData.
	 */
	private int defaultPageSize = 30;
	private int totalCount = 0;

	/**
	 * 初始化数据
	 */
	private void initData() {
		pageRequest = new RequestListBean();
		schools = new ArrayList<>();
		schoolAdapter = new SchoolAdapter(context, schools);
		listView.setAdapter(schoolAdapter);
		listView.setOnItemClickListener(this);

		requestData = new RequestData();
		// Timestamp 0 asks for the newest entries; type 4 equals TYPE_CAMPUS.
		requestData.timestamp = 0;
		requestData.pageSize = 30;
		requestData.type = 4;

		// 加载缓存数据
		ArrayList<SchoolBean> cacheList = (ArrayList<SchoolBean>) DataCacheManager
				.getInstance(getApplicationContext()).selectAll(
						SchoolBean.class);
		// An empty cache loads with the loading dialog; a cached list is shown at once and
		// refreshed behind the pull-to-refresh indicator without the dialog.
		if (cacheList == null || cacheList.isEmpty()) {
			loadSchools(requestData, LOAD_TYPE_INITIAL, true);
		} else {
			schools.clear();
			schools.addAll(cacheList);
			schoolAdapter.notifyDataSetChanged();
			mPullToRefreshListView.setRefreshing();
			loadSchools(requestData, LOAD_TYPE_INITIAL, false);
		}

		// The footer starts detached and in its idle state, showing the text rather than the
		// progress bar.
		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}

	private void initView() {
		protocolClient = NetworkManager.getInstance(context);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		// 获取原始的listview
		listView = mPullToRefreshListView.getRefreshableView();
		// 加载错误
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		// 设置listview样式
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);

		networkErrorView.setOnClickListener(this);
		// 绑定刷新事件
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		// 初始化list view的底部加载更多
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		// The footer is inflated once and then attached or detached by setFooterVisible; only its
		// inner footer row takes clicks.
		footerLoadMore = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.search_more);
		footerLoadMore.setOnClickListener(this);
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.footer:
			// 如果正在加载
			if (footerProgress.getVisibility() == View.VISIBLE) {
				// The progress bar doubles as a busy flag: while it is visible, further footer
				// clicks return here.
				return;
			}

			LogUtils.d("footView", "click");
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);

			// Load-more is requested only when rows are already listed.
			if (schools != null && schools.size() > 0) {
				loadSchools(requestData, SECOND_PAGE, false);
			}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_pra_postion,
				getString(R.string.index_campus));
		// context must be set before initView and initData, which use it for the network client,
		// the inflater and the adapter; initView must also run first because initData uses the
		// views it finds.
		context = this;
		appConfig = AppPreferences.getInstance(context);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewRecycler.clearList(schools);
		if (uiHandler != null) {
			// Dropping pending messages keeps queued network results from touching views after the
			// activity is gone.
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	// 点击查看详情
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
			long arg3) {
		// pull to refresh list view计数从1开始
		if (schools != null && schools.size() > 0) {
			// Example: the first visible row arrives as position 1 and maps to schools.get(0).
			SchoolBean school = schools.get(position - 1);
			if (school == null) {
				return;
			}

			Intent intent = new Intent();

			// Info type 4 opens the campus-talk detail with its talk id and company data; any
			// other type is treated as a project and passes the project id.
			if (school.getInfoType() == TYPE_CAMPUS) {
				// 宣讲会
				intent.putExtra(EXTRA_SCHOOL_ID, school.getCareerTalkId());
				intent.putExtra("jid", school.getJid());
				intent.putExtra("logourl", school.getLogoUrl());
				intent.putExtra("isPaid", school.getIsPaid());
				intent.putExtra("companyname", school.getCompanyName());
				intent.setClass(context, CampusDetailUI.class);

			} else {
				// 项目
				intent.putExtra(EXTRA_SCHOOL_ID, school.getProjectId());
				intent.putExtra("logourl", school.getLogoUrl());
				intent.putExtra("isOver", school.getIsOver());
				intent.setClass(context, ShoolProDetailUI.class);

			}
			startActivity(intent);
		}
	}

	/**
	 * 设置footer加载项
	 * 
	 * @param isVisible
	 *            是否可见
	 */
	private void setFooterVisible(boolean isVisible) {
		// A footer count of 1 is treated as ours being detached and more than 1 as attached, so
		// repeated calls with the same flag change nothing.
		if (isVisible && listView.getFooterViewsCount() == 1) {
			listView.addFooterView(footerView);
		}

		if (!isVisible && listView.getFooterViewsCount() > 1) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 向服务器请求学校列表
	 * 
	 * @param requestBean
	 *            请求列表
	 * @param loadType
	 *            加载类型
	 * @param isShowLoading
	 *            是否显示加载动画
	 */
	private void loadSchools(RequestData requestBean, int loadType,
			boolean isShowLoading) {
		// 如果是初始化页加载，则隐藏加载失败
		if (loadType == LOAD_TYPE_INITIAL
				&& networkErrorView.getVisibility() == View.VISIBLE) {
			// Only an initial load clears a visible error view; refresh and load-more leave it
			// unchanged.
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		// The listener captures loadType and isShowLoading so each response follows the UI path of
		// the load that started it.
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.schoolServiceUrl + ApiUrls.schoolListPath,
				JsonUtil.toJson(requestBean),
				new SchoolResponseListener(loadType, isShowLoading));
	}

	/**
	 * A new instance is created for each request, so the load types of overlapping requests stay
	 * apart.
	 */
	class SchoolResponseListener implements ResultListener {
		private int loadType;
		private boolean showLoading;
		private boolean finished = false;

		public SchoolResponseListener(int loadType, boolean showLoading) {
			super();
			this.loadType = loadType;
			this.showLoading = showLoading;
		}

		/**
		 * Maps the load type to the message that ends its indicator; for load-more it also steps
		 * pageRequest's page number back by one, never below 1.
		 */
		private void finishLoad() {
			finished = true;
			if (!requestTimedOut && schools.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}

			switch (loadType) {
			case LOAD_TYPE_INITIAL:
				uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case FIRST_PAGE: {
				Message message = uiHandler.obtainMessage();
				message.what = MSG_PULL_REFRESH_DONE;
				uiHandler.sendMessage(message);
				break;
			}
			case SECOND_PAGE: {
				int currentPageNo = pageRequest.getPageNo();

				if (currentPageNo > 1) {
					pageRequest.setPageNo(currentPageNo - 1);
					pageRequest.setPageIndex(currentPageNo - 1);
				} else {
					pageRequest.setPageNo(1);
					pageRequest.setPageIndex(1);
				}

				uiHandler.sendEmptyMessage(MSG_FOOTER_DONE);

				break;
			}
			default: {
				break;
			}
			}
		}

		@Override
		public void onResult(String responseStr) {
			fetchedSchools = JsonUtil.parseSchoolList(responseStr);

			if (fetchedSchools == null || fetchedSchools.size() <= 0) {
				// An empty load-more page still posts MSG_LOAD_SUCCESS, so the handler appends
				// nothing and hides the footer; an empty initial or refresh result shows the empty
				// view instead.
				if (loadType == SECOND_PAGE) {
					uiHandler.obtainMessage(MSG_LOAD_SUCCESS, loadType, 0)
							.sendToTarget();
					return;
				}
				totalCount = 0;
				uiHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
				return;
			}

			// Example: if the last item's main creation time is T, the next load-more sends
			// timestamp T.
			requestData.timestamp = fetchedSchools.get(
					fetchedSchools.size() - 1).getCreateTimeInMain();
			// The cache is cleared and refilled with this page alone, so after a load-more it
			// holds only the newest page rather than the whole list.
			DataCacheManager.getInstance(getApplicationContext())
					.clearDataCache(SchoolBean.class);
			DataCacheManager.getInstance(getApplicationContext()).insert(
					SchoolBean.class, fetchedSchools, true);
			Message message = uiHandler.obtainMessage();
			message.what = MSG_LOAD_SUCCESS;
			message.arg1 = loadType;
			uiHandler.sendMessage(message);
		}

		@Override
		public void onDone() {
			// When finished is unset, the request is marked as timed out, the error view is hidden
			// and the indicator for this load type is closed.
			if (!finished) {
				requestTimedOut = true;
				uiHandler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
				switch (loadType) {
				case LOAD_TYPE_INITIAL:
					uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case FIRST_PAGE: {
					Message message = uiHandler.obtainMessage();
					message.what = MSG_PULL_REFRESH_DONE;
					uiHandler.sendMessage(message);
					break;
				}
				case SECOND_PAGE: {
					uiHandler.sendEmptyMessage(MSG_FOOTER_DONE);
					break;
				}
				default: {
					break;
				}
				}
			}
		}

		@Override
		public void onSend() {
			// Only loads started with isShowLoading post the dialog message.
			if (showLoading) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onFailure(NetworkException exception) {
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}
	}

	/**
	 * 上滑或下拉操作。
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 加载更多。
			loadSchools(requestData, SECOND_PAGE, false);

			// The pull indicator closes right away; the load-more result arrives later through the
			// handler.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 从头重新加载。
			requestData.timestamp = 0;
			// Resetting the cursor to 0 first makes the refresh fetch from the newest entries
			// again.
			loadSchools(requestData, FIRST_PAGE, false);
		}
	}

	/**
	 * loadSchools serializes these fields with JsonUtil.toJson as the request body.
	 */
	class RequestData extends CommonParams {
		int pageSize;
		long timestamp;
		int type;
	}

	class UiMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends any pull-to-refresh animation first, whichever case follows.
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what) {
			case MSG_HIDE_LOADING_BAR:
				loadingImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_LOADING_BAR:
				loadingImage.setVisibility(View.VISIBLE);
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			/** 加载成功 */
			case MSG_LOAD_SUCCESS:
				showContentView();
				closeLoadingDialog();
				// INITIAL and FIRST_PAGE fall through into SECOND_PAGE on purpose: they empty the
				// list and then append, while load-more only appends.
				switch (msg.arg1) {
				case SchoolPageActivity.LOAD_TYPE_INITIAL:
				case SchoolPageActivity.FIRST_PAGE:
					if (schools != null) {
						schools.clear();
					} else {
						schools = new ArrayList<>();
					}
				case SchoolPageActivity.SECOND_PAGE:
					if (fetchedSchools != null) {
						schools.addAll(fetchedSchools);
					}
					schoolAdapter.notifyDataSetChanged();
					// Example: a page of 12 items is below the page size of 30 and hides the
					// footer; a full page of 30 shows it so more can be loaded.
					if (fetchedSchools == null
							|| (fetchedSchools != null && fetchedSchools.size() < defaultPageSize)) {
						setFooterVisible(false);
					} else {
						setFooterVisible(true);
					}
					break;
				default:
					break;
				}
				break;
			/** 加载数据为空 */
			case MSG_LOAD_EMPTY:
				// An empty initial or refresh result also clears the cache, so the next launch
				// does not show stale rows.
				showEmptyView(getString(R.string.empty_index));
				DataCacheManager.getInstance(getApplicationContext())
						.clearDataCache(SchoolBean.class);
				if (schools != null) {
					schools.clear();
				}
				schoolAdapter.notifyDataSetChanged();
				closeLoadingDialog();
				break;
			/** 关闭加载 */
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_PULL_REFRESH_DONE:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case MSG_FOOTER_DONE:
				// Returns the footer to its idle text state, which lets footer clicks through
				// again.
				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory
						.getToast(context, getString(R.string.network_null))
						.show();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
}
