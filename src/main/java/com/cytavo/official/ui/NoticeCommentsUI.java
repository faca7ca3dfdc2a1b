/*
 * Shows one discussion topic as a list header, with its comments below and an input box for
 * posting a comment or a reply. onCreate reads the intent extras, builds the views and calls
 * loadDetail. When the detail parses, loadDetail stores topicDetail, posts MSG_DETAIL_UPDATED and
 * requests the first page of comments. Network callbacks only write shared fields (topicDetail,
 * pendingComments, commentCount) and post messages, and UiHandler applies every view change. A
 * successful post broadcasts "strategy_info_Send", and this activity's own receiver turns that
 * broadcast into a refresh of the comment list.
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
import com.cytavo.official.bean.DianPingBean;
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
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 精彩点评详情页面
 * 
 */
public class NoticeCommentsUI extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	/** 点评详情更新消息id */
	private static final int MSG_DETAIL_UPDATED = 888;
	public static final String EXTRA_INFO_KEY = "infor";

	/** 第1个标签 */
	public static final int TAB_FIRST = 0;
	/** 第2个标签 */
	public static final int TAB_SECOND = 1;
	/** 第3个标签 */
	public static final int TAB_THIRD = 2;
	/** 当前标签的传递标识 */
	public static final String EXTRA_TAB_INDEX_KEY = "tab_index";

	/***
	 * 首次加载
	 */
	public static final int LOAD_MODE_INIT = 0;

	/***
	 * 刷新
	 */
	public static final int LOAD_MODE_REFRESH = 1;

	/***
	 * 加载更多
	 */
	public static final int LOAD_MODE_MORE = 2;

	public static final int MODE_3 = 3;

	public static final int MODE_4 = 4;

	/** 消息类型:隐藏空数据图片 */
	private static final int MSG_HIDE_EMPTY = 5;

	/** 消息类型:显示空数据图片 */
	private static final int MSG_SHOW_EMPTY = 6;
	/**
	 * 消息类型：刷新回复数据成功
	 */
	private static final int MSG_STRATEGY_REFRESH = 7;

	/** 消息类型:请求失败 */
	private static final int MSG_REQUEST_FAILED = 8;
	/**
	 * 消息类型：回复成功
	 */
	private static final int MSG_COMMENT_SENT = 100;
	/**
	 * 消息类型:回复失败
	 */
	private static final int MSG_COMMENT_FAILED = 101;

	private static final int MSG_ZERO = 0;
	/**
	 * 消息类型:显示加载框
	 */
	private static final int MSG_SHOW_LOADING = 17001;
	/**
	 * 消息类型：加载评论完毕
	 */
	private static final int MSG_COMMENTS_LOADED = 17002;
	/**
	 * 消息类型:加载评论错误
	 */
	private static final int MSG_LOAD_FAILED = 17003;
	/**
	 * 消息类型:关闭加载框
	 */
	private static final int MSG_CLOSE_LOADING = 17004;
	/**
	 * 消息类型:刷新结束
	 */
	private static final int MSG_LOAD_RETRY = 17005;
	/**
	 * 尾布局加载一页重置
	 */
	private static final int MSG_FOOTER_RESET = 17006;

	/**
	 * 没有网络
	 */
	private static final int MSG_NETWORK_ERROR = 999999;

	/**
	 * 网络没有数据
	 */
	private static final int MSG_NETWORK_NULL = 888888;

	/**
	 * Shows the data_null toast; the sendComment callback's onFinish posts it after a no-network
	 * or failure callback.
	 */
	private static final int MSG_DATA_NULL = 777777;

	/**
	 * 网络异常提示隐藏
	 */
	private static final int MSG_HIDE_ATTENTION = 666666;

	/**
	 * 消息类型:刷新评论完毕
	 */
	private static final int MSG_COMMENTS_REFRESHED = 17007;

	/**
	 * Inflated in initHeader and added as the list's first row, so every comment's list position
	 * is one higher than its index in comments.
	 */
	private View headerView;

	/**
	 * Stays null until loadDetail parses a response; the click handlers that need it return early
	 * while it is null.
	 */
	private DianPingBean topicDetail;
	/** 异步加载图片 */
	private DisplayImageOptions imageOptions;
	/** 图片加载器 */
	private ImageLoader imageLoader;

	/** 作者 */
	TextView authorNameText;
	/** 标题 */
	TextView titleText;
	/** 内容 */
	TextView contentsText;
	/** 公司名称 */
	private TextView companyText;
	/** 点评id */
	String noticeId;
	/** 评论数目 */
	TextView countText;
	/** logo图片 */
	ImageView logoView, authorAvatarView;
	/** 创建时间 */
	TextView createTimeText;
	/** 文字区域 */
	TextView checkAllText;
	/** 全部点评-父布局 */
	LinearLayout disLayout;
	private ListView commentList;
	/** 评论列表 */
	private ArrayList<CommentInfosBean> comments;
	/**
	 * The latest page parsed by a listener, handed to UiHandler through this field; its size also
	 * decides whether the load-more footer is shown.
	 */
	private ArrayList<CommentInfosBean> pendingComments;
	/** 评论总数 */
	private int commentCount;
	private NetworkManager protocolManager;
	private boolean loadingMore;
	/**
	 * Wraps the same comments list object, so the list is changed in place (clear and addAll) and
	 * then notifyDataSetChanged is called.
	 */
	private DianPingDetailAdapter commentAdapter;
	/**
	 * Its paging fields are filled in initData only when initialized is true; finishLoad steps its
	 * page number back by one, stopping at 1.
	 */
	private RequestListBean listRequest;
	/**
	 * The body for every comment-list request; requestComments overwrites its topicId and page on
	 * each call.
	 */
	private RequestData requestData;
	/**
	 * Set to true by a listener's onDone when finishLoad has not run; the footer click requests
	 * more only while this is true.
	 */
	private boolean reachedEnd;
	/**
	 * Attached and detached through setFooterVisible, which keeps at most one copy in the list.
	 */
	private View footerView;
	/***
	 * 点击加载更多-父布局
	 */
	private View footerClickArea;
	/** 查看全部点评 */
	private LinearLayout queryAllLayout;
	/** 当前点评topicId */
	private int topicId;
	/**
	 * 尾布局定义---加载进度条
	 */
	private View footerProgress;
	/**
	 * 尾布局定义---加点击更多
	 */
	private TextView footerMoreText;
	/**
	 * 网络异常布局
	 */
	private TextView networkErrorText;
	/**
	 * 用户uid
	 */
	private String userId;

	private ImageView emptyImage;
	/**
	 * Chooses which request object initData prepares: the listRequest paging fields when true, or
	 * a new requestData when false.
	 */
	private boolean initialized = false;
	private AppPreferences userHelper;
	/** 输入框 */
	private EditText inputEdit;
	/** 发送按钮 */
	private Button sendButton;
	/** 要回复的人的评论 */
	private CommentInfosBean replyTarget;
	/** 上下文 */
	private Context context;
	/** UI控制器 */
	private UiHandler uiHandler = new UiHandler();

	private int pageNo = 1;

	private int pageSize = 30;

	/**
	 * Page number sent with comment requests. A parsed response advances it, and any mode other
	 * than load-more resets it to 1. For example, the first load sends page 1 and leaves it at 2,
	 * a footer click sends 2 and leaves 3, and a refresh sends 1 again.
	 */
	private int pageIndex = 1;

	/** 广播接收者，用于接收策略评论数据 **/
	private BroadcastReceiver strategyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reacts only to the action registered in registerStrategyReceiver, which
			// MSG_COMMENT_SENT broadcasts. The refresh itself is passed to uiHandler.
			if (action.equals("strategy_info_Send")) {
				uiHandler.sendEmptyMessage(MSG_STRATEGY_REFRESH);
			}
		}
	};

	/**
	 * 评论等信息
	 */
	ListTopicsBean listTopic;

	/**
	 * 加载详情工具
	 */
	GetDetail detailTask = null;
	/**
	 * 评论类型
	 */
	int commentType = 0;

	/**
	 * Copied from whichever topic object is present when initHeader runs.
	 */
	private long corpId = 0;

	/***
	 * 初始化数据
	 */
	private void initData() {
		// Must run after initView and initHeader, because it uses commentList, networkErrorText
		// and the footer views they create.
		listRequest = new RequestListBean();
		comments = new ArrayList<CommentInfosBean>();
		// The adapter receives the comments list created on the line before.
		commentAdapter = new DianPingDetailAdapter(context, comments);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(this);
		if (initialized) {
			listRequest.setPageNo(pageNo);
			listRequest.setPageIndex(pageNo);
			listRequest.setPageSize(pageSize);
			userId = userHelper.getUid();
			listRequest.setUid(userId);
			listRequest.setSearchType(0);
		} else {
			// The page size of 30 matches the threshold UiHandler uses to decide whether a full
			// page arrived and the footer should offer more.
			requestData = new RequestData();
			requestData.pagesize = 30;
			requestData.topicId = topicId;
		}
		// 初始化网络连接状态
		networkErrorText.setVisibility(View.GONE);
		// The footer stays detached until a page of at least 30 comments arrives.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/***
	 * 找控件
	 */
	private void initView() {
		title_btn_save.setBackgroundResource(R.drawable.icon_share_white);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);
		protocolManager = NetworkManager.getInstance(context);
		commentList = (ListView) findViewById(R.id.listComments);
		networkErrorText = (TextView) findViewById(R.id.network_error_attention);
		commentList.setDivider(null);
		commentList.setDividerHeight(0);

		commentList.setSelector(R.drawable.selector_career_talk_item);
		networkErrorText.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		// Inflated with no parent; it is attached later only through addFooterView in
		// setFooterVisible.
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickArea = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerClickArea.setOnClickListener(this);
		inputEdit.addTextChangedListener(this);
		findViewById(R.id.zanLayout).setVisibility(View.GONE);
	}

	/*** 按钮点击事件集合 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_title_btn_save:
			if (topicDetail == null) {
				return;
			}
			break;
		case R.id.tv_company:
			if (topicDetail == null) {
				return;
			}
			// Opens the company page with the loaded detail's corpId.
			Intent intent = new Intent(context, CompanyIndexUI.class);
			intent.putExtra("corpId", topicDetail.getCorpId());
			startActivity(intent);
			break;
		case R.id.send_btn:
			// Input is trimmed, so text made only of spaces sends nothing even though
			// onTextChanged enabled the button.
			String text = inputEdit.getText().toString().trim();
			if (StringUtils.isEmpty(text)) {
				return;
			}
			DissRequestBean request = new DissRequestBean();

			// topicId is 0 when the commentId extra is missing or unparsable, and 0 still passes
			// this check.
			if (topicId >= 0) {
				request.topicId = topicId;
				request.content = text;
				// Always sends the flag 1. Elsewhere in this class, a flag of 1 is the case that
				// shows the real author name and avatar.
				request.anonymous = 1;
				// With no reply target this posts a top-level comment with repliedId 0. Otherwise
				// it replies to the comment chosen in onItemClick. replyTarget is cleared only
				// after a successful send.
				if (replyTarget == null) {
					request.repliedId = 0;
					sendComment(request, 0);

				} else {
					request.repliedId = replyTarget.getCommentId();
					sendComment(request, 1);
				}
			}

			break;
		case R.id.authorAvatar:
			// 点评详情
			String childAuthorId = "";
			if (null != topicDetail) {
				childAuthorId = Long.toString(topicDetail.getAuthorId());
				// An anonymity flag of 0 means no profile is opened.
				if (topicDetail.getIsAnonymous() == 0) {
					return;
				}
			} else if (null != listTopic) {
				childAuthorId = Long.toString(listTopic.getAuthorId());
				if (listTopic.getIsAnonymous() == 0) {
					return;
				}
			}
			if (!StringUtils.isEmpty(childAuthorId) && !"0".equals(childAuthorId)) {
				// Compares the current user token with the author id string. A match opens the
				// user's own card without a uid. Otherwise the id is parsed back to a long, which
				// always succeeds because it came from Long.toString.
				if (CytavoApp.getInstance().getUserToken().equals(childAuthorId)) {
					Intent intentmess = new Intent(context, SelfCardActivity.class);
					context.startActivity(intentmess);
				} else {
					Intent intentmess = new Intent(context, SelfCardActivity.class);
					intentmess.putExtra("uid", Long.parseLong(childAuthorId));
					context.startActivity(intentmess);
				}
			}
			break;

		case R.id.footer:
			// Ignores clicks while the progress bar is showing, so repeated taps cannot start
			// overlapping load-more requests.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtils.d("footView", "click");
			// 重置底部状态
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// Loads more only after a listener has finished (reachedEnd) and at least one comment
			// is shown. Otherwise the footer keeps showing progress and sends nothing.
			if (reachedEnd && comments.size() > 0) {

				requestComments(requestData, LOAD_MODE_MORE, true);

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disslistcomments, getString(R.string.topic_detail));
		context = this;
		userHelper = AppPreferences.getInstance(context);
		// noticeId stays null when the id extra is missing or not positive.
		long tempId = getIntent().getLongExtra("id", 0);
		if (tempId > 0) {
			noticeId = String.valueOf(tempId);
		}
		commentType = getIntent().getIntExtra("type", -1);
		// The commentId extra is a string parsed into topicId. A NumberFormatException is logged
		// and topicId keeps its default of 0.
		String tempTopicId = getIntent().getStringExtra("commentId");
		if (!StringUtils.isEmpty(tempTopicId)) {
			try {
				topicId = StringUtils.toInt(tempTopicId);
			} catch (NumberFormatException e) {
				CrashHandler.saveCrashLog(e);
			}
		}
		imageLoader = ImageLoader.getInstance();
		// Both the placeholder and the empty-URL image are bg_no_logo, and images are scaled
		// exactly to the target view.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
		// Order matters. initView creates commentList, initHeader adds the header row, and
		// initData then sets the adapter, because older Android releases require header views to
		// be added before setAdapter.
		initView();
		initHeader();
		initData();
		detailTask = new GetDetail();

		loadDetail(false);
		// Registered last and unregistered in onDestroy; without the unregister the activity would
		// leak its receiver.
		registerStrategyReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(strategyReceiver);
		ViewRecycler.clearList(comments);
		if (uiHandler != null) {
			// Drops queued messages so no handler case touches views after the activity is
			// destroyed.
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so the
	 * no-argument Handler binds to the main looper and handleMessage may update views.
	 */
	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				// 加载框
				showLoadingDialog();
				break;
			// Clears the input and the reply target, then broadcasts the action this activity
			// listens for, which reloads the comments in refresh mode.
			case MSG_COMMENT_SENT:
				closeLoadingDialog();
				inputEdit.setText("");
				replyTarget = null;
				ToastFactory.getToast(context, getString(R.string.strategy_pinglun_repl)).show();
				Intent intent = new Intent();
				intent.setAction("strategy_info_Send");
				sendBroadcast(intent);
				break;
			case MSG_COMMENTS_LOADED:
				// 加载完毕
				closeLoadingDialog();
				// Modes 0 (initial) and 1 (refresh) clear the list and then deliberately fall
				// through to case 2, which appends. Load-more only appends. For example, a first
				// page of 30 shows 30 rows with the footer; a later page of 12 makes 42 rows and
				// removes the footer.
				switch (msg.arg1) {
				case 0:
				case 1:
					if (comments != null)
						comments.clear();
					else
						comments = new ArrayList<CommentInfosBean>();
				case 2:
					if (pendingComments != null) {
						comments.addAll(pendingComments);
					}
					// Uses the total count from the latest response, not the number of rows shown.
					countText.setText("" + commentCount);
					commentAdapter.notifyDataSetChanged();
					// The footer appears only when the page held at least 30 items, the requested
					// page size.
					if (null != pendingComments && (pendingComments != null && pendingComments.size() >= 30)) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;
				}

				break;
			case MSG_COMMENT_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				break;
			case MSG_FOOTER_RESET:
				// 重置尾布局状态
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_NETWORK_ERROR:
				// 没有网络
				ToastFactory.getToast(context, getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				// 数据为空
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null)).show();
				break;
			case MSG_HIDE_EMPTY:
				emptyImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_EMPTY:
				emptyImage.setVisibility(View.VISIBLE);
				break;
			case MSG_STRATEGY_REFRESH:
				// Reloads from page 1, and the loading dialog is shown when the request is sent.
				requestComments(requestData, LOAD_MODE_REFRESH, true);
				break;
			case MSG_HIDE_ATTENTION:
				networkErrorText.setVisibility(View.GONE);
				break;
			case MSG_REQUEST_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				break;
			case MSG_DETAIL_UPDATED:
				// 详情加载完毕
				if (null != topicDetail) {
					// A flag of 1 shows the author's name and avatar; any other value shows the
					// anonymous label and the default avatar. This case also sets the company
					// name, which initHeader does not.
					if (topicDetail.getIsAnonymous() == 1) {
						authorNameText.setText(topicDetail.getAuthorName());
						imageLoader.displayImage(topicDetail.getAuthorAvatar(), authorAvatarView, imageOptions);
					} else {
						authorNameText.setText(getResources().getString(R.string.niming));
						authorAvatarView.setImageResource(R.drawable.icon_avatar_default);
					}
					companyText.setText(topicDetail.getCompanyName());
					titleText.setText(topicDetail.getTitle());
					contentsText.setText(TextUtil.filterString(topicDetail.getContents()));
					createTimeText.setText(TimeTools.getMMSSString(topicDetail.getCreateTime()));
					imageLoader.displayImage(topicDetail.getLogoUrl(), logoView, imageOptions);
				}

				break;
			}
		}
	}

	/**
	 * 点评详情请求
	 */
	class GetDetail extends CommonParams {
		String id;
		int type;
		String noticeId;
	}

	/***
	 * 点评详情查询
	 * 
	 * @param isTab
	 */
	private void loadDetail(final boolean isTab) {
		// The body carries topicId as a string, the fixed type value 7 and noticeId, which may be
		// null.
		GetDetail tempGet = new GetDetail();
		tempGet.id = String.valueOf(topicId);
		tempGet.type = 7;
		tempGet.noticeId = noticeId;
		NetworkManager.getInstance(NoticeCommentsUI.this).requestSimple(ApiUrls.BASE_URL + ApiUrls.NOTICE_DETAIL,
				JsonUtil.toJson(tempGet), new MessageCallback(NoticeCommentsUI.this, isTab) {
					@Override
					public void parseResult(String result) {
						// Comments are requested only after the detail parses. A null parse leaves
						// both the header and the list unfilled.
						topicDetail = JsonUtil.parseDianPing(result);
						if (topicDetail != null) {
							commentCount = topicDetail.getCommentCount();
							uiHandler.sendEmptyMessage(MSG_DETAIL_UPDATED);
							requestComments(requestData, LOAD_MODE_INIT, true);

						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the header row.
		if (arg2 == 0) {
			// 顶部的帖子不处理
			return;
		}
		// Because of the header, position 3 maps to comments.get(2). The size check keeps arg2 - 1
		// in range and excludes the footer row at position size + 1.
		if (comments != null && comments.size() > 0 && comments.size() >= arg2) {
			CommentInfosBean comment = comments.get(arg2 - 1);
			if (comment == null) {
				return;
			}
			// Only comments with a positive id can become reply targets.
			if (comment.getCommentId() > 0) {
				String nickname = "";
				if (comment.getAnonymous() == 1) {
					nickname = comment.getUserName();
				} else {
					nickname = getResources().getString(R.string.niming);
				}
				if (!StringUtils.isEmpty(nickname)) {
					nickname = nickname + ":";
					// Pre-fills the reply prefix and nickname followed by ":" and moves the cursor
					// to the end. This prefix is sent as part of the comment text.
					String tempSend = context.getResources().getString(R.string.discussion_detail_reply) + nickname;
					inputEdit.setText(tempSend);
					inputEdit.setSelection(tempSend.length());
				}
				replyTarget = comment;
				showInputKeyboard();
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Enables the button for any non-empty text, including spaces only.
		sendButton.setEnabled(!TextUtils.isEmpty(arg0));
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	/**
	 * 设置底部的加载/加载更多可见性
	 * 
	 * @param flag
	 *            true-显示，false-隐藏
	 */
	private void setFooterVisible(boolean flag) {
		// Checking the footer count before adding or removing keeps the same footer view from
		// being attached twice.
		if (flag && commentList.getFooterViewsCount() == 0) {
			commentList.addFooterView(footerView);
		}
		if (!flag && commentList.getFooterViewsCount() > 0) {
			commentList.removeFooterView(footerView);
		}
	}

	/**
	 * When called from onCreate, topicDetail is still null because loadDetail runs afterwards.
	 * MSG_DETAIL_UPDATED fills these views once the detail arrives.
	 */
	private void initHeader() {
		headerView = getLayoutInflater().inflate(R.layout.disitemhead, null);
		queryAllLayout = (LinearLayout) headerView.findViewById(R.id.queryAllTopcis);
		countText = (TextView) headerView.findViewById(R.id.countShu);
		authorNameText = (TextView) headerView.findViewById(R.id.authorName);
		companyText = (TextView) headerView.findViewById(R.id.tv_company);
		companyText.setOnClickListener(this);
		titleText = (TextView) headerView.findViewById(R.id.title);
		contentsText = (TextView) headerView.findViewById(R.id.contents);
		createTimeText = (TextView) headerView.findViewById(R.id.createTime);
		authorAvatarView = (ImageView) headerView.findViewById(R.id.authorAvatar);
		authorAvatarView.setOnClickListener(this);
		logoView = (ImageView) headerView.findViewById(R.id.logoUrl);
		checkAllText = (TextView) headerView.findViewById(R.id.textval);
		checkAllText.setText(getResources().getString(R.string.check_all_dis));
		disLayout = (LinearLayout) headerView.findViewById(R.id.dislayout);
		disLayout.setVisibility(View.GONE);
		if (null != topicDetail) {
			if (topicDetail.getIsAnonymous() == 1) {
				authorNameText.setText(topicDetail.getAuthorName());
				imageLoader.displayImage(topicDetail.getAuthorAvatar(), authorAvatarView, imageOptions);
			} else {
				authorNameText.setText(getResources().getString(R.string.niming));
				authorAvatarView.setImageResource(R.drawable.icon_avatar_default);
			}
			corpId = topicDetail.getCorpId();
			titleText.setText(topicDetail.getTitle());
			contentsText.setText(TextUtil.filterString(topicDetail.getContents()));
			createTimeText.setText(TimeTools.getMMSSString(topicDetail.getCreateTime()));
			imageLoader.displayImage(topicDetail.getLogoUrl(), logoView, imageOptions);
		} else if (null != listTopic) {
			if (listTopic.getIsAnonymous() == 1) {
				authorNameText.setText(listTopic.getAuthorName());
				imageLoader.displayImage(listTopic.getAuthorAvatar(), authorAvatarView, imageOptions);
			} else {
				authorNameText.setText(getResources().getString(R.string.niming));
				authorAvatarView.setImageResource(R.drawable.icon_avatar_default);
			}
			corpId = listTopic.getCorpId();
			titleText.setText(listTopic.getTitle());
			contentsText.setText(TextUtil.filterString(listTopic.getContents()));
			createTimeText.setText(TimeTools.getMMSSString(listTopic.getCreateTime()));
		}
		// Does nothing until the detail has loaded; then it opens DissListByTopicIdUI with the
		// detail's corpId.
		queryAllLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (topicDetail == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("corpId", topicDetail.getCorpId());
				intent.setClass(context, DissListByTopicIdUI.class);
				startActivity(intent);
			}
		});
		commentList.addHeaderView(headerView);
	}

	/**
	 * A new instance is created for each comment request, carrying its load mode. onResult stores
	 * the page into the shared fields and posts MSG_COMMENTS_LOADED with that mode in arg1.
	 */
	class LoadCommentsListener implements ResultListener {

		/**
		 * Set only by finishLoad; onDone does its work only while this is false.
		 */
		private boolean finished = false;

		private int loadMode;

		private boolean refreshing;

		public LoadCommentsListener(int loadMode, boolean refreshing) {
			this.loadMode = loadMode;
			this.refreshing = refreshing;
		}

		/**
		 * For load-more it steps the page back by one: page 3 becomes 2, and page 1 stays 1. It
		 * then resets the footer.
		 */
		private void finishLoad() {
			finished = true;
			// Shows the no-data toast only when no comments are shown and the listener has not
			// finished.
			if (!reachedEnd && comments.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}

			switch (loadMode) {
			case LOAD_MODE_INIT:
				uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case LOAD_MODE_REFRESH:
				Message message3 = uiHandler.obtainMessage();
				message3.what = MSG_LOAD_RETRY;
				uiHandler.sendMessage(message3);
				break;
			case LOAD_MODE_MORE:

				int page = listRequest.getPageNo();
				if (page > 1) {
					listRequest.setPageNo(--page);
					listRequest.setPageIndex(page);
				} else {
					listRequest.setPageNo(1);
					listRequest.setPageIndex(1);
				}

				uiHandler.sendEmptyMessage(MSG_FOOTER_RESET);
				break;
			}
		}

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			ListCommentsBean listComment = JsonUtil.parseListComments(result);
			if (null != listComment) {

				// Advances only after a response parses, so a failed parse leaves the next page
				// number unchanged.
				pageIndex++;

				pendingComments = listComment.getCommentInfos();
				commentCount = listComment.getCount();
				Message message = uiHandler.obtainMessage();
				message.what = MSG_COMMENTS_LOADED;
				// The mode in arg1 drives the fall-through switch in MSG_COMMENTS_LOADED.
				message.arg1 = this.loadMode;

				uiHandler.sendMessage(message);
			} else {
				uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
			}
		}

		@Override
		public void onDone() {
			if (!finished) {
				// Setting this is what enables the footer's load-more click. The network error
				// text is hidden as well.
				reachedEnd = true;
				uiHandler.sendEmptyMessage(MSG_HIDE_ATTENTION);

				switch (loadMode) {
				case LOAD_MODE_INIT:
					uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case LOAD_MODE_REFRESH:
					Message message3 = uiHandler.obtainMessage();
					message3.what = MSG_LOAD_RETRY;
					uiHandler.sendMessage(message3);
					break;
				case LOAD_MODE_MORE:
					uiHandler.sendEmptyMessage(MSG_FOOTER_RESET);
					break;
				}
			}

		}

		@Override
		public void onSend() {
			// Every requestComments call in this class passes true, so the loading dialog is shown
			// on each send.
			if (refreshing) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onFailure(NetworkException e) {
			// A failed request shows the network_error toast; a missing connection shows
			// network_null.
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

	}

	/**
	 * Differs from LoadCommentsListener in three ways: it posts MSG_COMMENTS_REFRESHED, does not
	 * advance pageIndex, and on a failed parse reports only when no page is already held.
	 */
	class RefreshCommentsListener implements ResultListener {

		private boolean finished = false;

		private int loadMode;

		private boolean refreshing;

		public RefreshCommentsListener(int loadMode, boolean refreshing) {
			this.loadMode = loadMode;
			this.refreshing = refreshing;
		}

		private void finishLoad() {
			finished = true;
			if (!reachedEnd && comments.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}

			switch (loadMode) {
			case LOAD_MODE_INIT:
				uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case LOAD_MODE_REFRESH:
				Message message3 = uiHandler.obtainMessage();
				message3.what = MSG_LOAD_RETRY;
				uiHandler.sendMessage(message3);
				break;
			case LOAD_MODE_MORE:

				int page = listRequest.getPageNo();
				if (page > 1) {
					listRequest.setPageNo(--page);
					listRequest.setPageIndex(page);
				} else {
					listRequest.setPageNo(1);
					listRequest.setPageIndex(1);
				}

				uiHandler.sendEmptyMessage(MSG_FOOTER_RESET);
				break;
			}
		}

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			ListCommentsBean listComment = JsonUtil.parseListComments(result);
			if (null != listComment) {

				pendingComments = listComment.getCommentInfos();
				commentCount = listComment.getCount();

				Message message = uiHandler.obtainMessage();
				message.what = MSG_COMMENTS_REFRESHED;
				message.arg1 = this.loadMode;

				uiHandler.sendMessage(message);
			} else if (pendingComments == null) {
				uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
			}
		}

		@Override
		public void onDone() {
			if (!finished) {
				reachedEnd = true;
				uiHandler.sendEmptyMessage(MSG_HIDE_ATTENTION);

				switch (loadMode) {
				case LOAD_MODE_INIT:
					uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case LOAD_MODE_REFRESH:
					Message message3 = uiHandler.obtainMessage();
					message3.what = MSG_LOAD_RETRY;
					uiHandler.sendMessage(message3);
					break;
				case LOAD_MODE_MORE:
					uiHandler.sendEmptyMessage(MSG_FOOTER_RESET);
					break;
				}
			}

		}

		@Override
		public void onSend() {
			if (refreshing) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onFailure(NetworkException e) {
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event each time the screen resumes.
		EventTracker
				.onEvent(context, context.getResources().getString(R.string.CHECK_DISCUSSION)
						.trim());

	}

	/**
	 * 注册策略相关广播
	 */
	private void registerStrategyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("strategy_info_Send");
		// Receives the broadcast this activity sends after a successful post, among others with
		// this action.
		context.registerReceiver(strategyReceiver, filter);
	}

	/**
	 * 显示输入框键盘
	 */
	private void showInputKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);
	}

	/**
	 * 请求评论数据
	 * 
	 * @param params
	 */
	private void requestComments(RequestData params, int loadMode, boolean refreshing) {
		// On the initial load, a visible network error notice is made invisible before the request
		// goes out.
		if (loadMode == LOAD_MODE_INIT && networkErrorText.getVisibility() == View.VISIBLE) {
			networkErrorText.setVisibility(View.INVISIBLE);

		}
		params.topicId = topicId;
		// For example, after two load-more calls pageIndex is 3; a refresh sets it back to 1 so
		// the list is rebuilt from the first page.
		if (loadMode != LOAD_MODE_MORE) {
			pageIndex = 1;
		}
		params.page = pageIndex;
		// Each call creates a new listener, so the mode and refresh flag belong to that request
		// only.
		NetworkManager.getInstance(context).requestSimple(ApiUrls.DISCUSSION_BASE_URL + ApiUrls.DISCUSSION_COMMENT_LIST,
				JsonUtil.toJson(params), new LoadCommentsListener(loadMode, refreshing));
	}

	/**
	 * 评论回复
	 * 
	 * @param params
	 *            参数对象
	 * @param mode
	 *            0-评论主话题，1-回复评论
	 */
	private void sendComment(DissRequestBean params, final int mode) {
		NetworkManager.getInstance(context).requestSimple(ApiUrls.DISCUSSION_BASE_URL + ApiUrls.DISCUSSION_COMMENT_SEND,
				JsonUtil.toJson(params), new MessageCallback() {
					@Override
					public void onResult(String result) {
						try {
							JSONObject object = new JSONObject(result);
							int val = object.getInt("code");
							// Code 0 means success, code 100 shows the blacklist toast on the UI
							// thread, and any other code or a JSON parse error posts the failure
							// message.
							if (0 == val) {
								// 回复成功
								uiHandler.sendEmptyMessage(MSG_COMMENT_SENT);
							} else if (100 == val) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastFactory.showToast(NoticeCommentsUI.this.context,
												NoticeCommentsUI.this.context.getResources()
														.getString(R.string.comment_in_blacklist));
									}
								});

							} else {
								uiHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
							}
						} catch (JSONException e) {
							uiHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
							CrashHandler.saveCrashLog(e);
						}
					}

					@Override
					public void onDone() {
						setLoading(false);
						// onFinish sets paused, so after a no-network or failure callback this
						// skips posting MSG_CLOSE_LOADING.
						if (!paused) {
							uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
						}
					}

					@Override
					public void onSend() {
						setLoading(true);
						uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onFinish() {
						setLoading(false);
						paused = true;
						uiHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void parseResult(String result) {

					}

					@Override
					public void onNoNetwork() {

						// Posts the toast first, then calls onFinish to clear the loading flag and
						// mark the callback as paused.
						uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						onFinish();
					}

					@Override
					public void onFailure(NetworkException ex) {
						uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						onFinish();
					}
				});
	}

	/**
	 * Body for comment-list requests. pagesize is 30 from initData, and requestComments sets
	 * topicId and page before each send.
	 */
	class RequestData extends CommonParams {
		int topicId;
		int pagesize;
		int page;
	}

	/**
	 * Body for posting a comment. A repliedId of 0 means the comment is on the topic itself;
	 * otherwise it is the id of the comment being answered.
	 */
	class DissRequestBean extends CommonParams {
		/**
		 * 回复评论id
		 */
		int repliedId;
		/**
		 * 回复内容
		 */
		String content;
		/**
		 * 匿名标识
		 */
		int anonymous;
		/**
		 * 话题id
		 */
		int topicId;
	}

	private int unusedCounter = 0;
}
