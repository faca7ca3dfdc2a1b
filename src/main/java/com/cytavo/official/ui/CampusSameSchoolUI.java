/*
 * Shows a paged list of schools for the school name passed in the launching intent, and opens a
 * detail screen when an entry is tapped. onCreate builds the views, then the adapter and request
 * parameters, then sends the first request; initData must follow initView because it uses the
 * views it sets up. Each request carries a ResponseCallback that parses the reply into the shared
 * fetchedSchools field and posts message codes to MessageHandler, which makes every view change.
 * The create time of the last item received becomes the cursor for the next request, and pull-down
 * resets that cursor to 0 and reloads.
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

public class CampusSameSchoolUI extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private Context context;
	private boolean initialized = false;
	private boolean loaded;
	private MessageHandler handler = new MessageHandler();
	/**
	 * Set true by onDone unless the null-reply path ran first; pull-up only sends a request while
	 * it is true.
	 */
	private boolean requestFailed;
	private TextView networkErrorView;

	/**
	 * Backing list shared with the adapter; the handler clears and appends in place, so the
	 * adapter keeps seeing the same list object.
	 */
	private ArrayList<SchoolBean> schools;
	/** 请求回来的数据 */
	private ArrayList<SchoolBean> fetchedSchools;

	private String schoolTitle;
	private ImageView scrollTopButton;

	/**
	 * Footer row added to and removed from the list as a whole; the next three fields are views
	 * inside it.
	 */
	private View inflatedFooter;
	private View loadMoreFooter;
	private View loadMoreProgress;
	private TextView loadMoreText;

	/**
	 * One parameter object reused by every request; its timestamp field is the paging cursor.
	 */
	private RequestData requestData;
	/**
	 * Page counters, only stepped back in handleEmptyResponse.
	 */
	private RequestListBean pageInfo;

	private SchoolAdapter adapter;

	private AppPreferences sessionManager;

	private NetworkManager requestManager;

	private int currentPage = 1;// 当前页

	/**
	 * Each request asks for this many items, and a reply at least this long keeps the load-more
	 * footer.
	 */
	private int pageSize = 30;// 每页的数量
	private String schoolNameFilter;
	private int emptyResultCount = 0;

	/**
	 * Timestamp 0 starts with no cursor, and the footer starts detached with its text shown and
	 * spinner hidden.
	 */
	private void initData() {
		pageInfo = new RequestListBean();
		schools = new ArrayList<SchoolBean>();
		adapter = new SchoolAdapter(context, schools);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		requestData = new RequestData();
		requestData.timestamp = 0;
		requestData.pageSize = pageSize;
		requestData.schoolName = schoolNameFilter;

		networkErrorView.setVisibility(View.GONE);
		updateFooter(false);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
	}

	private void initView() {
		requestManager = NetworkManager.getInstance(context);
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) this
				.findViewById(R.id.network_error_attention);
		listView.setDivider(null);// 设置分割线
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		networkErrorView.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullRefreshListener());
		// 获取加载更多的view
		inflatedFooter = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer,
				null);
		// Taps on the footer row go to onClick.
		loadMoreFooter = inflatedFooter.findViewById(R.id.footer);
		loadMoreProgress = inflatedFooter.findViewById(R.id.search_progressBar);
		loadMoreText = (TextView) inflatedFooter.findViewById(R.id.search_more);
		loadMoreFooter.setOnClickListener(this);
	}

	/**
	 * A footer tap does nothing while the spinner is visible; otherwise it swaps the text for the
	 * spinner.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.footer){
			if (loadMoreProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			int dataSize = 0;
			LogUtils.d("footView", "click");
			loadMoreText.setVisibility(View.GONE);
			loadMoreProgress.setVisibility(View.VISIBLE);
			if (requestFailed == true) {
				dataSize = schools.size();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_pra_postion, getString(R.string.menu_campuse));
		context = this;

		sessionManager = AppPreferences.getInstance(context);

		// The key must match the one the launching screen uses; a missing extra leaves the filter
		// null.
		schoolNameFilter = getIntent().getStringExtra("shoolName");

		initView();
		initData();
		// The first load shows the loading dialog.
		requestSchools(requestData, MODE_NORMAL, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewRecycler.clearList(schools);
		// Drops pending messages so no view update runs after the screen is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (schools != null && schools.size() > 0) {
			// Position counts one row ahead of the data, so position 1 maps to schools index 0.
			SchoolBean school = schools.get(position - 1);
			if(school == null){
				return;
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SCHOOL_ID, school.getCareerTalkId());
			intent.putExtra("logourl",
					school.getLogoUrl());
			intent.putExtra("companyname",
					school.getCompanyName());
			intent.setClass(context, CampusDetailUI.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * 更新footerView状态。
	 * 
	 * @param isAdd
	 *            更新后的结果是：为true则添加加载更多的View，为false则移除加载更多的View。
	 */
	private void updateFooter(boolean isAdd) {
		// Adds only when exactly one footer is present and removes only when more than one is, so
		// repeated calls with the same flag change nothing; e.g. count 1 plus an add gives 2, and
		// a second add is skipped.
		if (isAdd && listView.getFooterViewsCount() == 1) {
			listView.addFooterView(inflatedFooter);
		}
		if (!isAdd && listView.getFooterViewsCount() > 1) {
			listView.removeFooterView(inflatedFooter);
		}
	}

	private void requestSchools(final RequestData requestData,
			final int mode, final boolean isShowDialog) {
		// Only a normal load clears the error view; refresh and load-more leave it as it is.
		if (mode == MODE_NORMAL && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		// The whole requestData is sent as JSON, and the mode travels with the callback so
		// completion messages match the gesture that started the request.
		NetworkManager.getInstance(context).requestSimple(
					ApiUrls.BASE_URL + ApiUrls.CAMPUS_SAME_SCHOOL,
					JsonUtil.toJson(requestData),
					new ResponseCallback(mode, isShowDialog));
	}
	
	
	/**
	 * Fields are serialized by JsonUtil into the request body.
	 */
	class RequestData extends CommonParams {
		int pageSize;
		String schoolName;
		long timestamp;
	}

	/**
	 * Callbacks only post messages to handler; the handler performs all view changes.
	 */
	class ResponseCallback implements ResultListener {

		private int mode;
		private boolean showLoading;
		/**
		 * Set once handleEmptyResponse has sent the completion messages, so onDone does not send
		 * them a second time.
		 */
		private boolean finished = false;

		public ResponseCallback(int mode, boolean showLoading) {
			this.mode = mode;
			this.showLoading = showLoading;
		}

		@Override
		public void onSend() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onResult(String json) {
			LogUtils.d("json", json);
			// Kept in a field because the handler reads it when MSG_DATA_LOADED arrives.
			fetchedSchools = JsonUtil.parseSchoolList(json);
			if (fetchedSchools != null && fetchedSchools.size() > 0) {
				// The last item's create time becomes the cursor for the next request.
				requestData.timestamp = fetchedSchools.get(fetchedSchools.size()-1).getCreateTimeInMain();
				Message msg = handler.obtainMessage();
				msg.what = MSG_DATA_LOADED;
				msg.arg1 = mode;
				handler.sendMessage(msg);
			} else {
				// A null parse result goes down the no-data path, while an empty list is reported
				// as a system error.
				if (fetchedSchools == null) {
					handleEmptyResponse();
				} else {
					emptyResultCount = 0;
					handler.sendEmptyMessage(MSG_LOAD_ERROR);
				}
			}
		}

		@Override
		public void onFailure(NetworkException e) {
			handler.obtainMessage(MSG_NETWORK_ERROR_TOAST).sendToTarget();
		}

		@Override
		public void onDone() {
			// Skipped when handleEmptyResponse has already finished the gesture or closed the
			// dialog.
			if (!finished) {
				requestFailed = true;
				handler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR);
				// Pull-up requests carry value 2, so they land in the MODE_LOAD_MORE case.
				switch (mode) {
				case MODE_REFRESH: {
					Message msg = handler.obtainMessage();
					msg.what = MSG_REFRESH_COMPLETE;
					handler.sendMessage(msg);
					break;
				}
				case MODE_LOAD_MORE:
					handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
					break;
				case MODE_NORMAL:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				default:
					break;
				}
			}
		}

		private void handleEmptyResponse() {
			finished = true;
			// The no-data toast shows only when nothing is listed and requestFailed is still
			// false.
			if (!requestFailed && schools.size() == 0) {
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (mode) {
			case MODE_REFRESH:
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH_COMPLETE;
				handler.sendMessage(msg);
				break;
			case MODE_LOAD_MORE:
				// Steps the page counter back by one, never below 1: pageNo 3 becomes 2, pageNo 1
				// stays 1.
				int pageNo = pageInfo.getPageNo();
				if(pageNo>1){
					pageInfo.setPageNo(pageNo - 1);
					pageInfo.setPageIndex(pageNo - 1);
				}else{
					pageInfo.setPageNo(1);
					pageInfo.setPageIndex(1);
				}
				handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
				break;
			case MODE_NORMAL:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
			default:
				break;
			}
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}
	}

	/**
	 * Created along with the activity, so messages are handled on the main looper where views may
	 * be touched.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;
			case MSG_LOAD_MORE_DONE: {// 加载更多操作完成
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				break;
			}
			case MSG_REFRESH_COMPLETE:
                mPullToRefreshListView.onRefreshComplete();
				break;
			case MSG_NETWORK_ERROR_TOAST:
				ToastFactory.getToast(context, getString(R.string.network_error))
						.show();
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_LOAD_ERROR:{
				ToastFactory.getToast(context, getString(R.string.system_error)).show();
				break;
			}
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			// Normal and refresh fall through after clearing, so they replace the list, while
			// load-more only appends.
			case MSG_DATA_LOADED: {
				closeLoadingDialog();
				switch (msg.arg1) {
				case MODE_NORMAL:
				case MODE_REFRESH:
					if (schools != null) {
						schools.clear();
					} else {
						schools = new ArrayList<SchoolBean>();
					}
				case MODE_LOAD_MORE:
					if (fetchedSchools != null) {
						schools.addAll(fetchedSchools);
					}
					adapter.notifyDataSetChanged();
					// A full page keeps the load-more footer: with pageSize 30, a reply of 30
					// items adds it and a reply of 12 removes it.
					if (fetchedSchools != null
							&& fetchedSchools != null
							&& fetchedSchools.size() >= pageSize) {
						updateFooter(true);
					} else {
						updateFooter(false);
					}
					break;
				}
			}
				break;
			case MSG_NETWORK_NULL: {
				ToastFactory.getToast(context, getString(R.string.network_null))
						.show();
				break;
			}
			case MSG_HIDE_NETWORK_ERROR:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_HIDE_TOP_BUTTON:
				scrollTopButton.setVisibility(View.GONE);
				break;
			case MSG_SHOW_TOP_BUTTON:
				scrollTopButton.setVisibility(View.VISIBLE);
				break;
			}
		};
	}
	
	/**
	 * Pull-down always reloads with the cursor at 0; pull-up sends the saved cursor only when
	 * requestFailed is true and otherwise just ends the gesture.
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (requestFailed) {
				requestSchools(requestData, MODE_PULL_UP, false);
			} else {
                mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Drops the cursor saved in onResult before reloading.
			requestData.timestamp=0;
			requestSchools(requestData, MODE_REFRESH, false);
		}

	}

	/**
	 * MODE_PULL_UP and MODE_LOAD_MORE share value 2, so either name selects the same switch cases.
	 */
	public static final int MODE_REFRESH = 1;
	public static final int MODE_PULL_UP = 2;
	public static final int MODE_LOAD_MORE = 2;
	public static final int MODE_THIRD = 3;
	public static final int MODE_FOURTH = 4;
	private static final int MODE_NORMAL = 0;

	/**
	 * Message codes for MessageHandler; each must stay distinct from the others.
	 */
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_DATA_LOADED = 17002;
	private static final int MSG_LOAD_ERROR = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;

	private static final int MSG_REFRESH_COMPLETE = 17005;
	private static final int MSG_LOAD_MORE_DONE = 17006;

	private static final int MSG_NETWORK_ERROR_TOAST = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_SHOW_TOP_BUTTON = 6;
	private static final int MSG_HIDE_TOP_BUTTON = 5;
	private static final int MSG_HIDE_NETWORK_ERROR = 666666;

	/**
	 * Intent key under which onItemClick passes the career-talk id.
	 */
	public static final String EXTRA_SCHOOL_ID = "school_id";

	public static final String EXTRA_TAB_INDEX = "tab_index";
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_DEFAULT = TAB_FIRST;
}
