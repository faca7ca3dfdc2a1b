/*
 * Shows one campus recruiting session's details, fetched from the server by the school_id extra,
 * and lets the user sign up or, when the page is opened from an invitation, accept or refuse it.
 * onCreate reads the intent extras, builds the request, sets up the invite bar from the passed
 * status, then starts the detail request and the share banner request. Network callbacks mostly
 * leave the views alone: they post message codes to MessageHandler, which renders the detail,
 * toggles the loading dialog and shows toasts. campusDetail is written by the detail callback and
 * read by rendering and click handling. inviteReplyType is set before an accept or refuse request
 * and read when its result message arrives.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.AcceptInviteBean;
import com.cytavo.official.bean.CampusDetailBean;
import com.cytavo.official.bean.CompanyIntroduceBean;
import com.cytavo.official.bean.RefuseInviteBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.AcceptInviteEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch, keyed by view id, serves the
 * share, apply, project list and invite buttons.
 */
public class CampusDetailUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private static final String TAG = "CampusDetailUI";
	private Context context;
	/**
	 * Created during field initialization with the no-argument Handler constructor, so it binds to
	 * the Looper of the thread that constructs the activity. Network results reach the views
	 * through the messages it receives.
	 */
	private MessageHandler handler = new MessageHandler();
	/**
	 * Request body for the detail call. initData builds it from schoolId, so it only holds the
	 * right id after the intent extras are read.
	 */
	private RequestData requestData;
	private int schoolId;
	private Boolean fromInvite;// 是否是邀请详情
	private int invitationId;// 邀请id
	private int invitationStatus;// 邀请状态
	private Boolean invitationExpired;// 邀请是否过期
	/**
	 * Set just before an accept (0) or refuse (1) request is sent, and read later by the handler
	 * to choose the accepted or ignored outcome. Because it is a single field, a second reply sent
	 * before the first result arrives changes how the first result is shown.
	 */
	private int inviteReplyType;// 0为接受，1为拒绝
	/**
	 * Position of this invitation in the screen that opened the page. It is echoed back as
	 * clickIndex in the read broadcast and as the position of AcceptInviteEvent.
	 */
	private int clickIndex;
	private View bottomInviteLayout;// 接受邀请按钮
	private View ignoreLayout;// 忽略邀请按钮
	public static final String EXTRA_SCHOOL_ID = "school_id";
	private TextView titleView, locationView, timeView, explainView,
			surpriseView, companyIntroView;
	private CampusDetailBean campusDetail;
	private CompanyIntroduceBean companyIntroduce;
	LinearLayout applyLayout;
	private ImageView corpLogoView;
	private NetworkManager httpClient;
	private String logoUrl;

	private boolean mLoaded;

	private View bottomInviteContainer;
	private TextView bottomInviteText;

	private RelativeLayout rootView;

	// 监听校招推送消息广播
	private SetPageReceiver refreshReceiver;

	/**
	 * Set to true by renderDetail when the user has already signed up or the session start time
	 * has passed; once true, taps on the apply bar are ignored. It is never cleared in this class.
	 */
	private boolean mSignUpClosed;
	private AppPreferences sessionManager;
	private ImageView scheduleIcon;
	private ImageView loadingIndicator;

	private ImageView redPacketView;
	private AnimationDrawable redPacketAnimation;

	private String proLogoUrl;
	private TextView projectListView;
	private boolean mLoadFailed;

	/**
	 * Message codes for MessageHandler. Every what value in this group must differ from the
	 * others, because a single switch dispatches them all.
	 */
	private static final int MSG_HIDE_GIF = 5;
	private static final int MSG_SIGNED_UP = 6;
	/**
	 * Compared with the code parsed from the sign-up response in applyForRegistration; any other
	 * code counts as a failure.
	 */
	private static final int CODE_SUCCESS = 0;
	/** 显示加载 */
	private static final int MSG_SHOW_LOADING = 17001;
	/** 加载公司详情 */
	private static final int MSG_LOAD_CORP = 17002;
	/** 系统错误 */
	private static final int MSG_SYSTEM_ERROR = 17003;
	/** 隐藏加载 */
	private static final int MSG_HIDE_LOADING = 17004;
	/**
	 * Both codes go to an empty case in the handler, so sending them only consumes the message.
	 */
	private static final int MSG_ACCEPT_DONE = 17005;
	private static final int MSG_ACCEPT_FAILED = 17006;
	/** 刷新详情 */
	private static final int MSG_REFRESH_DETAIL = 17007;

	/**
	 * MSG_REQUEST_DONE has no case in the handler and falls to the default branch, so posting it
	 * has no visible effect.
	 */
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NO_NETWORK = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_REQUEST_DONE = 666666;

	/** 邀请状态：待处理 */
	private static final int INVITE_STATUS_PENDING = 0;
	/** 邀请状态：已接受 */
	private static final int INVITE_STATUS_ACCEPTED = 1;
	/** 邀请状态：已忽略 */
	private static final int INVITE_STATUS_IGNORED = 2;

	/** 申请成功 */
	private static final int MSG_APPLY_OK = 27;
	/** 申请失败 */
	private static final int MSG_APPLY_FAILED = 28;

	public static final int TAB_0 = 0;
	public static final int TAB_1 = 1;
	public static final int TAB_2 = 2;
	public static final int TAB_3 = 3;
	public static final int TAB_4 = 4;

	public static final int SUB_TAB_0 = 0;
	public static final int SUB_TAB_1 = 1;
	public static final int SUB_TAB_2 = 2;

	public static final String EXTRA_TAB_INDEX = "tab_index";

	public static final String TYPE_RECRUIT = "recr";

	private String mEmptyText;

	private int mClickCount = 0;

	/**
	 * Copies schoolId into a new RequestData. It must run after schoolId is read from the intent,
	 * otherwise scheduleId stays 0.
	 */
	private void initData() {
		requestData = new RequestData();
		requestData.scheduleId = schoolId;
	}

	/**
	 * Binds views and click listeners, which needs setContentView to have run and the base class
	 * title fields title_btn_save and ll_title_share to exist. rootView starts INVISIBLE, so the
	 * page stays hidden until renderDetail shows it after the detail arrives.
	 */
	private void initView() {
		redPacketView = (ImageView) findViewById(R.id.gif_red_packet);

		title_btn_save.setBackgroundResource(R.drawable.btn_right_search_selector);
		title_btn_save.setVisibility(View.GONE);

		rootView = (RelativeLayout) findViewById(R.id.rl_rootview);
		rootView.setVisibility(View.INVISIBLE);
		scheduleIcon = (ImageView) findViewById(R.id.bottombar_schedule);
		httpClient = NetworkManager.getInstance(context);
		applyLayout = (LinearLayout) findViewById(R.id.btLayout_applay);
		applyLayout.setOnClickListener(this);
		// 接受邀请容器
		bottomInviteContainer = findViewById(R.id.rl_bottom_invite);
		titleView = (TextView) findViewById(R.id.tv_title);
		locationView = (TextView) findViewById(R.id.tv_location);
		timeView = (TextView) findViewById(R.id.tv_time);
		explainView = (TextView) findViewById(R.id.tv_explain);
		surpriseView = (TextView) findViewById(R.id.tv_suprise);
		projectListView = (TextView) findViewById(R.id.tv_project_list);
		corpLogoView = (ImageView) findViewById(R.id.iv_corp_logo);
		companyIntroView = (TextView) findViewById(R.id.company_introducea);
		bottomInviteText = (TextView) findViewById(R.id.tv_bottom_invite);
		bottomInviteLayout = findViewById(R.id.layout_bottom_invite);
		ignoreLayout = findViewById(R.id.layout_ignore);

		ll_title_share.setOnClickListener(this);

		ignoreLayout.setOnClickListener(this);
		bottomInviteLayout.setOnClickListener(this);
		projectListView.setOnClickListener(this);

		// 设置红包动画
		redPacketAnimation = (AnimationDrawable) redPacketView.getDrawable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_btn_share:
			share();
			break;
		// Guarded by a null check because corpId comes from the loaded detail.
		case R.id.company_name:
			if (campusDetail == null) {
				break;
			}
			Intent intent = new Intent(context, CompanyIndexUI.class);
			intent.putExtra("from_corp", true);
			intent.putExtra("corpId", campusDetail.getCorpId());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// Sends campusDetail's project id in the extra named school_id.
		case R.id.tv_project_list:
			Intent i = new Intent(context, ShoolProDetailUI.class);
			i.putExtra("school_id", campusDetail.getProjectId());
			startActivity(i);
			break;
		case R.id.btLayout_applay:
			// A closed session ignores the tap before any analytics event is logged.
			if (mSignUpClosed) {
				break;
			}
			EventTracker.onEvent(context,
					context.getResources().getString(R.string.SAVE_CAMPUS)
							.trim());
			// A second guard on the footer text: if it already reads the signed-up string or the
			// out-of-time string, the tap does nothing.
			if (companyIntroView
					.getText()
					.toString()
					.equals(getResources().getString(R.string.campus_suss))
					|| companyIntroView
							.getText()
							.toString()
							.equals(getResources()
									.getString(R.string.outoftime))) {
				return;
			}
			if (campusDetail == null) {
				return;
			}

			// Pay users go straight to the registration screen for schoolId. Other users register
			// through applyForRegistration, whose success switches the footer to the signed-up
			// state through MSG_SIGNED_UP.
			if (campusDetail.getIsPayUser()) {

				Intent oin = new Intent();
				oin.putExtra("school_id", schoolId);
				oin.setClass(context, CareerTalkRegistrationUI.class);
				startActivity(oin);
				((Activity) context).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else {
				applyForRegistration();

			}

			break;
		case R.id.layout_bottom_invite:// 接受邀请
			// Set before the null check, so the later MSG_APPLY_OK or MSG_APPLY_FAILED handling
			// treats this reply as an accept.
			inviteReplyType = 0;
			if (null == campusDetail) {
				break;
			}

			AcceptInviteBean acceptInviteBean = new AcceptInviteBean();
			acceptInviteBean.invitationId = invitationId;
			acceptInviteBean.type = 1;
			acceptInvite(acceptInviteBean);
			break;
		case R.id.layout_ignore:// 忽略邀请
			showRefuseDialog();
			break;
		}
	}

	private SharePanelBannerResBean shareBanner;
	private int pageIndex = 1;
	private int pageSize = 30;

	/**
	 * Reports invitation invitationId as read, with type 1, through the base class's
	 * mHttpExecutor; the response maps to UpdataReadResponseData.
	 */
	private void markInvitationRead(int invitationId) {

		ReadRequestData reqData = new ReadRequestData();
		reqData.type = 1;
		reqData.invitationId = invitationId;

		mHttpExecutor.post2(ApiUrls.INVITE_READ_BASE
				+ ApiUrls.INVITE_READ_PATH, reqData,
				UpdataReadResponseData.class, CampusDetailUI.this, null);
	}

	/**
	 * Requests the share panel banner for this session, passing type 4 and schoolId as a string.
	 * The success handler only calls ResponseHandler's own onSuccess.
	 */
	private void loadShareBanner() {
		SharePanelBannerFetcher fetcher = new SharePanelBannerFetcher();
		fetcher.fetchSharePanelBanner(this, 4,
				schoolId + "", new ResponseHandler<SharePanelBannerResBean>() {

					@Override
					public void onSuccess(SharePanelBannerResBean responseBean) {
						super.onSuccess(responseBean);
					}

				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campusdetail,
				getString(R.string.campus_detail));
		context = this;
		sessionManager = AppPreferences.getInstance(context);
		// Registering before initView does no harm: a broadcast is delivered on the main thread
		// only after onCreate returns, and the resulting MSG_SIGNED_UP then finds the views bound.
		registerRefreshReceiver();
		initView();
		if (getIntent() != null) {
			logoUrl = getIntent().getStringExtra("logourl");
			// A missing school_id extra yields 0, and that 0 is then sent as scheduleId.
			schoolId = getIntent().getIntExtra(EXTRA_SCHOOL_ID, 0);
			fromInvite = getIntent().getBooleanExtra("fromInvite", false);
			invitationId = getIntent().getIntExtra("invitationId", 0);
			invitationStatus = getIntent().getIntExtra("invitation_status", 0);
			invitationExpired = getIntent().getBooleanExtra(
					"invitation_expired", false);
			clickIndex = getIntent().getIntExtra("clickIndex", 0);
			// Defaults to true, so the read report in the MSG_REFRESH_DETAIL branch happens only
			// when the caller passes false.
			isHandle = getIntent().getBooleanExtra("isHandle", true);

			// Must follow the schoolId read above.
			initData();
			// In invite mode the invite bar replaces the apply bar. An expired invitation is shown
			// disabled whatever its status; otherwise the status from the intent picks the state.
			// With 0 both buttons stay active, while 1 and 2 disable the bar with an accepted or
			// ignored label.
			if (fromInvite) {
				bottomInviteContainer.setVisibility(View.VISIBLE);
				applyLayout.setVisibility(View.GONE);
				if (invitationExpired) {// 邀请过期
					ignoreLayout.setVisibility(View.GONE);
					bottomInviteText.setText("邀请已过期");
					bottomInviteText.setTextColor(getResources().getColor(
							R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					bottomInviteLayout.setBackgroundColor(getResources()
							.getColor(R.color.footer_backgroud));
					bottomInviteLayout.setEnabled(false);

				} else {// 邀请没过期
					switch (invitationStatus) {
					case INVITE_STATUS_PENDING:// 未处理

						break;
					case INVITE_STATUS_ACCEPTED:// 已接受
						ignoreLayout.setVisibility(View.GONE);
						bottomInviteText.setText("已接受邀请");
						bottomInviteText.setTextColor(getResources().getColor(
								R.color.footer_text_gray));
						findViewById(R.id.iv_bottom_invite).setVisibility(
								View.GONE);
						bottomInviteLayout.setBackgroundColor(getResources()
								.getColor(R.color.footer_backgroud));
						bottomInviteLayout.setEnabled(false);
						break;
					case INVITE_STATUS_IGNORED:// 已忽略
						ignoreLayout.setVisibility(View.GONE);
						bottomInviteText.setText("已忽略邀请");
						bottomInviteText.setTextColor(getResources().getColor(
								R.color.footer_text_gray));
						findViewById(R.id.iv_bottom_invite).setVisibility(
								View.GONE);
						bottomInviteLayout.setBackgroundColor(getResources()
								.getColor(R.color.footer_backgroud));
						bottomInviteLayout.setEnabled(false);
						break;
					default:
						break;
					}
				}
			}
		}

		setupRedPacketClick();
		// With loadType 0 the callback hides the loading dialog when done, and showProgress true
		// shows the dialog when the request is sent.
		requestCampusDetail(requestData, 0, true);
		loadShareBanner();
	}

	/**
	 * Opens campusDetail.inviteUrl in WebViewActivity without a share button. Taps made before the
	 * detail has loaded do nothing.
	 */
	private void setupRedPacketClick() {
		redPacketView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (campusDetail != null) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", campusDetail.inviteUrl);
					intent.putExtra("hasShareBtn", false);
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is removed here so the destroyed page stops getting
		// refresh broadcasts.
		unregisterReceiver(refreshReceiver);
		closeLoadingDialog();
		if (redPacketAnimation != null) {
			redPacketAnimation.stop();
			redPacketAnimation = null;
		}
		super.onDestroy();
		// Removing all queued messages stops network results that arrive late from updating views
		// of a destroyed page.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onEvent(context,
				getResources().getString(R.string.CHECK_CAMPUS).trim());
	}

	/**
	 * Fills every view from campusDetail and does nothing while it is null. It is called on the
	 * handler's thread for each MSG_REFRESH_DETAIL.
	 */
	private void renderDetail() {
		if (null != campusDetail) {
			rootView.setVisibility(View.VISIBLE);
			// A detail with code 106 shows the error empty view and skips all other fields, but
			// rootView has already been made visible.
			if (campusDetail.getCode() == 106) {
				showEmptyView(getResources().getString(R.string.detail_error_tip));
				return;
			}

			if (campusDetail.showInviteFlag) {
				redPacketView.setVisibility(View.VISIBLE);
				if (redPacketAnimation != null) {
					redPacketAnimation.start();
				}
			} else {
				redPacketView.setVisibility(View.GONE);
			}

			titleView.setText(campusDetail.getTitle());

			// Joins the school name and the place with a space. For example, school "North Campus"
			// and place "Hall 2" give "North Campus Hall 2", while an empty school name leaves "
			// Hall 2" with a leading space.
			StringBuilder location = new StringBuilder();
			if (!StringUtils.isEmpty(campusDetail.getSchoolName())) {
				location.append(campusDetail.getSchoolName());
			}

			if (!StringUtils.isEmpty(campusDetail.getPlace())) {
				location.append(" " + campusDetail.getPlace());
			}
			locationView.setText(location.toString());
			String scheduleTime = TimeTools.getDateYearFormatString(
					campusDetail.getBeginTime(), campusDetail.getEndTime());
			timeView.setText(scheduleTime);
			explainView.setText(TextUtil.filterString(campusDetail.getContent()));
			surpriseView.setText(campusDetail.getTags());

			projectListView.setText(campusDetail.getProjectTitle());

			// Already signed up: the footer shows the signed-up text in gray, the schedule icon is
			// hidden and the apply bar is disabled.
			if (campusDetail.isSignUp()) {
				mSignUpClosed = true;
				companyIntroView
						.setText(getResources().getString(R.string.campus_suss));
				companyIntroView.setTextColor(getResources()
						.getColor(R.color.gray));
				scheduleIcon.setVisibility(View.GONE);
				findViewById(R.id.layout_bg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.footer_backgroud));
				applyLayout.setEnabled(false);
			} else {
				companyIntroView
						.setText(getResources().getString(R.string.baoming));
			}
			// Runs after the sign-up check, so a session that has started shows the out-of-time
			// text even when the user had signed up. getBeginTime is compared with
			// System.currentTimeMillis, so it is read as epoch milliseconds; a begin time one
			// second in the past already closes sign-up.
			long currentMillis = System.currentTimeMillis();
			if (currentMillis > campusDetail.getBeginTime()) {
				mSignUpClosed = true;
				companyIntroView
						.setText(getResources().getString(R.string.outoftime2));
				companyIntroView.setTextColor(getResources()
						.getColor(R.color.gray));
				scheduleIcon.setVisibility(View.GONE);
				findViewById(R.id.layout_bg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.footer_backgroud));
				applyLayout.setEnabled(false);
			}

			// bg_no_logo is shown while loading, for an empty URI and on failure. The image is
			// cached in memory and on disk and scaled EXACTLY.
			if (campusDetail.getCorpLogo() != null) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.bg_no_logo)
						.showImageForEmptyUri(R.drawable.bg_no_logo)
						.showImageOnFail(R.drawable.bg_no_logo)
						.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
				ImageLoader.getInstance().displayImage(campusDetail.getCorpLogo(),
						corpLogoView, options);
			}
		}
	}

	/** 注册校招推送消息广播 */
	private void registerRefreshReceiver() {
		refreshReceiver = new SetPageReceiver();
		IntentFilter filter = new IntentFilter();
		// This action must match the check in SetPageReceiver.onReceive; the receiver ignores any
		// other action.
		filter.addAction("com.cytavo.campus.refresh.notifications.bubbles");
		this.context.registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Turns the refresh broadcast into MSG_SIGNED_UP, so the footer switches to the signed-up
	 * state without reloading the detail.
	 */
	public class SetPageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			if (intent.getAction().equals("com.cytavo.campus.refresh.notifications.bubbles")) {
				handler.sendEmptyMessage(MSG_SIGNED_UP);
			}
		}
	}

	/** 申请报名 */
	private void applyForRegistration() {
		// Sign-up body for this schoolId, with inviteType 2 and mobileNumber 0.
		ApplyRequestData data = new ApplyRequestData();
		data.scheduleId = schoolId;
		data.inviteType = 2;
		data.mobileNumber = 0;

		// The loading dialog is shown on send and hidden on done. A result whose parsed code
		// equals CODE_SUCCESS marks the page signed up, and any other code shows the system-error
		// toast.
		NetworkManager networkManager = NetworkManager.getInstance(this);
		networkManager.requestSimple(ApiUrls.APPLY_CAMPUS_URL,
				JsonUtil.toJson(data), new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();

					}

					@Override
					public void onResult(String result) {
						LogUtils.d("json", "registration  " + result);

						if (JsonUtil.parseHttpResponse(result).getCode() == CODE_SUCCESS) {
							handler.sendEmptyMessage(MSG_SIGNED_UP);
						} else {
							handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
						}

					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_NETWORK_ERROR)
								.sendToTarget();
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}
				});
	}

	/**
	 * Read from the isHandle extra. When false, every detail refresh reports the invitation as
	 * read.
	 */
	private boolean isHandle;

	/**
	 * 忽略拒绝邀请
	 */
	private void showRefuseDialog() {
		try {
			// The order of these items fixes the index that the dialog passes to onClick as which,
			// and the switch below turns that index into a reason code.
			final String[] items = new String[] { "对公司不感兴趣", "对内容不感兴趣", "时间不合适",
					"地点不合适", "其他" };
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					context);
			builder.setTitle("拒绝理由");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					RefuseInviteBean refuseInviteBean = new RefuseInviteBean();
					refuseInviteBean.reason = 0;
					refuseInviteBean.type = 1;
					refuseInviteBean.invitationId = invitationId;

					// 选项下标与上报的拒绝原因编号不同，“其他”上报为0
					switch (which) {
					// For example, choosing the third item (which 2) sends reason 3. Every branch
					// sets inviteReplyType to 1, so the reply result is shown as an ignore.
					case 0:
						refuseInviteBean.reason = 1;
						inviteReplyType = 1;
						break;
					case 1:
						refuseInviteBean.reason = 2;
						inviteReplyType = 1;
						break;
					case 2:
						refuseInviteBean.reason = 3;
						inviteReplyType = 1;
						break;
					case 3:
						refuseInviteBean.reason = 4;
						inviteReplyType = 1;
						break;
					case 4:
						refuseInviteBean.reason = 0;
						inviteReplyType = 1;
						break;
					}
					refuseInvite(refuseInviteBean);
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * loadType picks the completion message: 0 hides the loading dialog, 1 posts MSG_ACCEPT_DONE,
	 * 2 posts MSG_ACCEPT_FAILED, and other values post nothing. finished records that
	 * handleFailure already posted that message, so onDone skips it.
	 */
	class CampusDetailCallback implements ResultListener {

		private int loadType;
		private boolean showProgress;
		private boolean finished = false;

		public CampusDetailCallback(int loadType, boolean showProgress) {
			this.loadType = loadType;
			this.showProgress = showProgress;
		}

		@Override
		public void onResult(String result) {

			LogUtils.d("json", result);
			// Every result replaces campusDetail, with null when parsing fails. The field is later
			// read on the handler's thread by renderDetail and the click handlers.
			campusDetail = JsonUtil.parseCampusDetail(result);
			if (campusDetail != null) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH_DETAIL;
				msg.arg1 = loadType;
				handler.sendMessage(msg);
			} else {
				if (campusDetail == null) {
					handleFailure();
				} else {
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				}
			}
		}

		private void handleFailure() {
			finished = true;
			switch (loadType) {
			case 0:
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;
			case 1:
				Message meg = handler.obtainMessage();
				meg.what = MSG_ACCEPT_DONE;
				handler.sendMessage(meg);
				break;
			case 2:
				handler.sendEmptyMessage(MSG_ACCEPT_FAILED);
				break;
			}
		}

		@Override
		public void onDone() {
			// Runs its body only when handleFailure has not, that is after a parsed result. It
			// posts MSG_REQUEST_DONE, which the handler ignores, and then the loadType message, so
			// the loading dialog is hidden on the success path too.
			if (!finished) {
				mLoadFailed = true;
				handler.sendEmptyMessage(MSG_REQUEST_DONE);
				switch (loadType) {
				case 0:
					handler.sendEmptyMessage(MSG_HIDE_LOADING);
					break;
				case 1:
					Message meg = handler.obtainMessage();
					meg.what = MSG_ACCEPT_DONE;
					handler.sendMessage(meg);
					break;
				case 2:
					handler.sendEmptyMessage(MSG_ACCEPT_FAILED);
					break;
				}
			}
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
		}

		@Override
		public void onFailure(NetworkException exception) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onSend() {
			// The loading dialog appears only for callers that asked for progress. The completion
			// message is posted either way.
			if (showProgress)
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
		}
	}

	/**
	 * Uses the same completion scheme as CampusDetailCallback, keyed by infoType. The parsed
	 * result goes to companyIntroduce, and whether a refresh is posted depends on campusDetail.
	 */
	class CorpInfoCallback implements ResultListener {

		private int infoType;
		private boolean showProgress;
		private boolean finished = false;

		public CorpInfoCallback(int infoType, boolean showProgress) {
			this.infoType = infoType;
			this.showProgress = showProgress;
		}

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			companyIntroduce = JsonUtil.parseCompanyIntroduce(result);
			if (campusDetail != null) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH_DETAIL;
				msg.arg1 = infoType;
				handler.sendMessage(msg);
			} else {
				if (campusDetail == null) {
					handleFailure();
				} else {
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				}
			}

		}

		private void handleFailure() {
			finished = true;
			switch (infoType) {
			case 0:
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;
			case 1:
				Message meg = handler.obtainMessage();
				meg.what = MSG_ACCEPT_DONE;
				handler.sendMessage(meg);
				break;
			case 2:
				handler.sendEmptyMessage(MSG_ACCEPT_FAILED);
				break;
			}
		}

		@Override
		public void onDone() {
			if (!finished) {
				handler.sendEmptyMessage(MSG_REQUEST_DONE);
				switch (infoType) {
				case 0:
					handler.sendEmptyMessage(MSG_HIDE_LOADING);
					break;
				case 1:
					Message meg = handler.obtainMessage();
					meg.what = MSG_ACCEPT_DONE;
					handler.sendMessage(meg);
					break;
				case 2:
					handler.sendEmptyMessage(MSG_ACCEPT_FAILED);
					break;
				}
			}
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
		}

		@Override
		public void onFailure(NetworkException exception) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onSend() {
			if (showProgress)
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
		}
	}

	/**
	 * Shared by accept and refuse replies. The string field result of the response JSON decides
	 * the outcome: exactly "true" posts MSG_APPLY_OK, while empty or any other text posts
	 * MSG_APPLY_FAILED. A JSONException, from bad JSON or a missing result key, is only saved to
	 * the crash log, so the user sees nothing.
	 */
	class ApplyResultCallback implements ResultListener {

		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);

			try {
				JSONObject job = new JSONObject(result);
				String jsonResult = job.getString("result");

				if (StringUtils.isEmpty(jsonResult)) {
					handler.sendEmptyMessage(MSG_APPLY_FAILED);
					return;
				}

				if (jsonResult.equals("true")) {
					handler.sendEmptyMessage(MSG_APPLY_OK);
				} else {
					handler.sendEmptyMessage(MSG_APPLY_FAILED);
				}
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}

		}

		/**
		 * This path skips the handler, so the toast is wrapped in runOnUiThread.
		 */
		private void showNetworkError() {
			CampusDetailUI.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastFactory.showToast(context,
							getString(R.string.network_null));
				}
			});
		}

		@Override
		public void onNoNetwork() {
			showNetworkError();
		}

		@Override
		public void onFailure(NetworkException exception) {
			showNetworkError();
		}

		@Override
		public void onDone() {
		}

		@Override
		public void onSend() {
		}
	}

	/** 加载数据 */
	private void requestCampusDetail(RequestData data, int loadType,
			boolean showProgress) {
		// Sends data as JSON to the detail endpoint. The callback uses loadType and showProgress
		// for the loading dialog and the completion message.
		NetworkManager networkManager = NetworkManager.getInstance(context);
		networkManager.requestSimple(
				ApiUrls.CAMPUS_DETAIL_BASE
						+ ApiUrls.CAMPUS_DETAIL_PATH, JsonUtil.toJson(data),
				new CampusDetailCallback(loadType, showProgress));
	}

	/** 加载数据 */
	private void requestCorpInfo(RequestDataCorp data, int infoType,
			boolean showProgress) {
		// Sends the corp request as JSON, with the same loading and completion rules keyed by
		// infoType.
		NetworkManager networkManager = NetworkManager.getInstance(context);
		networkManager.requestSimple(ApiUrls.CORP_BASE
				+ ApiUrls.CORP_INTRO_PATH, JsonUtil.toJson(data),
				new CorpInfoCallback(infoType, showProgress));
	}

	/** 接受邀请 */
	private void acceptInvite(AcceptInviteBean data) {
		// Accept and refuse differ only in endpoint path and bean. Both send results to
		// ApplyResultCallback, and inviteReplyType tells them apart.
		NetworkManager networkManager = NetworkManager.getInstance(context);
		networkManager.requestSimple(ApiUrls.INVITE_REPLY_BASE
				+ ApiUrls.ACCEPT_INVITE_PATH, JsonUtil.toJson(data),
				new ApplyResultCallback());
	}

	/** 忽略邀请 */
	private void refuseInvite(RefuseInviteBean data) {
		NetworkManager networkManager = NetworkManager.getInstance(context);
		networkManager.requestSimple(ApiUrls.INVITE_REPLY_BASE
				+ ApiUrls.REFUSE_INVITE_PATH, JsonUtil.toJson(data),
				new ApplyResultCallback());
	}

	/**
	 * Applies every UI change that the callbacks and the receiver request. All cases run on the
	 * Looper the handler was bound to when it was created.
	 */
	class MessageHandler extends Handler {
		public void handleMessage(Message msg) {

			int what = msg.what;

			switch (what) {
			case MSG_HIDE_GIF:
				loadingIndicator.setVisibility(View.GONE);
				break;
			// Produces the same signed-up footer as renderDetail's isSignUp branch, but does not
			// set mSignUpClosed. The disabled applyLayout is what stops further taps.
			case MSG_SIGNED_UP:
				companyIntroView.setText(getResources().getString(
						R.string.campus_suss));
				companyIntroView.setTextColor(getResources().getColor(
						R.color.gray));
				scheduleIcon.setVisibility(View.GONE);
				findViewById(R.id.layout_bg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.footer_backgroud));
				applyLayout.setEnabled(false);
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_REFRESH_DETAIL:// 刷新页面
				ll_title_share.setVisibility(View.VISIBLE);
				renderDetail();
				// Runs on every refresh. With isHandle false, each refresh reports the invitation
				// as read and broadcasts ACTION_INVITATION_READ carrying clickIndex.
				if (!isHandle) {
					markInvitationRead(invitationId);
					Intent intent = new Intent(InviteActivity.ACTION_INVITATION_READ);
					intent.putExtra("clickIndex", clickIndex);
					sendBroadcast(intent);
				}

				break;
			case MSG_ACCEPT_DONE:
			case MSG_ACCEPT_FAILED:
				break;
			// Requests company information for the loaded detail's corpId with infoType 0, so its
			// callback hides the loading dialog when done.
			case MSG_LOAD_CORP:
				RequestDataCorp corpRequest = new RequestDataCorp();
				corpRequest.corpId = campusDetail.getCorpId();
				requestCorpInfo(corpRequest, 0, true);
				break;
			case MSG_SYSTEM_ERROR:
				ToastFactory.getToast(context, getString(R.string.system_error))
						.show();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NO_NETWORK:
				ToastFactory.getToast(context, getString(R.string.network_null))
						.show();
				break;
			case MSG_APPLY_OK:

				// Hides the ignore button and disables the container whatever the reply type;
				// inviteReplyType then picks the accepted or ignored outcome.
				ignoreLayout.setVisibility(View.GONE);
				bottomInviteContainer.setEnabled(false);

				if (inviteReplyType == 0) {

					invitationStatus = INVITE_STATUS_ACCEPTED;
					bottomInviteText.setText("已接受邀请");
					bottomInviteText.setTextColor(getResources().getColor(
							R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(
							View.GONE);
					bottomInviteLayout.setBackgroundColor(getResources()
							.getColor(R.color.footer_backgroud));
					bottomInviteLayout.setEnabled(false);

					// Posts AcceptInviteEvent on the default EventBus with clickIndex as position,
					// type 3 and the new status, then opens the registration screen for schoolId.
					AcceptInviteEvent event = new AcceptInviteEvent();
					event.position = clickIndex;
					event.type = 3;
					event.invitation_status = invitationStatus;
					EventBus.getDefault().post(event);

					Intent oin = new Intent();
					oin.putExtra("school_id", schoolId);
					oin.setClass(context, CareerTalkRegistrationUI.class);
					startActivity(oin);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else if (inviteReplyType == 1) {
					invitationStatus = INVITE_STATUS_IGNORED;
					bottomInviteText.setText("已忽略邀请");
					bottomInviteText.setTextColor(getResources().getColor(
							R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(
							View.GONE);
					bottomInviteLayout.setBackgroundColor(getResources()
							.getColor(R.color.footer_backgroud));
					bottomInviteLayout.setEnabled(false);
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.ignor_apply_success),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_APPLY_FAILED:
				// The failure toast names the attempted action. With any other inviteReplyType no
				// toast appears.
				if (inviteReplyType == 0) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.cant_pub_apply),
							Toast.LENGTH_SHORT).show();
				} else if (inviteReplyType == 1) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.cant_ignor_apply),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 分享校招事件
	 */
	private void share() {
	}

	/**
	 * Response type mapped from the read report in markInvitationRead.
	 */
	class UpdataReadResponseData extends BaseResponse {
		boolean result;
	}

	/**
	 * Body of the read report; markInvitationRead sets type to 1.
	 */
	class ReadRequestData extends CommonParams {
		int type;
		int invitationId;
	}

	class RequestData extends CommonParams {
		int scheduleId;
	}

	/**
	 * Body for the company introduction request, filled from campusDetail's corpId.
	 */
	class RequestDataCorp extends CommonParams {
		long corpId;
	}

	/** 申请数据 */
	class ApplyRequestData extends CommonParams {
		/** 校招会 ID */
		int scheduleId;
		/**
		 * applyForRegistration sets these to 2 and 0.
		 */
		int inviteType;
		int mobileNumber;
	}
}
