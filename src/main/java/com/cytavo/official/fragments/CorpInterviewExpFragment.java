/*
 * Shows one company's interview-experience list, fetched page by page from a network API, with
 * pull-to-refresh and a tap-to-load footer. Every request goes through loadData, which sends
 * requestData as JSON and creates a new ListResponseHandler for that load mode. The handler stores
 * the parsed page in shared fields (responseList, totalCount, countBuilder) and then posts a
 * message to UiHandler, which changes the views and appends to interviewList. requestData.page
 * goes up by one after each non-empty page and is reset to 1 on pull-down. Event-bus updates from
 * the detail screen adjust comment and praise counts in place.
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
import com.cytavo.official.adapters.InterviewExpListAdapter;
import com.cytavo.official.bean.MianJinEventBus;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.MianJingResponseBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.PubQuizUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*******************************************************************
 * 面试经验
 ******************************************************************/
public class CorpInterviewExpFragment extends BaseFragment2 implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;

	private static final int MSG_HIDE_BACK_TOP = 5;

	private static final int MSG_SHOW_BACK_TOP = 6;

	public static final int LOAD_MODE_NONE = 3;

	public static final String TAB_INDEX_KEY = "tab_index";

	public static final int TAB_TYPE_ALL = 0;

	public static final int TAB_TYPE_FAVORITE = 1;

	public static final int TAB_TYPE_HOT = 2;

	/**
	 * Load modes are passed to ListResponseHandler and come back in msg.arg1 of MSG_UPDATE_LIST:
	 * INIT and REFRESH clear the list before appending, while MORE only appends.
	 */
	public static final int LOAD_MODE_INIT = 0;

	public static final int LOAD_MODE_REFRESH = 1;

	public static final int LOAD_MODE_MORE = 2;

	public static final int LOAD_MODE_RETRY = 4;
	/**
	 * 显示loadingDialog 操作
	 */
	private static final int MSG_SHOW_LOADING = 17001;

	/**
	 * 更新列表操作
	 */
	private static final int MSG_UPDATE_LIST = 17002;

	/**
	 * 列表没有更多数据操作
	 */
	private static final int MSG_NO_MORE_DATA = 17003;

	/**
	 * 关闭loadingDialog 操作
	 */
	private static final int MSG_CLOSE_LOADING = 17004;

	/**
	 * 停止下拉刷新操作
	 */
	private static final int MSG_STOP_REFRESH = 17005;

	/**
	 * 加载更多View设置为初始化状态操作
	 */
	private static final int MSG_FOOTER_IDLE = 17006;

	/**
	 * These codes are distinct from the 17001 to 17006 codes, so UiHandler can tell every case
	 * apart in one switch.
	 */
	private static final int MSG_NETWORK_ERROR = 999999;

	private static final int MSG_NETWORK_UNAVAILABLE = 888888;

	private static final int MSG_EMPTY_DATA = 777777;

	private static final int MSG_HIDE_NETWORK_ERROR_VIEW = 666666;

	/**
	 * onDestroy clears this handler's queue, so queued view updates are dropped once the fragment
	 * is gone.
	 */
	private UiHandler uiHandler = new UiHandler();

	/**
	 * 第几页
	 */
	private int pageNo = 1;
	/**
	 * 每页条数
	 */
	private int pageSize = 30;
	/**
	 * The live paging state: page starts from pageNo and then advances only in onResult. pageSize
	 * and corpId stay fixed.
	 */
	private RequestData requestData;
	/**
	 * Last page parsed by onResult and read later by UiHandler. If the response cannot be parsed,
	 * it keeps the previous value.
	 */
	private ArrayList<MianJinListBean> responseList;
	private InterviewExpListAdapter adapter;
	/**
	 * The same list object the adapter was built with, so changes made in place show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<MianJinListBean> interviewList;
	/**
	 * Its page numbers are only stepped back in handleEmptyResult. loadData sends requestData, not
	 * this object.
	 */
	private RequestListBean requestBean;

	private PullToRefreshListView pullListView;
	private ListView listView;
	LinearLayout emptyView;
	private TextView networkErrorView;
	/** 更多按钮的layout */
	private View loadMoreView;

	private ImageView backToTopView;
	/** 底部视图 */
	private View footerView;
	/** 发起面经 */
	private View pubButton;

	/**
	 * Footer row inflated in initView. loadMoreView is its clickable child, and setFooterVisible
	 * adds or removes it.
	 */
	private View footerLayout;

	/** 标记是否在加载数据的过程中出错了 */
	private boolean loadFailed;

	private TextView footerMoreText;

	private View footerProgressBar;
	private TextView countView;
	private LoadingDialog loadingDialog;
	/**
	 * Server-reported total. A value of zero or less hides countView on the next list update.
	 */
	private int totalCount;
	StringBuilder countBuilder = new StringBuilder();
	/**
	 * Copied from the host CompanyIndexUI in initListData and sent with every request.
	 */
	long corpId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pub:// 发起面经
			Intent intent = new Intent(context, PubQuizUI.class);
			intent.putExtra("corpId", corpId);
			intent.putExtra("INTENT_KEY_CORP_NAME",
					getActivityAs(CompanyIndexUI.class).getCorpName());
			startActivity(intent);
			break;
		case R.id.footer:
			// A visible spinner means a load-more request is already running, so returning here
			// prevents asking for the same page twice.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtils.d("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			// The next page is requested only when some rows are already shown.
			if (interviewList != null && interviewList.size() > 0) {
				loadData(requestData, LOAD_MODE_MORE, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		setContentView(R.layout.layout_corp_page_home_pra_postion);
		initView();
		initListData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	/** 提要跟面经详情评论个数回调 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MianJinEventBus eventBus) {
		int position = eventBus.index;
		int commentCount = eventBus.commentCount;
		boolean praise = eventBus.praise;
		if (position >= 0 && position < interviewList.size()) {
			if (commentCount > 0 || interviewList.get(position).isPraise() != praise) {// 评论个数或者赞
				if (commentCount > 0) {
					interviewList.get(position).setCommentCount(
							interviewList.get(position).getCommentCount()
									+ commentCount);
				}
				if (interviewList.get(position).isPraise() && !praise) {
					interviewList.get(position).setAppreciationCount(
							interviewList.get(position).getAppreciationCount() - 1);
					interviewList.get(position).setPraise(praise);
				}
				if (!interviewList.get(position).isPraise() && praise) {
					interviewList.get(position).setAppreciationCount(
							interviewList.get(position).getAppreciationCount() + 1);
					interviewList.get(position).setPraise(praise);
				}

			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (interviewList == null || interviewList.size() <= 0 || position < 0) {
			return;
		}
		MianJinListBean bean = interviewList.get(position);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(context, MianJinDetailUI.class);
		intent.putExtra("INTENT_KEY_QUIZ_ID",
				bean.getInterviewExpId());
		intent.putExtra("index", position);
		intent.putExtra("isAnonymous", bean.getIsAnonymous());
		startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	/**
	 * Type 8 selects company interview experiences. The footer is removed here, so it only appears
	 * after the first page arrives.
	 */
	private void initListData() {
		corpId = (((CompanyIndexUI) getActivity()).getCorpId());
		requestBean = new RequestListBean();
		interviewList = new ArrayList<MianJinListBean>();
		// The adapter shares interviewList, so later changes to the list need only
		// notifyDataSetChanged.
		adapter = new InterviewExpListAdapter(context, interviewList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);// 添加onitemcolick 回调
		requestData = new RequestData();
		requestData.page = pageNo;
		requestData.pageSize = pageSize;
		requestData.type = 8;
		requestData.corpId = corpId;
		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * The footer is inflated with no parent and gets its own click listener, because footer clicks
	 * do not reach onItemClick.
	 */
	private void initView() {
		emptyView = (LinearLayout) findViewById(R.id.emtytext);
		pullListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = pullListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		networkErrorView.setOnClickListener(this);
		pullListView.setOnRefreshListener(new PullRefreshListener());
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.setCanceledOnTouchOutside(false);
		footerLayout = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		loadMoreView = footerLayout.findViewById(R.id.footer);
		footerProgressBar = footerLayout.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerLayout.findViewById(R.id.search_more);
		loadMoreView.setOnClickListener(this);
		// Added here and then removed at once by initListData's setFooterVisible(false).
		listView.addFooterView(footerLayout);
		countView = (TextView) findViewById(R.id.count_tv);
	}

	@Override
	protected void loadInitialData() {
		loadData(requestData, LOAD_MODE_INIT, true);
	}

	/**
	 * 加载数据
	 */
	private void loadData(RequestData requestData, int mode, boolean showLoading) {
		if (mode == LOAD_MODE_INIT && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.interviewApiPrefix + ApiUrls.interviewExpListPath,
				JsonUtil.toJson(requestData),
				new ListResponseHandler(mode, showLoading));
	}

	/**
	 * Showing the footer removes it first and then adds it again, so it appears once and stays
	 * last. Example: two updates in a row still leave one footer. A failed removal is logged
	 * rather than thrown.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			try {
				listView.removeFooterView(footerLayout);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerLayout);
		}
		if (!visible) {
			listView.removeFooterView(footerLayout);
		}
	}

	/*********************************************************************************************************************************
	 * 内部类
	 *********************************************************************************************************************************/

	/** 请求实体类 */
	class RequestData extends CommonParams {
		/** 页码 */
		int page;
		/** 每页条数 */
		int pageSize;
		/** 请求面经类型，8：企业面经 */
		int type;
		/** 请求的企业id */
		long corpId;
	}

	/**
	 * All view changes caused by network callbacks are made here, reading the shared fields that
	 * onResult filled before posting.
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				break;
			case MSG_UPDATE_LIST:
				// countBuilder was rebuilt in onResult before this message was sent, for example
				// "共有42条面试经验".
				if (totalCount <= 0) {
					countView.setVisibility(View.GONE);
				} else {
					countView.setText(countBuilder.toString());
				}
				// INIT and REFRESH have no break, so after clearing they fall through to the MORE
				// steps. Example: a refresh returning 30 rows replaces the old rows with exactly
				// those 30.
				switch (msg.arg1) {
				case LOAD_MODE_INIT:// 初始化刷新
				case LOAD_MODE_REFRESH:
					if (interviewList != null) {
						interviewList.clear();
					} else {
						interviewList = new ArrayList<MianJinListBean>();
					}
				case LOAD_MODE_MORE:
					footerProgressBar.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
					if (responseList != null) {
						interviewList.addAll(responseList);
					}
					adapter.notifyDataSetChanged();
					setFooterVisible(true);
					break;
				default:
					break;
				}
				break;
			case MSG_NO_MORE_DATA:
				// page is still 1 only when no page has loaded since the start or the last
				// pull-down, so an empty first page swaps the list for emptyView.
				if (requestData.page == 1) {// 只针对第一页做刷新
					pullListView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {// 处理上拉的更多
					// For a later page, an empty response ends paging: a toast is shown and the
					// footer is removed, so no further taps can load more.
					if (responseList == null || responseList.size() == 0) {
						Toast.makeText(context, "已经没有更多数据了",
								Toast.LENGTH_SHORT).show();
						pullListView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						setFooterVisible(false);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case MSG_CLOSE_LOADING:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				break;
			case MSG_STOP_REFRESH:
				pullListView.onRefreshComplete();
				break;
			case MSG_FOOTER_IDLE:
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_NETWORK_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_EMPTY_DATA:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.data_null)).show();
				}
				break;
			case MSG_SHOW_BACK_TOP:
				backToTopView.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_BACK_TOP:
				backToTopView.setVisibility(View.GONE);
				break;
			case MSG_NETWORK_UNAVAILABLE:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
				}
				break;
			case MSG_NETWORK_ERROR:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.network_error)).show();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 
	 * 列表异步请求回调
	 * 
	 */
	class ListResponseHandler implements ResultListener {
		/** 标记是否已经处理结果了 */
		private boolean responded = false;
		/** 标记加载的模式 */
		private int mode;
		/**
		 * Only INIT mode passes true, so only the first load shows the dialog.
		 */
		private boolean showLoading;

		public ListResponseHandler(int mode, boolean showLoading) {
			super();
			this.mode = mode;
			this.showLoading = showLoading;
		}

		/**
		 * Reached when the response parsed to a null list. Setting responded makes onDone skip its
		 * failure path. For MORE, the page is stepped back by one and kept at least 1: for example
		 * 3 becomes 2, and 1 stays 1.
		 */
		private void handleEmptyResult() {
			responded = true;
			if (!loadFailed && interviewList.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_EMPTY_DATA);
			}
			switch (mode) {
			case LOAD_MODE_REFRESH:
				Message message = uiHandler.obtainMessage();
				message.what = MSG_STOP_REFRESH;
				uiHandler.sendMessage(message);
				break;
			case LOAD_MODE_INIT:
				uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case LOAD_MODE_MORE:
				int pageIndex = requestBean.getPageNo();
				if (pageIndex > 1) {
					requestBean.setPageNo(pageIndex - 1);
					requestBean.setPageIndex(pageIndex - 1);
				} else {// 失败之后再减，有可能为0，小于0就直接设置为1
					requestBean.setPageNo(1);
					requestBean.setPageIndex(1);
				}
				uiHandler.sendEmptyMessage(MSG_FOOTER_IDLE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			MianJingResponseBean bean = JsonUtil.parseMianJingResponse(result);
			if (bean != null) {
				responseList = bean.getBaseInfoList();
				totalCount = bean.getCount();
				countBuilder = new StringBuilder();
				countBuilder.append("共有").append(totalCount).append("条面试经验");
			}
			if (responseList != null && responseList.size() > 0) {
				// Advanced before posting, so the next load-more asks for the following page.
				requestData.page++;
				Message message = uiHandler.obtainMessage();
				message.what = MSG_UPDATE_LIST;
				message.arg1 = mode;
				uiHandler.sendMessage(message);
			} else if (responseList == null) {
				handleEmptyResult();
			} else {
				uiHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
			}
		}

		@Override
		public void onDone() {
			if (!responded) {
				loadFailed = true;
				uiHandler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR_VIEW);
				switch (mode) {
				case LOAD_MODE_REFRESH:
					Message message = uiHandler.obtainMessage();
					message.what = MSG_STOP_REFRESH;
					uiHandler.sendMessage(message);
					break;
				case LOAD_MODE_INIT:
					uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case LOAD_MODE_MORE:
					uiHandler.sendEmptyMessage(MSG_FOOTER_IDLE);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onSend() {
			if (showLoading) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onFailure(NetworkException ex) {
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(MSG_NETWORK_UNAVAILABLE).sendToTarget();
		}
	}

	/**
	 * 下拉刷新监听
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		/**
		 * Pull-up loads more only after a failure. Otherwise the indicator closes at once, and
		 * paging is left to the footer tap.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (loadFailed) {
				loadData(requestData, LOAD_MODE_MORE, false);
				return;
			}
			pullListView.onRefreshComplete();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			requestData.page = 1;
			loadData(requestData, LOAD_MODE_REFRESH, false);
		}

	}

	@Override
	public View createFooterView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(
				R.layout.layout_corp_fragment_footer_exp, null);
		pubButton = (LinearLayout) footerView.findViewById(R.id.btn_pub);
		pubButton.setOnClickListener(this);
		return footerView;
	}

}
