/*
 * Shows a paged list of topics for the company from the "corpId" extra, with pull-down refresh,
 * paging by pull-up or footer tap, and a tap on a topic opens its comments. One DissRequest object
 * is reused for every call, so its page field holds the paging state: each non-empty page advances
 * it and a pull-down resets it to 1. Each request gets its own TopicListCallback, which never
 * touches views. Instead it posts messages to UiMessageHandler, where the list, footer, dialogs
 * and toasts are updated. The title bar's add button opens DissCUI for the same company.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.TopicListAdapter;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.crash.CrashHandler;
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

public class DissListByTopicIdUI extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MSG_HIDE_TOP_PROGRESS = 5;

	private static final int MSG_SHOW_TOP_PROGRESS = 6;

	private static final int MSG_SHOW_SUCCESS_TOAST = 7;

	private static final int MSG_SHOW_FAILURE_TOAST = 8;

	/**
	 * Mode values travel in Message.arg1 to MSG_UPDATE_LIST and are compared with MODE_REFRESH and
	 * MODE_LOAD_MORE, so they must stay distinct from those two.
	 */
	private static final int MODE_INITIAL_LOAD = 0;

	private static final int MSG_SHOW_LOADING_DIALOG = 0x4269;

	private static final int MSG_UPDATE_LIST = 0x426a;

	private static final int MSG_NO_MORE_DATA = 0x426b;

	private static final int MSG_HIDE_LOADING_DIALOG = 0x426c;

	private static final int MSG_REQUEST_DONE = 0x426d;

	private static final int MSG_LOAD_MORE_DONE = 0x426e;

	private static final int MSG_NETWORK_ERROR = 999999;
	
	private static final int MSG_NETWORK_NULL = 888888;
	
	private static final int MSG_DATA_NULL = 777777;

	private static final int MSG_REQUEST_INTERRUPTED = 666666;

	public static final int TAB_ALL = 0;

	public static final int TAB_FOLLOW = 1;

	public static final int TAB_LAUNCHED = 2;

	public static final int MODE_NORMAL = 0;

	public static final int MODE_REFRESH = 1;

	public static final int MODE_LOAD_MORE = 2;

	public static final int SORT_BY_HOT = 3;

	public static final int SORT_BY_TIME = 4;

	/**
	 * Bundle key under which the tapped topic is handed to DissListCommentsUI.
	 */
	public static final String BUNDLE_KEY_TOPIC = "infor2";

	public static final String EXTRA_TAB_INDEX = "tab_index";

	/**
	 * Created during field initialization, so it handles messages on the looper of the thread that
	 * creates the activity.
	 */
	private UiMessageHandler uiHandler = new UiMessageHandler();

	private View footerView;

	private View footerProgressBar;

	private View footerLayout;

	private TextView footerMoreText;

	private String pageTitle;
	/**
	 * the ListView to display topics
	 */
	private ListView listView;
	/**
	 * the empty view indicates that the server was not returnd a valid answer
	 * to the client.
	 */
	private LinearLayout emptyView;

	/**
	 * the adapter for the listView
	 */
	private TopicListAdapter topicAdapter;

	/**
	 * Backing list given to topicAdapter in initData; it is cleared and appended in place rather
	 * than replaced.
	 */
	private ArrayList<ListTopicsBean> topics;

	/**
	 * Last page parsed by onResult, read afterwards by the MSG_UPDATE_LIST and MSG_NO_MORE_DATA
	 * cases.
	 */
	private ArrayList<ListTopicsBean> pageResults;

	/**
	 * The single request reused for every call; its page field names the next page to fetch.
	 */
	private DissRequest request;

	private Context context;

	private ImageView topProgressIcon;

	private NetworkManager requestClient;

	private boolean requestFinished;

	private boolean hasMore;

	class DissRequest extends CommonParams {
		long corpId;
		int type;
		int page;
		int pageSize;

	}

	/**
	 * 上拉加载更多 (a) 与下拉刷新 (b)
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// request.page 已在上次成功返回时指向下一页
			requestTopics(request, MODE_LOAD_MORE, true);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// A pull-down starts again from page 1, and MSG_UPDATE_LIST then clears the old topics
			// before appending the fresh page.
			request.page = 1;
			requestTopics(request, MODE_REFRESH, true);
		}
	};
	private AppPreferences userInfo;

	private long corpId;

	/**
	 * Must run after initView, because it binds the adapter to listView and sets up the footer
	 * views created there.
	 */
	private void initData() {
		// 存放数据的集合
		topics = new ArrayList<ListTopicsBean>();
		topicAdapter = new TopicListAdapter(context, topics);
		listView.setAdapter(topicAdapter);
		request = new DissRequest();
		request.page = 1;
		request.type = 7;
		// Each request asks for 30 topics per page.
		request.pageSize = 30;
		// initView added the footer; it is removed here and re-added only once a page of topics
		// arrives.
		setFooterEnabled(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}
	
	private void initView() {
		requestClient = NetworkManager.getInstance(context);
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.listComments);
		mPullToRefreshListView.setOnRefreshListener(refreshListener);
		listView = mPullToRefreshListView.getRefreshableView();
		emptyView = (LinearLayout) this.findViewById(R.id.emtytext);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);
		listView.setOnItemClickListener(this);
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);// 找到moretext
		footerLayout.setOnClickListener(this);// 为footer设置一个click事件
		listView.addFooterView(footerView);// 将footer加给listview
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disslistcom, getString(R.string.listcom));
		context = this;
		userInfo = AppPreferences.getInstance(context);
		title_btn_save.setBackgroundResource(R.drawable.topbar_add_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);
		corpId = getIntent().getLongExtra("corpId", 0);
		initView();
		initData();
		// The first load uses MODE_INITIAL_LOAD and shows the loading dialog.
		requestTopics(request, MODE_INITIAL_LOAD, true);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewRecycler.clearList(topics);
		if (null != uiHandler) {
			// Drops queued UI messages so they are not handled after the activity is destroyed.
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer: {
			// While the footer spinner is visible, a load is treated as in flight and further taps
			// are ignored.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			} else {
				LogUtils.d("footView", "click");
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// A request goes out only when at least one topic is loaded; it fetches
				// request.page, the page after the last one received.
				if (topics.size() > 0 ) {
					requestTopics(request, MODE_LOAD_MORE, true);
				}
			}

		}

			break;
		case R.id.ll_title_btn_save: {
			// The add button opens DissCUI only when a positive corpId came with the intent; the
			// default is 0.
			if (corpId > 0) {
				Intent mIntent = new Intent(context, DissCUI.class);
				mIntent.putExtra("corpId", corpId);
				startActivity(mIntent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
			break;
		}
	}

	/**
	 * <P>
	 * Description: Listener of ListView's item click event
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into topics, and the tapped topic is passed as a
		// Serializable under BUNDLE_KEY_TOPIC.
		if (null != topics && topics.size() > 0 && position >= 0) {
			ListTopicsBean topic = topics.get(position);
			if (null == topic) {
				return;
			}
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(BUNDLE_KEY_TOPIC, topic);
			intent.putExtras(bundle);
			intent.setClass(context, DissListCommentsUI.class);
			startActivity(intent);

		}
	}

	/**
	 * <P>
	 * Description: Toggling footer layout's visibility.
	 */
	private void setFooterEnabled(boolean enabled) {
		// Enabling removes the footer before adding it, so repeated calls leave one footer; a
		// failed removal is only logged.
		if (enabled) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!enabled) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * <P>
	 * Description: The callback that gets invoked when topics request has done.
	 */
	class TopicListCallback implements ResultListener {
		private boolean showLoading;

		private int mode;

		/**
		 * Set only in finishRequest. While it is false, onDone reports the end of the request to
		 * the UI.
		 */
		private boolean completed = false;

		public TopicListCallback(int mode, boolean showLoading) {
			this.mode = mode;
			this.showLoading = showLoading;
		}

		private void finishRequest() {
			completed = true;
			if ((!requestFinished) && topics.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (mode) {
			case MODE_LOAD_MORE:
				break;
			case MODE_REFRESH:
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_REQUEST_DONE;
				uiHandler.sendMessage(msg);
				break;
			case MODE_INITIAL_LOAD:
				uiHandler.sendEmptyMessage(MSG_HIDE_LOADING_DIALOG);
				break;
			}
		}

		/**
		 * Marks requestFinished, then ends the mode's waiting state. Load-more restores the
		 * footer's more text, initial load hides the loading dialog, and refresh posts
		 * MSG_REQUEST_DONE, whose handling only completes the pull-to-refresh.
		 */
		public void onDone() {
			if (!completed) {
				requestFinished = true;
				uiHandler.sendEmptyMessage(MSG_REQUEST_INTERRUPTED);
				switch (mode) {
				case MODE_LOAD_MORE:
					uiHandler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
					break;
				case MODE_REFRESH:
					Message msg = uiHandler.obtainMessage();
					msg.what = MSG_REQUEST_DONE;
					uiHandler.sendMessage(msg);
					break;
				case MODE_INITIAL_LOAD:
					uiHandler.sendEmptyMessage(MSG_HIDE_LOADING_DIALOG);
					break;
				}
			}
		}

		/**
		 * Every call in this class passes true for showLoading, so each request shows the loading
		 * dialog.
		 */
		public void onSend() {
			if (showLoading) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
			}
		}

		public void onResult(String jsonStr) {
			LogUtils.d("json", jsonStr);
			pageResults = JsonUtil.parseListTopicsList(jsonStr);
			// A non-empty page advances request.page and posts MSG_UPDATE_LIST with the mode in
			// arg1, a null result is shown as a network error, and an empty page posts
			// MSG_NO_MORE_DATA. Example: page 1 returns 30 topics and page becomes 2; a pull-up
			// then fetches page 2, and if that is empty, page stays 2 and the no-more-data toast
			// appears.
			if (pageResults != null && pageResults.size() > 0) {
				request.page = request.page + 1;
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_UPDATE_LIST;
				msg.arg1 = mode;
				uiHandler.sendMessage(msg);
			} else if (pageResults == null) {
				uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
			} else {
				uiHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
			}
		}

		public void onFailure(NetworkException exception) {
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}
	}

	/**
	 * <P>
	 * Description: Send a request to server for getting topics list.
	 */
	private void requestTopics(DissRequest requestData, int mode,
			boolean showLoading) {
	
		// corpId is copied onto the shared request on every call, so the serialized body carries
		// it along with the current page.
		requestData.corpId = corpId;
		NetworkManager.getInstance(context).requestSimple(ApiUrls.TOPIC_BASE_URL + ApiUrls.TOPIC_LIST_PATH,
				JsonUtil.toJson(requestData),
				new TopicListCallback(mode, showLoading));
	}

	class UiMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its type, first ends the pull-to-refresh animation.
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what) {
			case MSG_HIDE_TOP_PROGRESS: {
				topProgressIcon.setVisibility(View.GONE);
			}
				break;
			case MSG_SHOW_TOP_PROGRESS: {
				topProgressIcon.setVisibility(View.VISIBLE);
			}
				break;
			case MSG_SHOW_SUCCESS_TOAST: {
				closeLoadingDialog();
				ToastFactory.getToast(context,
						getString(R.string.dis_success)).show();
			}
				break;
			case MSG_SHOW_FAILURE_TOAST: {
				closeLoadingDialog();
				ToastFactory.getToast(context,
						getString(R.string.dis_faile)).show();
			}
				break;
			case MSG_REQUEST_INTERRUPTED: {
				break;
			}
			case MSG_REQUEST_DONE:
				break;
			case MSG_NO_MORE_DATA: {
				closeLoadingDialog();
				// When the very first page is empty, page never advanced past 1, so the list is
				// hidden and the empty view is shown instead of a toast.
				if (request.page == 1) {
					mPullToRefreshListView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					break;
				}
				// When posted from onResult, pageResults is an empty list here, so the else branch
				// runs. It toasts, hides the empty view and removes the footer so no further page
				// is offered.
				if (request != null && pageResults.size() != 0) {
					break;
				} else {
					Toast.makeText(context, "已经没有更多数据了",
							Toast.LENGTH_SHORT).show();
					mPullToRefreshListView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					setFooterEnabled(false);
					topicAdapter.notifyDataSetChanged();
				}
			}
				break;
			case MSG_NETWORK_ERROR: {
				closeLoadingDialog();
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
			}
				break;
			case MSG_NETWORK_NULL: {
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
			}
			break;
			case MSG_DATA_NULL: {
				ToastFactory.getToast(context,
						getString(R.string.data_null)).show();
			}
			break;
			case MSG_UPDATE_LIST: {
				closeLoadingDialog();
				showContentView();
				switch (msg.arg1) {
				// Initial load and refresh replace the list, while load-more only appends.
				case MODE_INITIAL_LOAD:
				case MODE_REFRESH:
					if (topics != null) {
						topics.clear();
					} else {
						topics = new ArrayList<ListTopicsBean>();
					}
					// 清空后继续追加本页数据
				case MODE_LOAD_MORE: {

					footerProgressBar.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
					if (pageResults != null) {
						topics.addAll(pageResults);
					}
					topicAdapter.notifyDataSetChanged();
					// Re-adds the footer after each page, since initData or MSG_NO_MORE_DATA may
					// have removed it.
					setFooterEnabled(true);
					mPullToRefreshListView.onRefreshComplete();
				}
					break;
				}
			}
				break;
			case MSG_LOAD_MORE_DONE: {
				// Reached from onDone in load-more mode; the footer goes back from spinner to more
				// text, so a footer tap can start another load.
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
			}
				break;
			case MSG_HIDE_LOADING_DIALOG:
				closeLoadingDialog();
				break;
			case MSG_SHOW_LOADING_DIALOG:
				showLoadingDialog();
				break;
			}
		}

	}
}
