/*
 * Shows one company's discussion topics as a paged list, with pull-down refresh, pull-up and
 * footer-tap loading, and a publish button that opens DissCUI. Each request goes through
 * NetworkManager.requestSimple with a DiscussCallback. The callback changes no views itself; it
 * posts message codes to UiHandler, which updates the list, footer, loading dialog and toasts. The
 * two share the topics list, the latest batch in newTopics, the request object whose page advances
 * after each non-empty reply, and totalCount with countBuilder. onCreate must run initViews before
 * resetList, because resetList uses the list and footer views.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.TopicListAdapter2;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.TopicsResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DissCUI;
import com.cytavo.official.ui.DissListCommentsUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CorpDiscussFragment extends BaseFragment2 implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	
	private NetworkManager httpClient;

	private AppPreferences dataLoader;

	private LoadingDialog loadingDialog;

	private Context context;

	/**
	 * The adapter wraps this list. resetList replaces the list and the adapter together, while
	 * UiHandler only clears it or appends to it.
	 */
	private ArrayList<ListTopicsBean> topics;

	/**
	 * Latest batch parsed in onResult. UiHandler appends it on MSG_LOAD_SUCCESS and checks its
	 * size on MSG_NO_MORE; it keeps its value until a later reply parses successfully.
	 */
	private ArrayList<ListTopicsBean> newTopics;

	private ListView listView;

	private TopicListAdapter2 adapter;

	/**
	 * One shared request reused for every call. Its page is advanced in onResult and reset to 1 on
	 * pull-down, so each request continues from the last non-empty reply.
	 */
	private DissRequest request;

	private boolean loaded;

	private View fragmentFooter;

	private TextView footerMoreText;

	private View footerProgress;

	private LinearLayout publishButton;

	private long corpId;

	private String corpName;

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment; callback code posts here so view updates happen on that thread.
	 */
	private UiHandler handler = new UiHandler();

	private View footerView;

	private View footerLayout;

	public static final int TAB_ALL = 0;
	public static final int TAB_HOT = 1;
	public static final int TAB_NEW = 2;
	public static final String EXTRA_TAB_INDEX = "tab_index";
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	/**
	 * Message codes sent from DiscussCallback and handled in UiHandler. MSG_TIMEOUT has no case
	 * there, so it only triggers the refresh completion done for every message.
	 */
	private static final int MSG_HIDE_LOADING_IMAGE = 5;
	private static final int MSG_SHOW_LOADING_IMAGE = 6;
	private static final int MSG_DISS_SUCCESS = 7;
	private static final int MSG_DISS_FAILED = 8;
	private static final int MSG_NONE = 0;
	private static final int MSG_SHOW_DIALOG = 17001;
	private static final int MSG_LOAD_SUCCESS = 17002;
	private static final int MSG_NO_MORE = 17003;
	private static final int MSG_CLOSE_DIALOG = 17004;
	private static final int MSG_REFRESH_DONE = 17005;
	private static final int MSG_LOAD_MORE_DONE = 17006;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_TIMEOUT = 666666;

	public static final String EXTRA_TOPIC_BEAN = "infor2";

	private ImageView loadingImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		setContentView(R.layout.layout_corp_disslistcom);
		// corpId is read once from the host activity, which must be a CompanyIndexUI, and is
		// copied into every request.
		corpId = ((CompanyIndexUI)getActivity()).getCorpId();

		
		initViews();
		resetList();
	}
	

	
	/**
	 * Set by onDone and read in markFinished, where it suppresses the empty-data toast.
	 */
	private boolean timedOut;

	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Dropping queued messages keeps a late network reply from touching the views of a
			// destroyed fragment.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void resetList() {
		// Starts from a fresh list and adapter with request page 1 and 30 items per page. The
		// footer stays detached until the first successful load re-adds it.
		topics = new ArrayList<ListTopicsBean>();
		adapter = new TopicListAdapter2(context, topics);
		listView.setAdapter(adapter);
		request = new DissRequest();
		request.page = 1;
		request.type = 7;
		request.pageSize = 30;
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pub:
			if (corpId > 0) {
				Intent intent = new Intent(context, DissCUI.class);
				intent.putExtra("corpId", corpId);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.footer:
			// A visible spinner means a load-more request is already running; returning here
			// avoids sending a second request for the same page.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtils.d("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// More is requested only after something has loaded, because the next page continues
			// after the existing items.
			if (topics.size() > 0) {
				requestDiscussList(request, CorpInterviewExpFragment.LOAD_MODE_MORE, true);
			}
			break;
		default:
			break;
		}
	}

	private void initViews() {
		httpClient = NetworkManager.getInstance(context);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.listComments);
		pullRefreshListView.setOnRefreshListener(refreshListener);
		listView = pullRefreshListView.getRefreshableView();
		emptyTextLayout = (LinearLayout) findViewById(R.id.emtytext);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		listView.setOnItemClickListener(this);

		// LoadingDialog takes an Activity; context was set from getActivity in onCreate.
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.setCanceledOnTouchOutside(false);
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);

		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);

		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

		footerLayout.setOnClickListener(this);
		// The footer is attached here, then resetList detaches it through setFooterVisible(false)
		// until data arrives.
		listView.addFooterView(footerView);

		countText = (TextView) findViewById(R.id.count_tv);
	}

	
	private LinearLayout emptyTextLayout;

	@Override
	protected void loadInitialData() {
		// The mode travels through DiscussCallback into msg.arg1 of MSG_LOAD_SUCCESS, which
		// decides whether old topics are cleared.
		requestDiscussList(request, CorpInterviewExpFragment.LOAD_MODE_INIT, true);
	}

	/**
	 * Builds the fragment-level footer that holds the publish button; its clicks go to onClick
	 * under btn_pub.
	 */
	@Override
	public View createFooterView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fragmentFooter = inflater.inflate(
				R.layout.layout_corp_fragment_footer_discuss, null);

		publishButton = (LinearLayout) fragmentFooter.findViewById(R.id.btn_pub);
		publishButton.setOnClickListener(this);

		return fragmentFooter;

	}

	/**
	 * ui handler
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so any outcome, including a timeout, stops the
			// pull-to-refresh animation.
			if(pullRefreshListView != null) {
				pullRefreshListView.onRefreshComplete();
			}

			switch (msg.what) {
			case MSG_HIDE_LOADING_IMAGE:
				loadingImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_LOADING_IMAGE:
				loadingImage.setVisibility(View.VISIBLE);
				break;
			case MSG_DISS_SUCCESS:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				if (isAdded()) {
					ToastFactory
							.getToast(context, getString(R.string.dis_success))
							.show();
				}
				break;
			case MSG_DISS_FAILED:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				if (isAdded()) {
					ToastFactory
							.getToast(context, getString(R.string.dis_faile))
							.show();
				}
				break;
			case MSG_SHOW_DIALOG:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				break;
			case MSG_LOAD_SUCCESS:
				if (loadingDialog != null) {
					loadingDialog.close();
				}

				// totalCount comes from the last parsed reply; a count of 12 produces the text
				// "共有12条讨论帖".
				if (totalCount <= 0) {
					countText.setVisibility(View.GONE);
				} else {
					countText.setText(countBuilder.toString());
				}
				// Init and refresh discard old topics and load more keeps them. An unknown mode
				// returns before the list or footer is touched.
				switch (msg.arg1) {
				case CorpInterviewExpFragment.LOAD_MODE_INIT:
					if (topics != null) {
						topics.clear();
					} else {
						topics = new ArrayList<ListTopicsBean>();
					}
					break;
				case CorpInterviewExpFragment.LOAD_MODE_REFRESH:
					if (topics != null) {
						topics.clear();
					} else {
						topics = new ArrayList<ListTopicsBean>();
					}
					break;
				case CorpInterviewExpFragment.LOAD_MODE_MORE:
					break;

				default:
					return;
				}

				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);

				// Appending after the clear means a refresh returning 30 topics leaves those 30,
				// while a load more with 30 further topics gives 60.
				if (newTopics != null) {
					topics.addAll(newTopics);
				}

				adapter.notifyDataSetChanged();
				// Re-attaches the footer without stacking a duplicate, since setFooterVisible
				// removes it first.
				setFooterVisible(true);
				pullRefreshListView.onRefreshComplete();
				break;
			case MSG_NO_MORE:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				// page advances only on a non-empty reply, so page 1 here means the very first
				// page was empty, and the empty layout replaces the list. On later pages a toast
				// appears and the footer is removed.
				if (request.page == 1) {
					pullRefreshListView.setVisibility(View.GONE);
					emptyTextLayout.setVisibility(View.VISIBLE);
				} else {
					if (request == null || newTopics.size() == 0) {
						Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT)
								.show();
						pullRefreshListView.setVisibility(View.VISIBLE);
						emptyTextLayout.setVisibility(View.GONE);
						setFooterVisible(false);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case MSG_NETWORK_NULL:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
				}
				break;
			case MSG_NETWORK_ERROR:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.network_error)).show();
				}
				break;
			case MSG_DATA_NULL:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.data_null)).show();
				}
				break;
			case MSG_CLOSE_DIALOG:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				break;
			case MSG_REFRESH_DONE:
				break;
			case MSG_LOAD_MORE_DONE:
				// Puts the footer back to its "more" text after a timed-out load more, then falls
				// through to default.
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
			default:
				break;
			}
		}

	}

	private void setFooterVisible(boolean show) {
		if (show) {
			// Removing before adding keeps repeated successes from attaching the footer twice; an
			// exception from the removal is logged instead of thrown.
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!show) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 讨论列表请求回调
	 */
	class DiscussCallback implements ResultListener {

		private int mode;

		private boolean showDialog;
		
		private boolean finished = false;

		/**
		 * 
		 * @param mode
		 *            加载模式，0为直接显示，1为下拉刷新，2为加载更多
		 * @param showDialog
		 *            是否显示加载对话框
		 */
		public DiscussCallback(int mode, boolean showDialog) {
			// mode is one of the LOAD_MODE values from CorpInterviewExpFragment and selects the
			// cleanup posted later.
			this.mode = mode;
			this.showDialog = showDialog;
		}

		@Override
		public void onDone() {
			// Runs the timeout cleanup only when finished is still false. It sets timedOut, posts
			// MSG_TIMEOUT, then closes the dialog for an init load, ends the refresh for a
			// pull-down, or resets the footer for load more.
			if(!finished) {
				timedOut = true;
				handler.sendEmptyMessage(MSG_TIMEOUT);
				switch (mode) {
				case CorpInterviewExpFragment.LOAD_MODE_INIT:
					// fragment第一次加载关闭对话框
					handler.sendEmptyMessage(MSG_CLOSE_DIALOG);
					break;
				case CorpInterviewExpFragment.LOAD_MODE_REFRESH:
					// fragment下拉刷新关闭下拉动作
					Message msg1 = handler.obtainMessage();
					msg1.what = MSG_REFRESH_DONE;
					handler.sendMessage(msg1);

					break;
				case CorpInterviewExpFragment.LOAD_MODE_MORE:
					// fragment加载更多关闭下拉动作
					handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
					break;
				default:
					break;
				}
			}
		}
		
		private void markFinished(){
			finished = true;
			// The empty-data toast is posted only when no timeout happened and no topics are
			// loaded. Setting finished makes a later onDone skip its timeout handling.
			if(!timedOut && topics.size() == 0){
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (mode) {
			case CorpInterviewExpFragment.LOAD_MODE_INIT:
				// fragment第一次加载关闭对话框
				handler.sendEmptyMessage(MSG_CLOSE_DIALOG);
				break;
			case CorpInterviewExpFragment.LOAD_MODE_REFRESH:
				// fragment下拉刷新关闭下拉动作
				Message msg1 = handler.obtainMessage();
				msg1.what = MSG_REFRESH_DONE;
				handler.sendMessage(msg1);

				break;
			case CorpInterviewExpFragment.LOAD_MODE_MORE:
				break;
			default:
				break;
			} 
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NETWORK_NULL)
					.sendToTarget();
		}

		@Override
		public void onSend() {
			// The dialog appears only when the caller asked for one.
			if (showDialog) {
				handler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}
		}

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			// If parsing yields null, newTopics, totalCount and countBuilder keep their values
			// from the previous reply.
			TopicsResponseBean bean = JsonUtil.parseTopicsResponse(result);
			if (bean != null) {
				newTopics = bean.getBaseInfoList();
				totalCount = bean.getCount();
				countBuilder = new StringBuilder();
				countBuilder.append("共有").append(totalCount).append("条讨论帖");
			}

			// A non-empty batch advances the page and posts success with the mode in arg1; for
			// example, a first page of 30 moves page to 2. A null list is reported as a network
			// error, and an empty list as no more data.
			if (newTopics != null && newTopics.size() > 0) {
				request.page++;
				Message msg1 = handler.obtainMessage();
				msg1.what = MSG_LOAD_SUCCESS;
				msg1.arg1 = mode;
				handler.sendMessage(msg1);
			} else if (newTopics == null) {
				handler.sendEmptyMessage(MSG_NETWORK_ERROR);
			} else {
				handler.sendEmptyMessage(MSG_NO_MORE);
			}
		}

		@Override
		public void onFailure(NetworkException exception) {
			handler.obtainMessage(MSG_NETWORK_ERROR)
					.sendToTarget();
		}
	}

	

	

	/**
	 * 发送请求
	 * 
	 * @param request
	 */
	private void requestDiscussList(DissRequest request, int mode,
			boolean showDialog) {
		// corpId is copied on each call. The same request object is serialized to JSON every time,
		// so its current page is what gets sent.
		request.corpId = corpId;
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.BASE_URL + ApiUrls.CORP_TOPIC_LIST,
				JsonUtil.toJson(request), new DiscussCallback(mode, showDialog));
	}

	private int totalCount;


	StringBuilder countBuilder = new StringBuilder();
	private TextView countText;


	/**
	 * 下拉刷新 加载更多结果监听
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting to page 1 under refresh mode makes a successful reply clear the old
			// topics.
			request.page = 1;
			requestDiscussList(request, CorpInterviewExpFragment.LOAD_MODE_REFRESH, true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
				// Uses the current page, which onResult already moved past the last loaded batch.
				requestDiscussList(request, CorpInterviewExpFragment.LOAD_MODE_MORE, true);
		}

		
	}; 

	/**
	 * Serialized with JsonUtil.toJson as the request body for the topic list.
	 */
	class DissRequest extends CommonParams {
		int page;
		int pageSize;
		int type;
		long corpId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes topics directly, guarded against an empty list and a negative position.
		if (topics != null && topics.size() > 0 && position >= 0) {
			ListTopicsBean bean2 = topics.get(position);
			if (bean2 == null) {
				return;
			}
			
			Intent intent = new Intent();
			
			Bundle b = new Bundle();
			// The topic is passed whole as a Serializable extra under EXTRA_TOPIC_BEAN to
			// DissListCommentsUI.
			b.putSerializable(EXTRA_TOPIC_BEAN, bean2);
			intent.putExtras(b);
			intent.setClass(context, DissListCommentsUI.class);
			startActivity(intent);
		}
	}
}
