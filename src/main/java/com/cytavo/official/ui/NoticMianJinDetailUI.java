/*
 * Shows one post's detail as a list header, with a list below that switches between the post's
 * comments and the users who praised it. onCreate reads the post ids from the intent, builds the
 * views, header and paging request, then loadDetail fetches the detail; its callback stores the
 * counts and starts either the praise list or the comment list, depending on the fromZan extra.
 * Every network callback reports back by posting a message code to UiHandler, which applies all
 * view changes. The shared state is the requestData page counter, the comments and praiseItems
 * lists, the praised flag and the two counts. Which list is active is read from whether countIcon
 * or praiseIcon is visible.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.DianPingDetailCommentAdapter;
import com.cytavo.official.adapters.PraiseAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.DianPinDetailBean;
import com.cytavo.official.bean.DianPinDetailItem;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.PraiseItemBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.MessageCallback;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own text watcher, click listener and list item listener, so every header, footer and
 * input view routes its events into the methods below.
 */
public class NoticMianJinDetailUI extends BaseCustomTitleActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	public final static String INFORM_TYPE = "informian";

	/**
	 * JSON body for the detail request in loadDetail: id carries quizId as a string, and noticeId
	 * stays null unless the intent supplied a positive id.
	 */
	class GetDetail extends BaseBean {
		String id;
		int type;
		String noticeId;
	}

	// 请求数据OBJ
	class RequestData extends BaseBean {
		int page;// 请求页面
		int pageSize;// 请求的页面大小
		int quizId;// 点评通知ID
	}

	/**
	 * Message codes that network callbacks post and UiHandler.handleMessage switches on; the
	 * values only need to be distinct from each other.
	 */
	private static final int MSG_HIDE_ARROW = 5;
	private static final int MSG_SHOW_ARROW = 6;
	private static final int MSG_SEND_SUCCESS = 7;
	private static final int MSG_SEND_FAIL = 8;
	private static final int MSG_COMMENT_SENT = 100;
	private static final int MSG_COMMENT_FAIL = 101;

	private static final int MSG_LOADING_SHOW = 17001;
	private static final int MSG_COMMENTS_LOADED = 17002;
	private static final int MSG_LOADING_HIDE = 17003;
	private static final int MSG_LOAD_DONE = 17004;
	private static final int MSG_PAGE_DONE = 17005;
	private static final int MSG_PAGE_RESET = 17006;
	private static final int MSG_NET_NULL = 999999;// 网络失败
	private static final int MSG_COMMENT_REFRESH = 17007;
	private static final int MSG_HIDE_ERROR_TEXT = 666666;
	private static final int MSG_DETAIL_LOADED = 8888;
	private static final int MSG_PRAISE_OFF = 9;
	private static final int MSG_PRAISE_ON = 10;
	private static final int MSG_NET_ERROR_CODE = 888888;
	private static final int MSG_TIMEOUT = 777777;
	private static final int MSG_PRAISE_LIST_LOADED = 1001;
	private static final int MSG_COMMENT_LIST_LOADED = 1002;

	/**
	 * Used as page modes for both lists: TAB_ALL and TAB_HOT replace the list contents, while
	 * TAB_NEW appends the next page and rolls the page counter back if the request fails.
	 */
	public static final int TAB_ALL = 0;
	public static final int TAB_HOT = 1;
	public static final int TAB_NEW = 2;

	public static final String TAB_INDEX_KEY = "tab_index";

	// 当前列表显示状态：空闲
	public static final int STATE_IDLE = 0;

	// 当前列表显示状态：加载中
	public static final int STATE_LOADING = 1;

	// 当前列表显示状态：加载完毕
	public static final int STATE_SUCCESS = 2;

	// 当前列表显示状态：加载失败
	public static final int STATE_FAILED = 3;

	// 当前列表显示状态：空
	public static final int STATE_EMPTY = 4;

	private ImageView loadingImage;
	private LinearLayout topicsLayout;

	/**
	 * Created while the activity object is constructed, so it is bound to the main thread's
	 * Looper, and every view update posted through it runs there.
	 */
	private UiHandler handler = new UiHandler();
	private int pageNo = 1;
	private int pageSize = 30;
	/**
	 * Stays false in the shown code, so initData fills requestData rather than the paging fields
	 * of listRequest.
	 */
	private boolean isListMode = false;
	private Context context;

	/**
	 * A single paging request serves both the comment list and the praise list: the footer
	 * increments page before a request and the failure paths decrement it again, so switching
	 * lists keeps the same counter.
	 */
	private RequestData requestData;
	/**
	 * The same list instance is handed to commentAdapter in initData, so it is cleared and
	 * refilled in place and the adapter is notified, rather than being replaced.
	 */
	private ArrayList<DianPinDetailItem> comments;
	/**
	 * Null until the first praise list response creates it, so a praise toggle made before that
	 * changes only the count and icons, not any list.
	 */
	private ArrayList<PraiseItemBean> praiseItems;

	private View footerView;
	private View footerProgress;
	private TextView footerMoreText;
	private View headerView;
	private Button sendButton;
	private EditText inputEdit;
	private TextView networkErrorText;

	private TextView countText;// 评论数
	private TextView praiseText;// 赞数
	private TextView authorText;// 发贴人
	private TextView contentText;// 正文
	private TextView checkAllText;// 查看所有面经
	private TextView infoText1;// 基本信息
	private TextView infoText2;// 面试信息
	private TextView companyText;// 公司名称
	private TextView timeText;// 发布于

	private ListView commentListView;
	private DisCompanyBean disCompany;
	private String uid;
	private AppPreferences accountManager;
	private MianJinListBean detailBean;

	/**
	 * Parsed from the commentId extra; it stays 0 when the extra is empty or cannot be parsed, and
	 * that 0 is then sent in every request.
	 */
	private int quizId;// 面经ID

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	private ImageView authorAvatar;
	private ImageView logoImage;
	private ImageView countIcon;// 显示评论
	private ImageView praiseIcon;// 显示点赞

	/**
	 * Seeded from the detail response and then adjusted locally: the broadcast receiver adds one
	 * comment per successful send, and MSG_PRAISE_OFF adds or removes one praise.
	 */
	private int commentCount;
	private int praiseCount;
	private DianPingDetailCommentAdapter commentAdapter;
	private PraiseAdapter praiseAdapter;
	private RequestListBean listRequest;
	private boolean hasMoreData;// 是否可以加载更多
	private boolean hasLoadError;// 加载是否出错

	/**
	 * Holds the page most recently returned by DetailLoadCallback; MSG_COMMENTS_LOADED appends it
	 * to comments after clearing them or not, depending on the mode.
	 */
	private ArrayList<DianPinDetailItem> hotComments;
	String noticeId;
	private View footerClickable;
	private HttpClient requestManager;

	private LinearLayout zanLayout;
	private ImageView praiseOffIcon;
	private ImageView praiseOnIcon;

	/**
	 * Catches the dianping_info_Send action, which MSG_COMMENT_SENT broadcasts after a comment is
	 * accepted. So each successful send raises commentCount by one and, through MSG_SEND_SUCCESS,
	 * reloads the comment list in TAB_HOT mode. Any other sender of the same action triggers this
	 * as well.
	 */
	private BroadcastReceiver commentSentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("dianping_info_Send")) {
				commentCount++;
				handler.sendEmptyMessage(MSG_SEND_SUCCESS);
			}
		}
	};

	/**
	 * The order of the steps matters: initViews assigns commentListView, which initHeader needs
	 * for addHeaderView; the header is added before initData calls setAdapter; and initData
	 * creates requestData, which the detail callback passes on to loadComments.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpinlistcomments,
				getString(R.string.mianjin_detial_command));
		context = this;
		accountManager = AppPreferences.getInstance(context);
		registerReceiver();
		// The default is 0, so noticeId is set only for a positive id; for example 42 becomes
		// "42". Otherwise it stays null in the detail request.
		long id = getIntent().getLongExtra("id", 0);
		if (id > 0) {
			noticeId = String.valueOf(id);
		}
		String commentId = getIntent().getStringExtra("commentId");
		// If parsing throws NumberFormatException, the exception goes to the crash reporter and
		// quizId keeps its default of 0.
		if (!StringUtils.isEmpty(commentId)) {
			try {
				quizId = StringUtils.toInt(commentId);
			} catch (NumberFormatException e) {
				CrashHandler.report(e);
			}
		}
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable covers both loading and an empty URI, images are cached on
		// disc and scaled exactly; MSG_DETAIL_LOADED uses these options for the author avatar and
		// the company logo.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
		// 初始化
		initViews();
		initHeader();
		initData();

		loadDetail(false);
	}

	@Override
	protected void onResume() {
		// Records an analytics event on every resume, not only the first, keyed by the trimmed
		// string resource.
		super.onResume();
		MobclickAgent
				.onEvent(context, context.getResources()
						.getString(R.string.CHECK_EXPERIENCE)
						.trim());
	}

	/**
	 * praised starts false and is overwritten by detailBean.isPraise() in MSG_DETAIL_LOADED and by
	 * each praise response; fromZan comes from the intent in initData and decides which list the
	 * detail callback opens first.
	 */
	boolean praised = false;
	boolean fromZan = false;
	private int pendingState = STATE_IDLE;

	private void initHeader() {
		// Inflated without a parent and added as the list's header, so it scrolls with the entries
		// and takes list position 0.
		headerView = getLayoutInflater().inflate(R.layout.mianjinitemhead, null);
		topicsLayout = (LinearLayout) headerView
				.findViewById(R.id.queryAllTopcis);
		countText = (TextView) headerView.findViewById(R.id.countShu);
		authorText = (TextView) headerView.findViewById(R.id.authorName);
		timeText = (TextView) headerView.findViewById(R.id.time);
		companyText = (TextView) headerView.findViewById(R.id.tv_company);
		// The company name, praise count, comment count and topics row all dispatch to onClick,
		// keyed by their view ids.
		companyText.setOnClickListener(this);
		authorAvatar = (ImageView) headerView.findViewById(R.id.authorAvatar);
		logoImage = (ImageView) headerView.findViewById(R.id.logoUrl);
		countIcon = (ImageView) headerView.findViewById(R.id.iv_countShu);
		praiseIcon = (ImageView) headerView.findViewById(R.id.iv_zanShu);
		praiseText = (TextView) headerView.findViewById(R.id.zanShu);
		checkAllText = (TextView) headerView
				.findViewById(R.id.textval);
		infoText1 = (TextView) headerView.findViewById(R.id.infor1);
		infoText2 = (TextView) headerView.findViewById(R.id.infor2);
		checkAllText.setText(getResources().getString(R.string.check_all_mianj));
		contentText = (TextView) headerView.findViewById(R.id.contents);
		praiseText.setOnClickListener(this);
		countText.setOnClickListener(this);
		topicsLayout.setOnClickListener(this);
		// Because of this header, adapter index i sits at list position i + 1, which onItemClick
		// compensates for.
		commentListView.addHeaderView(headerView);
	}

	/**
	 * 加载面经详情
	 * 
	 * @param refresh
	 *            是否显示对话框
	 */
	private void loadDetail(final boolean refresh) {
		// The refresh flag goes to MessageCallback; the method's doc comment says it controls
		// whether a dialog is shown.
		GetDetail detailQueue = new GetDetail();
		detailQueue.id = String.valueOf(quizId);
		detailQueue.type = 8;
		detailQueue.noticeId = noticeId;
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.NOTICE_BASE_URL + ApiUrls.NOTICE_DETAIL,
				JsonUtil.toJson(detailQueue), new MessageCallback(this, refresh) {

					@Override
					public void parseResult(String json) {
						// If parsing yields null, nothing else happens: the header stays unfilled
						// and no list request starts.
						detailBean = JsonUtil
								.fromJson(json, MianJinListBean.class);
						if (detailBean != null) {
							// The counts are stored before MSG_DETAIL_LOADED is posted, because
							// the comment and praise loaders compare against them later to decide
							// whether to show the footer.
							commentCount = detailBean.getCommentCount();
							praiseCount = detailBean.getAppreciationCount();
							handler.sendEmptyMessage(MSG_DETAIL_LOADED);
							// With fromZan set, the praise list opens once; the visibility check
							// stops a repeat detail load from requesting it again. Otherwise the
							// comments load in mode 0, which equals TAB_ALL, so the list is
							// replaced.
							if(fromZan){
								if(praiseIcon.getVisibility()!=View.VISIBLE){
									loadPraises(requestData, TAB_ALL, true);
									praiseIcon.setVisibility(View.VISIBLE);
									countIcon.setVisibility(View.GONE);
								}
							}else{
								loadComments(
										requestData, 0,
										true);
							}
						}
					}
				});
	};

	/**
	 * 加载点评评论
	 * 
	 * @param requestData
	 * @param mode
	 *            列表显示模式
	 * @param refresh
	 *            是否显示对话框
	 */
	private void loadComments(RequestData requestData, final int mode,
			boolean refresh) {

		// Only a full reload hides a visible network error text; INVISIBLE keeps its layout space.
		if (mode == TAB_ALL && networkErrorText.getVisibility() == View.VISIBLE) {
			networkErrorText.setVisibility(View.INVISIBLE);
		}

		// Stamps this post's id onto the shared request each time, so every page request targets
		// the same post.
		requestData.quizId = quizId;
		// DetailLoadCallback carries the mode and refresh flag, so the response is applied as a
		// replace or an append and the dialog or footer is closed to match.
		HttpClient.getInstance(context).post(
				ApiUrls.QUIZ_BASE_URL
						+ ApiUrls.QUIZ_COMMENT_LIST,
				JsonUtil.toJson(requestData),
				new DetailLoadCallback(mode, refresh));

	}

	/**
	 * Must run before initHeader and initData, because both use commentListView, networkErrorText
	 * and the footer views that are assigned here.
	 */
	private void initViews() {
		requestManager = HttpClient.getInstance(context);
		commentListView = (ListView) findViewById(R.id.listComments);
		networkErrorText = (TextView) findViewById(R.id.network_error_attention);
		commentListView.setDivider(null);
		commentListView.setDividerHeight(0);
		praiseOffIcon = (ImageView) findViewById(R.id.oldPare);
		praiseOnIcon = (ImageView) findViewById(R.id.zanPare);
		// praised is still false at this point, so the off icon always shows first; the real state
		// is applied when the detail arrives.
		if (!praised) {
			praiseOffIcon.setVisibility(View.VISIBLE);
			praiseOnIcon.setVisibility(View.GONE);
		} else {
			praiseOffIcon.setVisibility(View.GONE);
			praiseOnIcon.setVisibility(View.VISIBLE);
		}
		commentListView
				.setSelector(R.drawable.bg_list_item_background_selector);
		networkErrorText.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		// Lets onTextChanged enable the send button only while the input holds text.
		inputEdit.addTextChangedListener(this);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		// Inflated but not attached here; setFooterVisible adds it to the list or removes it as
		// paging requires.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerClickable = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerClickable.setOnClickListener(this);
		zanLayout = (LinearLayout) findViewById(R.id.zanLayout);
		zanLayout.setOnClickListener(this);
	}

	/**
	 * 初始化加载数据
	 */
	private void initData() {
		// Read here rather than in onCreate, but before loadDetail runs, so the detail callback
		// sees the intent's value.
		fromZan = getIntent().getBooleanExtra("fromZan", false);
		listRequest = new RequestListBean();
		comments = new ArrayList<DianPinDetailItem>();
		commentAdapter = new DianPingDetailCommentAdapter(context, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);
		if (isListMode) {
			listRequest.setPageNo(pageNo);
			listRequest.setPageIndex(pageNo);
			listRequest.setPageSize(pageSize);
			uid = accountManager.getUid();
			listRequest.setUid(uid);
			listRequest.setSearchType(TAB_ALL);
		} else {
			// Paging starts at page 1 with 30 entries, matching the pageSize field; the footer
			// raises page from there.
			requestData = new RequestData();
			requestData.quizId = quizId;
			requestData.page = 1;
			requestData.pageSize = 30;
		}
		networkErrorText.setVisibility(View.GONE);
		// The footer starts detached, showing its "more" text and no progress bar, until a loaded
		// page shows there are more entries.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Idempotent: the footer count check means the footer is added at most once, and removing it
	 * when it is absent does nothing, so callers can pass the desired state repeatedly.
	 */
	private void setFooterVisible(boolean state) {
		if (state && commentListView.getFooterViewsCount() == 0) {
			commentListView.addFooterView(footerView);
		}
		if (!state && commentListView.getFooterViewsCount() > 0) {
			commentListView.removeFooterView(footerView);
		}
	}


	/**
	 * Unregisters the receiver registered in onCreate, keeping registration and removal paired
	 * over the activity's lifetime.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(commentSentReceiver);
		ViewRecycler.clearList(comments);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Both the company name and the topics row need the loaded detail for its corp id; a tap
		// before the detail arrives does nothing.
		case R.id.tv_company:
			if (detailBean != null) {
				Intent intent = new Intent(context, CompanyIndexUI.class);
				intent.putExtra("corpId", detailBean.getCorpId());
				startActivity(intent);
			}
			break;
		case R.id.queryAllTopcis:// 进入属于该公司的面经
			if (detailBean != null) {
				Intent intent = new Intent(context, MianJinListUI.class);
				intent.putExtra("corpId", detailBean.getCorpId());
				startActivity(intent);
			}
			break;
		case R.id.countShu:// 评论列表
			// Switching to comments puts commentAdapter back, because the praise list may have
			// replaced it, and fetches the first page only if no comments were ever loaded.
			if (countIcon.getVisibility() != View.VISIBLE) {
				if (commentAdapter != null) {
					commentListView.setAdapter(commentAdapter);
				}
				if (comments != null && comments.size() == 0) {// 没有加载
					loadComments(requestData, TAB_ALL, true);
					commentListView.setAdapter(commentAdapter);
				}
				countIcon.setVisibility(View.VISIBLE);
				praiseIcon.setVisibility(View.GONE);
			}

			break;
		case R.id.zanShu:// 赞名单
			// Each switch to the praise list reloads it in TAB_ALL mode, replacing the entries; a
			// tap while it is already showing does nothing.
			if (praiseIcon.getVisibility() != View.VISIBLE) {
				loadPraises(requestData, TAB_ALL, true);
				praiseIcon.setVisibility(View.VISIBLE);
				countIcon.setVisibility(View.GONE);
			}
			break;
		case R.id.zanLayout:// 赞或者取消
			// The request object is created once and reused; type asks for the opposite of the
			// current state, so praised=true sends false, which is a cancel.
			if (praiseRequest == null) {
				praiseRequest = new MyRequetPare();
			}
			praiseRequest.quizId = this.quizId;
			praiseRequest.type = praised ? false : true;
			submitPraise(praiseRequest);
			break;
		case R.id.send_btn:// 发送一条点评
			// Trimmed text is required, so input made only of spaces sends nothing; anonymous=1
			// marks the comment as anonymous, per the field's comment.
			String comment = inputEdit.getText().toString().trim();
			if (!StringUtils.isEmpty(comment)) {
				DissMianRequest request = new DissMianRequest();
				request.quizId = this.quizId;
				request.anonymous = 1;
				request.comment = comment;
				submitComment(request);
			}
			break;
		case R.id.footer:
			// A visible progress bar means a page request is running, so repeated taps are ignored
			// until MSG_PAGE_RESET or the handler restores the footer.
			if (footerProgress.getVisibility() != View.VISIBLE) {
				LogUtils.d("footView", "click");
				footerMoreText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				// The active list is read from countIcon: comments when it is visible, otherwise
				// praises. Both increment the one shared page counter first, for example from 1 to
				// 2.
				if (countIcon.getVisibility() == View.VISIBLE) {
					requestData.page++;
					loadComments(requestData, TAB_NEW, false);
				} else {
					requestData.page++;
					loadPraises(requestData, TAB_NEW, false);
				}
			}
		default:
			break;
		}
	}

	/**
	 * 
	 * @param requestData
	 * @param mode
	 *            列表显示模式
	 * @param refresh
	 *            是否显示进度对话框
	 */
	private void loadPraises(RequestData requestData, final int mode,
			boolean refresh) {
		// Same rule as in loadComments: only a full reload clears a visible error text.
		if (mode == TAB_ALL && networkErrorText.getVisibility() == View.VISIBLE) {
			networkErrorText.setVisibility(View.INVISIBLE);
		}
		requestData.quizId = this.quizId;
		HttpClient.getInstance(context).post(ApiUrls.QUIZ_BASE_URL
				+ ApiUrls.QUIZ_PRAISE_LIST,
				JsonUtil.toJson(requestData),
				new HttpCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String json) {
						// The anonymous TypeToken subclass keeps the generic element type, so the
						// JSON array is parsed into PraiseItemBean entries.
						TypeToken<ArrayList<PraiseItemBean>> typeToken = new TypeToken<ArrayList<PraiseItemBean>>() {
						};
						ArrayList<PraiseItemBean> appreciations = JsonUtil
								.parseListOfType(typeToken.getType(), json);
						switch (mode) {
						// TAB_ALL and TAB_HOT create the list if needed and replace its contents;
						// TAB_NEW appends and relies on an earlier full load having created
						// praiseItems.
						case TAB_ALL:
						case TAB_HOT:
							if (praiseItems == null) {
								praiseItems = new ArrayList<PraiseItemBean>();
							}
							praiseItems.clear();
							praiseItems.addAll(appreciations);
							break;
						case TAB_NEW:
							praiseItems.addAll(appreciations);
							break;
						default:
							break;
						}
						// The handler builds a new PraiseAdapter over praiseItems and puts it on
						// the list, replacing whichever adapter was shown.
						handler.sendEmptyMessage(MSG_PRAISE_LIST_LOADED);
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onNoNetwork() {
						finishLoading();
						handler.obtainMessage(MSG_NET_ERROR_CODE)
								.sendToTarget();
					}

					// Undoes the footer's page increment after a failed next-page request, with a
					// floor of 1: page 3 goes back to 2, and page 1 stays 1. It then restores the
					// footer's "more" text.
					private void finishLoading() {
						if (mode == TAB_NEW) {
							if (NoticMianJinDetailUI.this.requestData.page > 1) {
								NoticMianJinDetailUI.this.requestData.page--;
							} else {
								NoticMianJinDetailUI.this.requestData.page = 1;
							}
							handler.obtainMessage(MSG_PAGE_RESET)
									.sendToTarget();
						}
					}

					@Override
					public void onError(NetworkException error) {
						finishLoading();
						handler.obtainMessage(MSG_NET_NULL).sendToTarget();
					}

				});
	}

	// ========================================================================

	class MyRequetPare extends BaseBean {
		/**
		 * Holds the post id and the requested state, where true asks to praise and false asks to
		 * cancel.
		 */
		long quizId;
		boolean type;// 点赞还是取消
	}

	private MyRequetPare praiseRequest = null;

	/**
	 * On code 0, praised takes the requested state and MSG_PRAISE_OFF updates the count and list.
	 * On code 100 or any other code, praised is set to the opposite of the request, which is the
	 * state before the tap, and MSG_PRAISE_ON restores the icons with a message. If the JSON
	 * cannot be parsed, no message is posted.
	 */
	private void submitPraise(final MyRequetPare request) {
		HttpClient.getInstance(context).post(ApiUrls.PRAISE_BASE_URL
				+ "praiseQuiz", JsonUtil.toJson(request),
				new HttpCallback() {

					// Set only by finishLoading on the failure paths; onFinish hides the error
					// text only when no failure path ran.
					private boolean done = false;// 请求是否完成

					@Override
					public void onStart() {
						handler.sendEmptyMessage(MSG_LOADING_SHOW);
					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						try {
							JSONObject obj = new JSONObject(json);
							int code = obj.getInt("code");
							if (code == 0) {
								// For example, praised=false and a tap send type=true; code 0
								// makes praised true, and MSG_PRAISE_OFF then raises a count of 5
								// to 6 and puts the current user first in the list.
								praised = request.type;
								handler.sendEmptyMessage(MSG_PRAISE_OFF);
							} else {
								if(code==100){
									// The blacklist message travels as msg.obj so that
									// MSG_PRAISE_ON can show it instead of the generic failure
									// text.
									praised = request.type ? false : true;
									Message msg = Message.obtain();
									msg.what = MSG_PRAISE_ON;
									msg.obj=context.getResources().getString(R.string.praise_in_blacklist);
									handler.sendMessage(msg);
								}else{
									praised = request.type ? false : true;
									handler.sendEmptyMessage(MSG_PRAISE_ON);
								}
								
							}
						} catch (JSONException e) {

						}
					}

					@Override
					public void onFinish() {
						if (!done) {
							handler.sendEmptyMessage(MSG_HIDE_ERROR_TEXT);
						}
					}

					private void finishLoading() {
						done = true;
						handler.sendEmptyMessage(MSG_TIMEOUT);
						handler.sendEmptyMessage(MSG_LOAD_DONE);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NET_ERROR_CODE)
								.sendToTarget();
						finishLoading();
					}

					@Override
					public void onError(NetworkException error) {
						handler.obtainMessage(MSG_NET_NULL).sendToTarget();
						finishLoading();
					}
				});
	}

	/**
	 * JSON body for submitComment, built from the trimmed input in onClick.
	 */
	class DissMianRequest extends BaseBean {
		long quizId;// 点评资讯ID
		int anonymous;// 1：匿名
		String comment;// 发表内容
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Position 0 is the header view, so it is skipped, and the comment lookup uses position -
		// 1; position 1 maps to the first comment.
		if (position == 0) {
			return;
		}
		if (comments == null || comments.size() <= 0
				|| comments.size() <= position) {
			return;
		}
		DianPinDetailItem item = comments.get(position - 1);
		if (item == null) {
			return;
		}
	}

	/**
	 * Called from onCreate and matched by unregisterReceiver in onDestroy; it listens only for the
	 * dianping_info_Send action.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dianping_info_Send");
		context.registerReceiver(commentSentReceiver, intentFilter);
	}

	/**
	 * 发表点评评论
	 * 
	 * @param requestData
	 */
	private void submitComment(final DissMianRequest requestData) {
		// Code 0 posts MSG_COMMENT_SENT, which clears the input and broadcasts dianping_info_Send;
		// the receiver then counts the comment and reloads the list. Code 100 shows the blacklist
		// toast directly on the UI thread, while other codes and unparsable JSON post
		// MSG_COMMENT_FAIL.
		HttpClient
				.getInstance(context)
				.post(ApiUrls.QUIZ_BASE_URL
						+ ApiUrls.QUIZ_COMMENT_SEND,
						JsonUtil.toJson(requestData),
						new HttpCallback() {

							@Override
							public void onStart() {
								setLoading(true);
								handler.sendEmptyMessage(MSG_LOADING_SHOW);
							}

							@Override
							public void onSuccess(String json) {
								try {
									JSONObject obj = new JSONObject(json);
									int code = obj.getInt("code");
									if (code == 0) {
										handler.sendEmptyMessage(MSG_COMMENT_SENT);
									} else {
										if (code == 100) {
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													ToastFactory
													.showToast(
															context,
															context.getResources()
																	.getString(R.string.comment_in_blacklist));
												}
											});
										} else {
											handler.sendEmptyMessage(MSG_COMMENT_FAIL);
										}
									}
								} catch (JSONException e) {
									handler.sendEmptyMessage(MSG_COMMENT_FAIL);
								}
							}

							@Override
							public void onFinish() {
								// finished is set by onFailed, so a failure that already posted
								// MSG_LOAD_DONE does not post it a second time here.
								setLoading(false);
								if (!finished) {
									handler.sendEmptyMessage(MSG_LOAD_DONE);
								}
							}

							@Override
							public void onNoNetwork() {
								handler.obtainMessage(MSG_NET_ERROR_CODE)
										.sendToTarget();
								onFailed();
							}

							@Override
							public void onError(NetworkException error) {
								handler.obtainMessage(MSG_NET_NULL)
										.sendToTarget();
								onFailed();
							}

							// Shared by both failure callbacks: it marks the request finished and
							// closes the loading dialog through MSG_LOAD_DONE.
							public void onFailed() {
								setLoading(false);
								finished = true;
								handler.sendEmptyMessage(MSG_TIMEOUT);
								handler.sendEmptyMessage(MSG_LOAD_DONE);

							}

							public void onResult(String json) {
							}

						});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty text enables sending, including spaces only; onClick trims the text and
		// drops such input.
		sendButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Every response ends here, so views are only touched on the thread this handler is bound to;
	 * the cases read the shared fields that the callbacks set just before posting.
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_SUCCESS:
				ToastFactory
						.getToast(context, getString(R.string.dis_success))
						.show();
				// Reloads in TAB_HOT mode, so the list is cleared and refilled with the newest
				// response, and commentCount already includes the new comment.
				loadComments(requestData, TAB_HOT, true);
				break;
			case MSG_SEND_FAIL:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile))
						.show();
				break;
			case MSG_SHOW_ARROW:
				loadingImage.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_ARROW:
				loadingImage.setVisibility(View.GONE);
				break;
			case MSG_COMMENTS_LOADED:
				closeLoadingDialog();
				// TAB_ALL and TAB_HOT clear the list and then fall through, with no break, into
				// TAB_NEW's append, so one block serves both replacing and paging.
				switch (msg.arg1) {
				case TAB_ALL:
				case TAB_HOT:
					if (comments != null) {
						comments.clear();
					} else {
						comments = new ArrayList<DianPinDetailItem>();
					}
				case TAB_NEW:
					if (hotComments != null) {
						comments.addAll(hotComments);
					}
					countText.setText(context.getResources().getString(R.string.commentnum)
							+ commentCount);
					praiseText.setText(context.getResources().getString(R.string.praisnum)
							+ praiseCount);
					commentAdapter.notifyDataSetChanged();
					// The footer shows while more entries exist than are loaded. For example, with
					// commentCount 45 and 30 comments loaded it appears; after page 2 brings the
					// total to 45 it is removed.
					if (countIcon.getVisibility() == View.VISIBLE
							&& commentCount > comments.size()
							|| praiseIcon.getVisibility() == View.VISIBLE
							&& praiseCount > comments.size()) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;
				default:
					break;
				}
				break;
			case MSG_PAGE_RESET:// 分页重置
				// Restores the footer's idle look after a failed or finished page request, which
				// re-enables footer taps in onClick.
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;
			case MSG_PAGE_DONE:
			case MSG_LOAD_DONE:

				closeLoadingDialog();
				break;
			case MSG_PRAISE_OFF:
				closeLoadingDialog();
				// praised already holds the confirmed new state. When true, the count goes up and
				// the current user is put first in the list; when false, the count goes down and
				// the first entry whose id string equals the current user's id is removed.
				if (praised) {
					praiseText.setText("赞数:" + ++praiseCount);
					praiseOffIcon.setVisibility(View.GONE);
					praiseOnIcon.setVisibility(View.VISIBLE);
					if (praiseItems != null) {
						PraiseItemBean item = new PraiseItemBean();
						item.setUserAvatar(UserSession.currentUser.getAvatar());
						item.setUserId(StringUtils.toInt(UserSession.currentUser.getUserId()));
						item.setUserName(UserSession.currentUser.getUserName());
						praiseItems.add(0, item);
						// The adapter is rebuilt only while the praise list is showing, so the
						// comment list is not replaced by the praise list.
						if (praiseIcon.getVisibility() == View.VISIBLE) {
							praiseAdapter = new PraiseAdapter(context,
									praiseItems);
							commentListView.setAdapter(praiseAdapter);
						}
					}
				} else {

					praiseText.setText("赞数:" + --praiseCount);
					praiseOffIcon.setVisibility(View.VISIBLE);
					praiseOnIcon.setVisibility(View.GONE);
					if (praiseItems != null) {
						Iterator<PraiseItemBean> iterator = praiseItems
								.iterator();
						while (iterator.hasNext()) {
							PraiseItemBean item = iterator.next();
							if (String.valueOf(item.getUserId()).equals(
									UserSession.currentUser.getUserId())) {
								iterator.remove();
								break;
							}
						}
						if (praiseIcon.getVisibility() == View.VISIBLE) {
							praiseAdapter = new PraiseAdapter(context,
									praiseItems);
							commentListView.setAdapter(praiseAdapter);
						}
					}
				}
				break;
			case MSG_PRAISE_ON:
				closeLoadingDialog();
				// praised was already restored to the state before the tap, so the icons go back
				// to that state.
				if (praised) {
					praiseOffIcon.setVisibility(View.GONE);
					praiseOnIcon.setVisibility(View.VISIBLE);
				} else {
					praiseOffIcon.setVisibility(View.VISIBLE);
					praiseOnIcon.setVisibility(View.GONE);
				}
				// Code 100 supplies the blacklist text in msg.obj; otherwise the generic failure
				// text is shown.
				if(msg.obj!=null){
					ToastFactory.getToast(context, (String)msg.obj).show();
				}else{
					ToastFactory.getToast(context,
							context.getString(R.string.dis_faile)).show();
				}
				break;
			case MSG_COMMENT_SENT:
				closeLoadingDialog();
				inputEdit.setText("");
				// This broadcast reaches this activity's own commentSentReceiver, which drives the
				// count update and the list reload.
				Intent intent = new Intent();
				intent.setAction("dianping_info_Send");
				sendBroadcast(intent);
				break;
			case MSG_COMMENT_FAIL:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile))
						.show();
				break;
			case MSG_NET_ERROR_CODE:
				ToastFactory
						.getToast(context, getString(R.string.network_null))
						.show();
				break;
			case MSG_NET_NULL:// 网络异常
				ToastFactory
						.getToast(context, getString(R.string.network_error))
						.show();

				break;
			case MSG_PRAISE_LIST_LOADED:
				// A new adapter is set each time, replacing the comment adapter on the list until
				// the comment count is tapped.
				praiseAdapter = new PraiseAdapter(context, praiseItems);
				commentListView.setAdapter(praiseAdapter);
				break;
			case MSG_LOADING_SHOW:
				showLoadingDialog();
				break;
			case MSG_HIDE_ERROR_TEXT:
				networkErrorText.setVisibility(View.GONE);
				break;
			case MSG_DETAIL_LOADED:
				if (detailBean != null) {
					authorText.setText(detailBean.getAuthorName());
					companyText.setText(detailBean.getCompanyName());
					// An empty city is shown as the R.string.pending text.
					String cityName = StringUtils.isEmpty(detailBean
							.getCityName())
							?

							getResources().getString(R.string.pending)
							: detailBean.getCityName();
					String pass = null;
					int pass_type = detailBean.getInterviewResult();
					// interviewResult values 0, 1 and 2 pick one of three strings; any other value
					// leaves pass null, and no offer text is appended.
					switch (pass_type) {
					case 0:
						pass = context.getResources().getString(
								R.string.say_no);
						break;
					case 1:
						pass = context.getResources().getString(
								R.string.say_yes_no);
						break;
					case 2:
						pass = context.getResources().getString(
								R.string.say_yes_yes);
						break;
					default:
						break;
					}
					StringBuffer sb = new StringBuffer();
					// For example, position "Engineer" with an empty city gives "Engineer | "
					// followed by the address label and the pending text; without a position, only
					// the address part remains.
					if (!StringUtils.isEmpty(detailBean.getPositionName())) {
						sb.append(detailBean.getPositionName() + " | ");
					}
					sb.append(context.getResources().getString(
							R.string.pub_apply_address)
							+ cityName);
					StringBuffer infos = new StringBuffer();
					// Counts of 0 or more are shown, followed by the R.string.wheel text and a
					// separator.
					if (detailBean.getInterviewCount() >= 0) {
						infos.append(context.getResources().getString(
								R.string.interview2)
								+ detailBean.getInterviewCount()
								+ context.getResources()
										.getString(R.string.wheel) + "| ");
					}
					if (!StringUtils.isEmpty(pass)) {
						infos.append(pass + "offer");
					}
					infoText1.setText(sb.toString());
					infoText2.setText(infos.toString());
					if (!StringUtils.isEmpty(detailBean.getContents())) {
						contentText.setText(detailBean.getContents());
					}
					timeText.setText("发布于"
							+ DateUtil.getDate(detailBean
									.getCreateTime()));
					imageLoader.displayImage(detailBean.getAuthorAvatar(),
							authorAvatar, imageOptions);
					imageLoader.displayImage(detailBean.getLogoUrl(), logoImage,
							imageOptions);
					// The server's flag replaces the false default set in initViews, so the icons
					// now reflect whether the current user has praised the post.
					praised = detailBean.isPraise();
					if (praised) {
						praiseOffIcon.setVisibility(View.GONE);
						praiseOnIcon.setVisibility(View.VISIBLE);
					} else {
						praiseOffIcon.setVisibility(View.VISIBLE);
						praiseOnIcon.setVisibility(View.GONE);
					}
					countText.setText(getResources().getString(
							R.string.commentnum)
							+ detailBean.getCommentCount());
					praiseText.setText(getResources().getString(
							R.string.praisnum)
							+ detailBean.getAppreciationCount());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Callback that parses a ListCommentsBean, stores its count in commentCount and posts
	 * MSG_COMMENT_REFRESH with the page mode. Its finishLoading rolls back the page of listRequest
	 * rather than requestData.
	 */
	class CommentLoadCallback extends HttpCallback {

		private int pageMode;
		private boolean refresh;
		private boolean finished = false;

		public CommentLoadCallback(int pageMode, boolean refresh) {
			this.pageMode = pageMode;
			this.refresh = refresh;
		}

		@Override
		public void onSuccess(String json) {
			LogUtils.d("json", json);
			ListCommentsBean bean = JsonUtil.parseListComments(json);
			// A null parse result hides the loading state only when no page has arrived before.
			if (bean != null) {

				commentCount = bean.getCount();

				Message msg = handler.obtainMessage();
				msg.what = MSG_COMMENT_REFRESH;
				msg.arg1 = pageMode;
				handler.sendMessage(msg);
			} else {
				if (hotComments == null) {
					handler.sendEmptyMessage(MSG_LOADING_HIDE);
				}
			}
		}

		@Override
		public void onStart() {
			if (refresh) {
				handler.sendEmptyMessage(MSG_LOADING_SHOW);
			}
		}

		@Override
		public void onFinish() {
			// finished stays false unless finishLoading ran, so this branch handles only a normal
			// completion: it sets hasLoadError, hides the error text and closes the dialog or
			// resets the footer by mode.
			if (!finished) {
				hasLoadError = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR_TEXT);
				switch (pageMode) {
				case TAB_ALL:
					handler.sendEmptyMessage(MSG_LOAD_DONE);
					break;
				case TAB_HOT:
					Message msg = handler.obtainMessage();
					msg.what = MSG_PAGE_DONE;
					handler.sendMessage(msg);
					break;
				case TAB_NEW:
					handler.sendEmptyMessage(MSG_PAGE_RESET);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onError(NetworkException error) {
			handler.obtainMessage(MSG_NET_NULL).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NET_ERROR_CODE).sendToTarget();
		}

		private void finishLoading() {
			finished = true;
			// This test uses hasLoadError, which onFinish sets on every normal completion.
			if (!hasLoadError && comments.size() == 0) {
				handler.sendEmptyMessage(MSG_TIMEOUT);
			}
			switch (pageMode) {
			case TAB_ALL:
				handler.sendEmptyMessage(MSG_LOAD_DONE);
				break;
			case TAB_HOT:
				Message msg = handler.obtainMessage();
				msg.what = MSG_PAGE_DONE;
				handler.sendMessage(msg);
				break;
			case TAB_NEW:
				// For example, page 2 goes back to 1, and page 1 is kept at 1.
				int page = listRequest.getPageNo();
				if (page > 1) {
					listRequest.setPageNo(page - 1);
					listRequest.setPageIndex(page - 1);
				} else {
					listRequest.setPageNo(1);
					listRequest.setPageIndex(1);
				}
				handler.sendEmptyMessage(MSG_PAGE_RESET);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The callback that loadComments uses: on success it stores the page in hotComments and posts
	 * MSG_COMMENTS_LOADED with the mode in arg1, so the handler can replace or append. Failures
	 * run finishLoading before the error toast.
	 */
	class DetailLoadCallback extends HttpCallback {

		private int pageMode;
		private boolean refresh;
		private boolean finished = false;

		public DetailLoadCallback(int pageMode, boolean refresh) {
			this.pageMode = pageMode;
			this.refresh = refresh;
		}

		@Override
		public void onSuccess(String json) {
			LogUtils.d("json", json);
			DianPinDetailBean bean = JsonUtil
					.fromJson(json, DianPinDetailBean.class);
			if (bean != null) {
				hotComments = bean
						.getCommentInfos();

				Message msg = handler.obtainMessage();
				msg.what = MSG_COMMENTS_LOADED;
				msg.arg1 = pageMode;
				handler.sendMessage(msg);
			} else {
				// An unparsable response posts only MSG_LOADING_HIDE and leaves comments
				// unchanged.
				handler.sendEmptyMessage(MSG_LOADING_HIDE);
			}
		}

		@Override
		public void onStart() {
			if (refresh) {
				handler.sendEmptyMessage(MSG_LOADING_SHOW);
			}
		}

		@Override
		public void onFinish() {
			// finished is true only after a failure path has run, so this branch closes the dialog
			// or resets the footer only when no failure has already done so.
			if (!finished) {
				hasLoadError = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR_TEXT);
				switch (pageMode) {
				case TAB_ALL:
					handler.sendEmptyMessage(MSG_LOAD_DONE);
					break;
				case TAB_HOT:
					Message msg = handler.obtainMessage();
					msg.what = MSG_PAGE_DONE;
					handler.sendMessage(msg);
					break;
				case TAB_NEW:
					handler.sendEmptyMessage(MSG_PAGE_RESET);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onError(NetworkException error) {
			finishLoading();
			handler.obtainMessage(MSG_NET_NULL).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			finishLoading();
			handler.obtainMessage(MSG_NET_ERROR_CODE).sendToTarget();
		}

		/**
		 * For TAB_NEW this undoes the footer's increment of the shared requestData page: page 3
		 * goes back to 2, and page 1 stays 1. Then the footer shows its "more" text again.
		 */
		private void finishLoading() {
			finished = true;
			switch (pageMode) {
			case TAB_ALL:
				handler.sendEmptyMessage(MSG_LOAD_DONE);
				break;
			case TAB_HOT:
				Message msg = handler.obtainMessage();
				msg.what = MSG_PAGE_DONE;
				handler.sendMessage(msg);
				break;
			case TAB_NEW:
				if (requestData.page > 1) {
					requestData.page--;
				} else {
					requestData.page = 1;
				}
				handler.sendEmptyMessage(MSG_PAGE_RESET);
				break;
			default:
				break;
			}
		}
	}
}
