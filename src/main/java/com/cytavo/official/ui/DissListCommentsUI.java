/*
 * Shows one discussion topic with its author and company details in a list header, followed by a
 * paged list of comments, and lets the user post a comment or reply to one. Topic data comes from
 * intent extras; comment pages are fetched through NetworkManager by a CommentListCallback, which
 * stores the page and count in shared fields and posts messages to UiHandler, the one place that
 * rebuilds the list and toggles loading views. Tapping the footer asks for the next page, and
 * tapping a comment makes it the reply target. After a successful post, the activity broadcasts an
 * action that its own receiver turns into a reload from page one.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.DianPingDetailAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title button, header views, footer and send button, as the
 * row-click listener for the comment list, and as the text watcher for the input box.
 */
public class DissListCommentsUI extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	// ---------------------------------------------------------------------------------------------------------//
	// Activity传递参数常量
	// ---------------------------------------------------------------------------------------------------------//
	public static final String EXTRA_INFO = "infor";

	// ---------------------------------------------------------------------------------------------------------//
	// tab 角标常量
	// ---------------------------------------------------------------------------------------------------------//
	public static final String TAB_INDEX_EXTRA = "tab_index";
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	public static final int TAB_FOURTH = 3;
	public static final int TAB_FIFTH = 4;

	/**
	 * Header row added to the list, so list positions are shifted by one compared with
	 * commentInfos indexes.
	 */
	private View headerView;
	TextView authorNameView;
	private TextView companyNameView;
	TextView createTimeView;
	ImageView logoView;
	/**
	 * Topic passed under the "infor2" extra; when present, its fields override those of
	 * companyTopic in onCreate and onClick.
	 */
	ListTopicsBean topicBean;
	TextView titleView;
	TextView contentView;
	TextView commentCountView;
	ImageView authorAvatarView;
	TextView checkAllText;
	LinearLayout contentLayout;
	// ---------------------------------------------------------------------------------------------------------//
	// 初始化加载常量
	// ---------------------------------------------------------------------------------------------------------//
	/** 初始化加载 */
	public static final int LOAD_MODE_INIT = 0;
	/** 下拉刷新 */
	public static final int LOAD_MODE_REFRESH = 1;
	/** 上拉加载 */
	public static final int LOAD_MODE_MORE = 2;

	// ---------------------------------------------------------------------------------------------------------//
	// Handle处理的消息常量
	// ---------------------------------------------------------------------------------------------------------//
	/** 隐藏返回顶部 */
	private static final int MSG_HIDE_BACK_TOP = 5;
	/** 显示返回顶部 */
	private static final int MSG_SHOW_BACK_TOP = 6;
	/** 重新加载 */
	private static final int MSG_RELOAD = 7;
	/** 加载失败 */
	private static final int MSG_LOAD_FAILED = 8;
	/** 回复成功 */
	private static final int MSG_REPLY_SUCCESS = 100;
	/** 回复失败 */
	private static final int MSG_REPLY_FAILED = 101;
	/**
	 * Every MSG_ value is one case in the single UiHandler switch, so values must stay distinct;
	 * the offsets below give 17002 to 17006.
	 */
	private static final int MSG_NONE = 0;
	/** 显示对话框 */
	private static final int MSG_SHOW_LOADING = 17001;
	/** 列表加载完成 */
	private static final int MSG_LIST_LOADED = MSG_SHOW_LOADING + 1;
	/** 异常请求提示 */
	private static final int MSG_LOAD_ERROR_TOAST = MSG_SHOW_LOADING + 2;
	/** 关闭加载框 */
	private static final int MSG_CLOSE_LOADING = MSG_SHOW_LOADING + 3;
	private static final int MSG_RETRY_REQUEST = MSG_SHOW_LOADING + 4;
	/** 隐藏footer */
	private static final int MSG_HIDE_FOOTER_PROGRESS = MSG_SHOW_LOADING + 5;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NO_NETWORK = 888888;
	private static final int MSG_NO_DATA = 777777;
	private static final int MSG_HIDE_NETWORK_ERROR_VIEW = 666666;

	private ListView commentListView;
	private EditText commentInput;
	/**
	 * commentInfos backs the adapter and keeps every page shown so far; fetchedComments holds only
	 * the latest page, written by the callback and read by the handler.
	 */
	private ArrayList<CommentInfosBean> commentInfos, fetchedComments;
	private DianPingDetailAdapter commentAdapter;
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity, and
	 * messages posted from request callbacks are handled there.
	 */
	private UiHandler handler = new UiHandler();

	/**
	 * Topic sent with list and post requests; a negative value stops the send button from posting.
	 */
	private int topicId;
	/**
	 * Page number of the last requested page; set back to 1 on reload and incremented before each
	 * footer load.
	 */
	private int pageIndex = 1;
	/**
	 * Requested page size; the footer check in MSG_LIST_LOADED uses the same count of 30 to decide
	 * whether more pages may exist.
	 */
	private int pageSize = 30;
	private DisCompanyBean companyTopic;
	public long corpId = 0;
	private Context context;
	private RequestData requestData;
	private RequestListBean pageRequest;
	/** 网络请求管理 */
	private NetworkManager requestManager;
	private Button sendButton;
	private boolean pendingRequest;
	private String tempText;
	private int totalCount;
	private LinearLayout queryAllTopicsLayout;

	int pendingIndex = 1;
	/**
	 * Set after the first request whose callback reaches onDone without an empty-response path;
	 * the footer only loads more pages once this is true.
	 */
	private boolean hasLoadedPage;
	/** 评论分页footer */
	private View footerView, footerLayout, footerProgress;
	private TextView footerMoreText;

	/** 准备回复的评论 */
	private CommentInfosBean replyTarget;
	/** 策略评论的更新 */
	private BroadcastReceiver strategyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The same action is broadcast by MSG_REPLY_SUCCESS, so a new comment posted here
			// reloads this screen from page one.
			if (intent.getAction().equals("strategy_info_Send")) {
				handler.sendEmptyMessage(MSG_RELOAD);
			}
		}
	};

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private TextView networkErrorView;
	private ImageView scrollTopButton;
	private AppPreferences userManager;

	long companyId = 0;

	private String companyName;

	private int resultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView with a title string is the two-argument form from
		// BaseCustomTitleActivity, which also sets up title_btn_save and ll_title_btn_save used in
		// initView.
		setContentView(R.layout.disslistcomments, getString(R.string.topic_detail));

		context = this;
		userManager = AppPreferences.getInstance(context);

		// topicId is resolved in order: companyTopic, then topicBean, then the "commentId" extra,
		// each later source overwriting the one before.
		companyTopic = (DisCompanyBean) getIntent().getSerializableExtra(EXTRA_INFO);
		topicBean = (ListTopicsBean) getIntent().getSerializableExtra("infor2");
		if (companyTopic != null) {
			topicId = companyTopic.getTopicId();
		}
		if (topicBean != null) {
			topicId = topicBean.getTopicId();
			corpId = topicBean.getCorpId();
			companyName = topicBean.getCompanyName();
		}
		// Falls back to the "corpId" extra only when no topicBean supplied a non-zero id; with
		// neither, the value becomes -1.
		if (corpId == 0) {
			corpId = getIntent().getLongExtra("corpId", -1);
		}
		if (StringUtils.isEmpty(companyName)) {
			companyName = getIntent().getStringExtra("company");
		}
		String commentId = getIntent().getStringExtra("commentId");
		if (!StringUtils.isEmpty(commentId)) {
			// An unparsable commentId is only logged, leaving topicId from the beans.
			try {
				topicId = StringUtils.toInt(commentId);
			} catch (NumberFormatException e) {
				CrashHandler.saveCrashLog(e);
			}
		}
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
		// The order matters: initView finds the list and footer views, initHeader adds the header
		// before initData sets the adapter, and initData builds requestData, which the first
		// loadComments needs.
		initView();
		initHeader();
		initData();
		loadComments(requestData, LOAD_MODE_INIT, true);

		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerStrategyReceiver();
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		pageRequest = new RequestListBean();
		commentInfos = new ArrayList<CommentInfosBean>();
		commentAdapter = new DianPingDetailAdapter(context, commentInfos);
		// The header is already attached by initHeader at this point, which older ListView
		// versions require before setAdapter.
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);
		// 默认加载第一页的数据
		requestData = new RequestData();
		requestData.page = pageIndex;
		requestData.pagesize = pageSize;
		requestData.topicId = topicId;
		// 预先设置初始化状态
		networkErrorView.setVisibility(View.GONE);
		// The footer starts detached; MSG_LIST_LOADED attaches it only after a full page arrives.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化页面内容
	 */
	private void initView() {
		title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);

		requestManager = NetworkManager.getInstance(context);
		commentListView = (ListView) findViewById(R.id.listComments);
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		commentListView.setDivider(null);
		commentListView.setDividerHeight(0);
		commentListView.setSelector(R.drawable.selector_career_talk_item);
		networkErrorView.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.input_edit);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);

		// The footer is inflated once and reused; setFooterVisible adds or removes this same view
		// instead of inflating again.
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(this);

		commentInput.addTextChangedListener(this);
		findViewById(R.id.zanLayout).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_company:
			Intent intent = new Intent(context, CompanyIndexUI.class);
			intent.putExtra("corpId", corpId);
			startActivity(intent);
			break;
		// Share button: it only resolves topicId again from the beans, with no other action in
		// this branch.
		case R.id.ll_title_btn_save:
			if (companyTopic != null) {
				topicId = companyTopic.getTopicId();
			}
			if (topicBean != null) {
				topicId = topicBean.getTopicId();
			}
			break;

		case R.id.authorAvatar:
			String token = "";
			if (companyTopic != null) {
				token = Long.toString(companyTopic.getAuthorId());
				// An isAnonymous value of 0 ends the branch here, so no profile card opens for
				// that author.
				if (companyTopic.getIsAnonymous() == 0) {
					break;
				}
			} else if (topicBean != null) {
				token = Long.toString(topicBean.getAuthorId());
				if (topicBean.getIsAnonymous() == 0) {
					break;
				}
			}
			// A token of "" or "0" means no author id was found and nothing opens; the current
			// user's own id opens the card with no "uid" extra, any other id passes it as an int.
			if (!StringUtils.isEmpty(token) && !"0".equals(token)) {
				if (CytavoApp.getInstance().getUserToken().equals(token)) {
					Intent Sintent = new Intent(context, SelfCardActivity.class);
					context.startActivity(Sintent);
				} else {
					Intent Sintent = new Intent(context, SelfCardActivity.class);
					Sintent.putExtra("uid", Integer.parseInt(token));
					context.startActivity(Sintent);
				}
			}

			break;

		case R.id.footer:
			// A visible progress bar means a page request is already running, so repeated taps do
			// not start a second one.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				break;
			}
			LogUtils.d("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			if (hasLoadedPage && commentInfos.size() > 0) {
				// Pre-increment makes the request ask for the next page, e.g. pageIndex 1 becomes
				// 2 before loadComments runs.
				requestData.page = ++pageIndex;
				loadComments(requestData, LOAD_MODE_MORE, true);
			}
			break;
		case R.id.send_btn:
			// 评论内容发送
			String content = commentInput.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				break;
			}
			DissRequestBean dissRequestBean = new DissRequestBean();
			// Posts need topicId 0 or higher; a negative id, such as one left unresolved, ends the
			// branch without a request.
			if (topicId >= 0) {
				dissRequestBean.topicId = topicId;
			} else {
				break;
			}

			dissRequestBean.content = content;
			dissRequestBean.anonymous = 1;
			// With no reply target, repliedId 0 marks a top-level comment; otherwise the selected
			// comment's id is sent.
			if (replyTarget == null) {
				dissRequestBean.repliedId = 0;
				submitComment(dissRequestBean, 0);
			} else {
				dissRequestBean.repliedId = replyTarget.getCommentId();
				submitComment(dissRequestBean, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerStrategyReceiver in onCreate; the removal of pending messages below
		// keeps queued updates from reaching views after the activity is gone.
		context.unregisterReceiver(strategyReceiver);
		ViewRecycler.clearList(commentInfos);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

	}

	/**
	 * 负责处理UI线程的消息
	 * 
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Triggered by the strategy broadcast: restarts paging at page one and uses refresh
			// mode, so the list is cleared before the new page is added.
			case MSG_RELOAD:
				pageIndex = 1;
				requestData.page = pageIndex;
				loadComments(requestData, LOAD_MODE_REFRESH, true);
				break;

			case MSG_HIDE_BACK_TOP:
				scrollTopButton.setVisibility(View.GONE);
				break;

			case MSG_SHOW_BACK_TOP:
				scrollTopButton.setVisibility(View.VISIBLE);
				break;

			case MSG_HIDE_FOOTER_PROGRESS:
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;

			case MSG_HIDE_NETWORK_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;

			case MSG_RETRY_REQUEST:
				break;

			case MSG_LOAD_ERROR_TOAST:
				ToastFactory.getToast(context, getString(R.string.system_error)).show();
				break;

			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;

			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;

			case MSG_LIST_LOADED:
				closeLoadingDialog();
				// INIT and REFRESH clear the list and fall through to MORE, which keeps existing
				// rows; any other mode returns without touching the list.
				switch (msg.arg1) {
				case LOAD_MODE_REFRESH:
				case LOAD_MODE_INIT:
					if (commentInfos != null) {
						commentInfos.clear();
					} else {
						commentInfos = new ArrayList<CommentInfosBean>();
					}
				case LOAD_MODE_MORE:
					break;
				default:
					return;
				}
				// 添加需要插入的数据
				if (fetchedComments != null) {
					commentInfos.addAll(fetchedComments);
				}
				commentCountView.setText(String.valueOf(totalCount));
				commentAdapter.notifyDataSetChanged();
				// 判断是否能够获得完全分页
				if (fetchedComments != null && (fetchedComments == null || fetchedComments.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				break;

			case MSG_REPLY_SUCCESS:
				closeLoadingDialog();
				// Clearing the input and the reply target makes the next send a top-level comment
				// again.
				commentInput.setText("");
				replyTarget = null;
				ToastFactory.getToast(DissListCommentsUI.this.context, getString(R.string.strategy_pinglun_repl))
						.show();

				Intent intent = new Intent();
				intent.setAction("strategy_info_Send");
				sendBroadcast(intent);
				break;

			case MSG_LOAD_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(DissListCommentsUI.this.context, getString(R.string.dis_faile)).show();
				break;

			case MSG_REPLY_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(DissListCommentsUI.this.context, getString(R.string.dis_faile)).show();
				break;

			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context, getString(R.string.network_error)).show();
				break;

			case MSG_NO_NETWORK:
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				break;

			case MSG_NO_DATA:
				ToastFactory.getToast(context, getString(R.string.data_null)).show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 评论列表请求回调
	 * 
	 */
	class CommentListCallback implements ResultListener {
		/** 是否已经处理过空结果 */
		private boolean finished = false;
		/** 加载模式 */
		private int loadMode;
		/** 是否显示加载框 */
		private boolean showLoading;

		public CommentListCallback(int loadMode, boolean showLoading) {
			this.loadMode = loadMode;
			this.showLoading = showLoading;
		}

		@Override
		public void onSend() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onFailure(NetworkException error) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			ListCommentsBean dataBean = JsonUtil.parseListComments(result);
			// On a parsed result, the page and total are stored in shared fields first, and the
			// message with the load mode in arg1 tells the handler how to merge them.
			if (dataBean != null) {
				fetchedComments = dataBean.getCommentInfos();
				totalCount = dataBean.getCount();
				Message msg = handler.obtainMessage();
				msg.what = MSG_LIST_LOADED;
				msg.arg1 = loadMode;
				handler.sendMessage(msg);
			} else {
				// An unparsable response counts as empty only when no page was ever fetched; after
				// earlier pages it shows the system error toast instead.
				if (fetchedComments == null) {
					handleEmptyResponse();
				} else {
					resultCode = 0;
					handler.sendEmptyMessage(MSG_LOAD_ERROR_TOAST);
				}
			}
		}

		/**
		 * 处理空的返回结果
		 */
		private void handleEmptyResponse() {
			finished = true;
			// The no-data toast appears only when nothing has loaded yet and the list is empty,
			// i.e. on a first load.
			if (!hasLoadedPage && commentInfos.size() == 0) {
				// 第一页加载没有数据的情况
				handler.sendEmptyMessage(MSG_NO_DATA);
			}
			switch (loadMode) {
			case LOAD_MODE_INIT:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case LOAD_MODE_MORE:
				// Steps pageRequest back by one page, never below 1: page 3 becomes 2, page 1
				// stays 1.
				int pageNo = pageRequest.getPageNo();
				if (pageNo > 1) {
					pageRequest.setPageNo(--pageNo);
					pageRequest.setPageIndex(pageNo);
				} else {
					pageRequest.setPageNo(1);
					pageRequest.setPageIndex(1);
				}
				handler.sendEmptyMessage(MSG_HIDE_FOOTER_PROGRESS);
				break;
			case LOAD_MODE_REFRESH:
				Message retryMsg = handler.obtainMessage();
				retryMsg.what = MSG_RETRY_REQUEST;
				handler.sendMessage(retryMsg);
				break;
			}
		}

		@Override
		public void onDone() {
			if (finished) {
				return;
			}
			// Marks that a page finished normally, which allows footer loads from then on.
			hasLoadedPage = true;
			handler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR_VIEW);
			switch (loadMode) {
			case LOAD_MODE_INIT:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case LOAD_MODE_MORE:
				handler.sendEmptyMessage(MSG_HIDE_FOOTER_PROGRESS);
				break;
			case LOAD_MODE_REFRESH:
				Message retryMsg = handler.obtainMessage();
				retryMsg.what = MSG_RETRY_REQUEST;
				handler.sendMessage(retryMsg);
				break;
			}
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// 点击header部分
		if (position == 0) {
			return;
		}
		// Positions past the last comment, such as the footer, are ignored: with 5 comments the
		// footer is position 6, and 5 < 6 returns.
		if (commentInfos == null || commentInfos.size() <= 0 || commentInfos.size() < position) {
			return;
		}

		// The header offset is removed here: position 3 maps to commentInfos index 2.
		CommentInfosBean item = commentInfos.get(position - 1);
		if (item == null) {
			return;
		}

		if (item.getCommentId() > 0) {
			String authorName = "";
			// An anonymous value of 1 shows the stored user name; any other value uses the
			// anonymous label string.
			if (item.getAnonymous() == 1) {
				authorName = item.getUserName();
			} else {
				authorName = getResources().getString(R.string.niming);
			}
			if (!StringUtils.isEmpty(authorName)) {
				StringBuilder builder = new StringBuilder();
				builder.append(context.getResources().getString(R.string.discussion_detail_reply));
				builder.append(authorName);
				builder.append(":");
				String repliedTo = builder.toString();
				commentInput.setText(repliedTo);
				// Places the cursor after the reply prefix so typing continues after it.
				commentInput.setSelection(repliedTo.length());
			}
			// 设置回复对象
			replyTarget = item;
			showKeyboard();
		}
	}

	/**
	 * 注册策略信息广播监听者
	 */
	private void registerStrategyReceiver() {
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("strategy_info_Send");
		context.registerReceiver(strategyReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onEvent(context,
				context.getResources().getString(R.string.CHECK_DISCUSSION).trim());

	}

	/**
	 * 描述：显示输入法.
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentInput, 0);
	}

	/**
	 * 更改号脚栏状态
	 * 
	 * @param isVisible
	 *            是否显示footer
	 */
	private void setFooterVisible(boolean isVisible) {
		// The footer count acts as a guard, so calling with the same value twice neither adds a
		// second footer nor removes a missing one.
		if (isVisible && commentListView.getFooterViewsCount() == 0) {
			commentListView.addFooterView(footerView);
		}
		if (!isVisible && commentListView.getFooterViewsCount() > 0) {
			commentListView.removeFooterView(footerView);
		}
	}

	/**
	 * 加载评论
	 * 
	 * @param loadMode
	 *            加载模式（初始化、刷新、加载更多）
	 * @param showLoading
	 *            是否显示页面加载状态显示
	 */
	private void loadComments(RequestData requestData, int loadMode, boolean showLoading) {
		// Only the initial load hides the network error banner first; refresh and more keep its
		// current state.
		if (loadMode == LOAD_MODE_INIT && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		// Copies the current topicId in on every call, so a changed topicId is used by the next
		// request.
		requestData.topicId = topicId;
		NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.COMMENT_LIST,
				JsonUtil.toJson(requestData), new CommentListCallback(loadMode, showLoading));
	}

	/**
	 * 发送评论
	 * 
	 * @param dissRequestBean
	 *            评论请求信息
	 * 
	 * @param pendingIndex
	 *            是否回复留言
	 */
	private void submitComment(DissRequestBean dissRequestBean, final int pendingIndex) {
		NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.COMMENT_ADD,
				JsonUtil.toJson(dissRequestBean), new MessageCallback() {

					@Override
					public void parseResult(String result) {

					}

					@Override
					public void onResult(String result) {
						try {
							JSONObject object = new JSONObject(result);
							int state = object.getInt("code");
							// Response code 0 is success, 100 shows the blacklist message, and any
							// other code or unparsable body counts as a failed reply.
							if (state == 0) {
								handler.sendEmptyMessage(MSG_REPLY_SUCCESS);
							} else if (state == 100) {
								// The blacklist path updates views directly through runOnUiThread
								// instead of a handler message.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										closeLoadingDialog();
										ToastFactory.showToast(
												DissListCommentsUI.this.context,
												DissListCommentsUI.this.context
														.getResources().getString(
																R.string.comment_in_blacklist));
									}
								});
							} else {
								handler.sendEmptyMessage(MSG_REPLY_FAILED);
							}
						} catch (JSONException exception) {
							handler.sendEmptyMessage(MSG_REPLY_FAILED);
							CrashHandler.saveCrashLog(exception);
						}
					}

					@Override
					public void onDone() {
						setCancelled(false);
						// onFinish sets paused, so after a failure or no-network callback onDone
						// leaves the loading dialog to other messages.
						if (!paused) {
							handler.sendEmptyMessage(MSG_CLOSE_LOADING);
						}
					}

					@Override
					public void onSend() {
						setCancelled(true);
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onFinish() {
						setCancelled(false);
						paused = true;
						handler.sendEmptyMessage(MSG_NO_DATA);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
						// The no-network path also runs onFinish, which posts MSG_NO_DATA after
						// the network toast.
						onFinish();
					}

					@Override
					public void onFailure(NetworkException error) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						onFinish();
					}
				});
	}

	/**
	 * 评论列表请求参数
	 * 
	 */
	class RequestData extends CommonParams {
		/** 话题ID */
		int topicId;
		/** 页码 */
		int page;
		/** 分页大小 */
		int pagesize;
	}

	/**
	 * 评论POST请求实体类
	 * 
	 */
	class DissRequestBean extends CommonParams {
		// 是否匿名
		int anonymous;
		// 内容
		String content;
		// 被评论的评论id
		int repliedId;
		// 话题id
		int topicId;
	}

	@Override
	public void afterTextChanged(Editable text) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence content, int start, int before, int count) {
		// The send button is enabled whenever any text is present, so whitespace-only text enables
		// it while the click handler ignores it after trimming.
		sendButton.setEnabled(!TextUtils.isEmpty(content));
	}

	/**
	 * 
	 * 描述：初始化头部
	 */
	private void initHeader() {
		headerView = getLayoutInflater().inflate(R.layout.disitemhead, null);

		queryAllTopicsLayout = (LinearLayout) headerView.findViewById(R.id.queryAllTopcis);
		commentCountView = (TextView) headerView.findViewById(R.id.countShu);

		companyNameView = (TextView) headerView.findViewById(R.id.tv_company);
		authorNameView = (TextView) headerView.findViewById(R.id.authorName);
		titleView = (TextView) headerView.findViewById(R.id.title);
		contentView = (TextView) headerView.findViewById(R.id.contents);
		createTimeView = (TextView) headerView.findViewById(R.id.createTime);
		authorAvatarView = (ImageView) headerView.findViewById(R.id.authorAvatar);
		logoView = (ImageView) headerView.findViewById(R.id.logoUrl);

		checkAllText = (TextView) headerView.findViewById(R.id.textval);
		checkAllText.setText(getResources().getString(R.string.check_all_dis));
		contentLayout = (LinearLayout) headerView.findViewById(R.id.dislayout);
		contentLayout.setVisibility(View.GONE);

		authorAvatarView.setOnClickListener(this);
		companyNameView.setOnClickListener(this);
		if (companyTopic != null) {
			// companyId comes from the topic bean and feeds the all-topics click, while corpId
			// from onCreate feeds the company name click.
			companyId = companyTopic.getCorpId();
			// An isAnonymous value of 1 shows the author's name and avatar; other values show the
			// anonymous label and the default avatar.
			if (companyTopic.getIsAnonymous() == 1) {
				authorNameView.setText(companyTopic.getAuthorName());
				imageLoader.displayImage(companyTopic.getAuthorAvatar(), authorAvatarView,
						imageOptions);
			} else {
				authorNameView.setText(getResources().getString(R.string.niming));
				authorAvatarView.setImageResource(R.drawable.icon_avatar_default);
			}
			companyNameView.setText(companyTopic.getCompanyName());
			titleView.setText(companyTopic.getTitle());
			contentView.setText(TextUtil.filterString(companyTopic.getContents()));
			createTimeView.setText("发布于"
					+ DateUtil.getFormatTime(companyTopic.getCreateTimeInMain()));
			imageLoader.displayImage(companyTopic.getLogoUrl(), logoView, imageOptions);

		} else if (topicBean != null) {
			companyId = topicBean.getCorpId();

			if (topicBean.getIsAnonymous() == 1) {
				authorNameView.setText(topicBean.getAuthorName());
				imageLoader.displayImage(topicBean.getAuthorAvatar(), authorAvatarView, imageOptions);
			} else {
				authorNameView.setText(getResources().getString(R.string.niming));
				authorAvatarView.setImageResource(R.drawable.icon_avatar_default);
			}
			companyNameView.setText(topicBean.getCompanyName());
			titleView.setText(topicBean.getTitle());
			contentView.setText(TextUtil.filterString(topicBean.getContents()));
			createTimeView.setText("发布于"
					+ DateUtil.getFormatTime(topicBean.getCreateTimeInMain()));
			imageLoader.displayImage(topicBean.getLogoUrl(), logoView, imageOptions);
		}

		// A company name from the bean or the "company" extra replaces any name set above.
		if (!StringUtils.isEmpty(companyName)) {
			companyNameView.setText(companyName);
		}

		queryAllTopicsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("corpId", companyId);
				intent.setClass(context, DissListByTopicIdUI.class);
				startActivity(intent);
			}
		});

		// Added here before initData calls setAdapter, which is why initHeader runs ahead of
		// initData in onCreate.
		commentListView.addHeaderView(headerView);

	}

}
