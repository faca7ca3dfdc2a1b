/*
 * Shows the detail screen of one campus recruitment project. onCreate reads the project id and
 * invitation extras, loadDetail requests the project, and the parsed SchoolProBean is bound by
 * ProjectHandler into text views, a WebView and a three-stage process bar. Every network callback
 * reports back by posting a message code to that one handler, so view updates run in one place.
 * proBean, isFav, invitationStatus and ignoreResult are the state shared between callbacks, clicks
 * and the handler. When the screen is opened from an invitation, a bottom bar accepts or refuses
 * it, and the shared InviteCallback answers with one success or failure code that the handler
 * reads through ignoreResult.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.EnterpriseInfo;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.AcceptInviteEvent;
import com.cytavo.official.eventbus.ProjectFavEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.MyScrollView;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoolProDetailUI extends BaseCustomTitleActivity implements View.OnClickListener {
	public static final String POSITION_DETAIL_TAG = "PramayPostionDetailUI";

	/** 加载成功 */
	private static final int MSG_DETAIL_LOADED = 16001;
	/** 系统异常(由于网络错误等原因) */
	private static final int MSG_SYSTEM_ERROR = 16002;
	/** 显示Loading界面 */
	private static final int MSG_SHOW_LOADING = 16003;
	/** 隐藏Loading界面 */
	private static final int MSG_HIDE_LOADING = 16005;

	/**
	 * 网络异常
	 */
	private static final int MSG_NETWORK_ERROR = 999999;
	/**
	 * 网络连接为null
	 */
	private static final int MSG_NETWORK_EMPTY = 888888;
	//申请成功
	private static final int MSG_APPLY_SUCCESS = 16009;
	//申请项目
	private static final int MSG_APPLY_PROJECT=169999;
	/**
	 * 数据异常
	 */
	private static final int MSG_DATA_EMPTY = 777777;
	/**
	 * 网络请求超时
	 */
	private static final int MSG_REQUEST_TIMEOUT = 666666;

	/**
	 * toast 文字
	 */
	private static final int MSG_TOAST_TEXT = 555555;


	/** 关注成功 */
	private static final int MSG_CONCERN_IDLE = 11007;
	public static String sLastViewedTitle;
	private LinearLayout mContainerLayout;
	private TextView tvJobName, tvInfoTitle, tvPlace;
	private ImageView ivSave;
	private TextView tvSaveText;
	private TextView tvDiscussCount;
	private TextView tvTime;
	private TextView tvInterviewCount;
	private TextView tvStrategyCount;
	/**
	 * Mirrors the server's favourite flag after bindProjectData and flips only when an add or
	 * cancel request succeeds; the save button reads it to choose which of the two requests to
	 * send.
	 */
	private boolean isFav;
	private boolean isApplied;
	private LinearLayout layoutDiscuss;
	private LinearLayout layoutMianStrategy;
	private LinearLayout layoutCompanyName;
	private LinearLayout layoutQiuzhi;
	private Context mContext;
	private boolean isLoading;
	private View layoutSave; // 收藏按钮
	private boolean isShowing;
	private ArrayList<String> nameList;
	private boolean isBusy;
	private int count;
	private int index;
	private WebView webDetail;
	private MyScrollView scrollView;
	TextView tvCount;
	/**
	 * Intent extra key holding the int project id; a missing extra yields 0, which is still sent
	 * to the detail request unchanged.
	 */
	public static final String EXTRA_SCHOOL_ID = "school_id";

	private boolean isLoaded;

	/* 项目数据 */
	private SchoolProBean proBean;

	private TextView tvProjectCompany;
	/* 项目ID */
	int schoolId;
	private User user;
	private String strDesc;

	private String strTag;

	private View viewBody, layoutBottom;
	/* 数据中心 */
	private DatabaseCenter dataStore;
	/**
	 * Created with the no-argument constructor while the activity object is built, so it binds to
	 * that thread's looper; network callbacks post codes here instead of touching views
	 * themselves.
	 */
	private ProjectHandler handler = new ProjectHandler();
	private ImageView ivRedPacket;
	private AnimationDrawable redPacketAnim;

	/**
	 * Runs after initViews in onCreate and needs mContext already assigned; it creates the
	 * database and preference helpers and allocates the three lists again, replacing those
	 * initViews made.
	 */
	private void initData() {
		enterpriseInfo = new EnterpriseInfo();
		dataStore = new DatabaseCenter(mContext);
		campusPrefs = AppPreferences.getInstance(mContext);
		imageInfos = new ArrayList<EnterpriseInfo.ImageInfo>();
		nameList = new ArrayList<String>();
		stringList = new ArrayList<String>();
	}



	/**
	 * Configures the detail WebView: JavaScript is on because the wrapper page built in
	 * bindProjectData relies on an onload script, and zoom, an 18px default font and a
	 * narrow-column layout without a wide viewport suit plain text content.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// WebView相关设置
		final WebSettings settings = webDetail.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultFontSize(18);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);

		webDetail.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is handed to another app and true is returned, so the WebView never
				// navigates away from the loaded project content; mailto links go to a send
				// chooser built from the unchanged URI.
				if (url.startsWith("mailto:")) {
					Uri uri = Uri.parse(url);
					String strUrl = url.replace("%40", "@");
					final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(Intent.createChooser(intent, "send"));
				} else {
					try {
						// Any scheme besides mailto, including http and https, leaves the app
						// through an ACTION_VIEW intent.
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {// 无法找到支持uri的Activity时，突略错误，不改变当前WebViewe的状态
					}
				}
				return true;
			}
		});

		// Console output from page scripts is dropped here instead of being logged.
		webDetail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			}
		});

		// 下载链接交给系统处理
		webDetail.setDownloadListener(new DownloadStarter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View view) {
		// Dispatches by view id; most branches read proBean, which is set only once the detail
		// request has returned a parsable response.
		switch (view.getId()) {
			case R.id.company_introducea:
			case R.id.layout_bg:

				// The apply URL wins over online apply: with a URL the web apply page opens,
				// otherwise OnlineApplyJobsActivity opens only when the project allows online
				// apply, and with neither the tap does nothing.
				if (!StringUtils.isEmpty(proBean.getApplyUrl())) {
					openApplyUrl();
				} else {
					if(proBean.getIsOnlineApply()){
						Intent intent=new Intent();
                        intent.setClass(mContext, OnlineApplyJobsActivity.class);//在线申请
						// This screen receives the company id as an int under "corpid", while the
						// company screens in the branches below receive it as a long under
						// "corpId".
						intent.putExtra("corpid",proBean.getCorpId());//corp的id
						startActivity(intent);

					}
				}
				break;

			case R.id.company_name:
				if (proBean != null) {
					final Intent intent = new Intent(mContext,
							CompanyIndexUI.class);
					intent.putExtra("from_corp", true);
					intent.putExtra("corpId", (long)proBean.getCorpId());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;

			case R.id.qiuzhiLayout:
				// Only a positive company id opens the strategy list; 0 or a negative id ignores
				// the tap.
				if (proBean != null && proBean.getCorpId() > 0) {
					final Intent intent = new Intent();
					intent.putExtra("corpId", (long)proBean.getCorpId());
					intent.setClass(mContext, CompanyStrategyActivity.class);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(intent);
				}
				break;

			case R.id.discuss_layout:// 讨论
				if (proBean != null && proBean.getCorpId() > 0) {
					final Intent intent = new Intent(mContext,
							DissListByTopicIdUI.class);
				intent.putExtra("corpId",(long) proBean.getCorpId());
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
				break;

			case R.id.mian_strategy_layout: // 面试经历
				if (proBean != null) {
					final Intent intent = new Intent(mContext,
							MianJinListUI.class);
					intent.putExtra("corpId",(long) proBean.getCorpId());
					startActivity(intent);
				}
				break;
			case R.id.project_tv_company:
				Intent intent = new Intent(mContext, CompanyIndexUI.class);
				intent.putExtra("corpId",(long) proBean.getCorpId());
				startActivity(intent);
				break;
			case R.id.layout_save:
				// The request chosen depends on the cached isFav, which changes only when the
				// handler gets the matching success message, so a second tap before that sends the
				// same request again.
				if (isFav) {
					// schoolId plus an empty string turns the int id into the string id field of
					// CollectionRequest, e.g. 1203 becomes "1203".
					cancelCollect(schoolId+"");
				} else {
					collect(schoolId+"");
					EventTracker.onEvent(mContext,
							mContext.getResources().getString(R.string.SAVE_PROJECT).trim());
				}
				break;

			case R.id.layout_ignore:
				showRefuseDialog();
				break;

			case R.id.layout_bottom_invite:
				// Status 0 (neither accepted nor ignored, as read from the intent or set by the
				// handler) sends an accept; 1 and 2 take the same apply path as the apply button;
				// any other value does nothing.
				switch (invitationStatus) {
					case 0:
						// Set to 0 before the request so the shared InviteCallback result is later
						// read as the answer to an accept rather than a refuse.
						ignoreResult = 0;
						AcceptBean bean = new AcceptBean();
						bean.invitationId = invitationId;
						bean.type = 0;
						sendAccept(bean);
						break;
					case 2:
					case 1:
						if (!StringUtils.isEmpty(proBean.getApplyUrl())) {
							openApplyUrl();
						} else {
							if(proBean.getIsOnlineApply()) {
								Intent intent2 = new Intent();
								intent2.setClass(mContext, OnlineApplyJobsActivity.class);//在线申请
								intent2.putExtra("corpid", proBean.getCorpId());//corp的id
								startActivity(intent2);
							}
						}
						break;
				}
			default:
				break;
		}
	}

	private ArrayList<EnterpriseInfo.ImageInfo> imageInfos;

	private EnterpriseInfo enterpriseInfo;
	private AppPreferences campusPrefs;
	private ArrayList<String> stringList;
	private int isOver;
	private int defaultWidth = 98;
	private int defaultHeight = 135;
	private String logoUrl;
	private Boolean fromInvite;
	private int invitationId;
	private boolean isHandle;
	private Boolean invitationExpired;
	private int clickIndex;

	@Override
	protected void onCreate(Bundle arg0) {
		// Order matters: views are looked up before the red packet listener and the invitation bar
		// use them, mContext is set before initData, and loadDetail runs last because its request
		// carries invitationId read from the intent.
		super.onCreate(arg0);
		setContentView(R.layout.prodetail, getString(R.string.pro_detail_title));
		mContext = this;
		initViews();
		setupRedPacketClick();
		initData();
		if (getIntent() != null) {
			logoUrl = getIntent().getStringExtra("logourl");
			isOver = getIntent().getIntExtra("isOver", 0);
			schoolId = getIntent().getIntExtra(EXTRA_SCHOOL_ID, 0);
			fromInvite=getIntent().getBooleanExtra("fromInvite",false);
			invitationId=getIntent().getIntExtra("invitationId",0);
			invitationStatus=getIntent().getIntExtra("invitation_status",0);
			invitationExpired=getIntent().getBooleanExtra("invitation_expired",false);
			clickIndex=getIntent().getIntExtra("clickIndex",0);
			// Defaults to true, so the invitation is marked read only when the caller passes false
			// explicitly.
			isHandle=getIntent().getBooleanExtra("isHandle",true);
			// For an invitation the invite bar replaces the normal bottom bar; statuses 1 and 2
			// show their final label and hide the ignore button and arrow, while 0 keeps both
			// actions available.
			if(fromInvite){
				rlBottomInvite.setVisibility(View.VISIBLE);
				rlBottom.setVisibility(View.GONE);
				switch (invitationStatus) {
					case 0:
						break;
					case 1:
						layoutIgnore.setVisibility(View.GONE);
						tvBottomInvite.setText("已接受邀请");
						findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
						break;
					case 2:
						layoutIgnore.setVisibility(View.GONE);
						tvBottomInvite.setText("已忽略邀请");
						findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}

		}
		loadDetail(schoolId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the red packet animation and clears handler messages already queued, so they are
		// not handled against the views of a destroyed screen.
		if (redPacketAnim != null) {
			redPacketAnim.stop();
			redPacketAnim = null;
		}
		System.gc();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a CHECK_PROJECT event every time the screen comes to the front, including on return
		// from the apply or company screens.
		EventTracker.onEvent(mContext,
				mContext.getResources().getString(R.string.CHECK_PROJECT).trim());


	}

	@SuppressWarnings("unused")
	private void loadDetail(final int projectId) {
		// Sends the project id and the invitation id as a string; without an invitation the id is
		// 0 and goes out as "0".
		PositionRequestBean pro = new PositionRequestBean();
		pro.projectId=projectId;
		pro.invitationId = String.valueOf(invitationId);
		final String jsonValue = JsonUtil.toJson(pro);
		NetworkManager.getInstance(ShoolProDetailUI.this).requestSimple(
				ApiUrls.CAMPUS_BASE_URL + ApiUrls.PROJECT_DETAIL, jsonValue, new ResultListener() {
					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);
						// A response JsonUtil cannot turn into a SchoolProBean leaves proBean
						// null; the handler then gets MSG_TOAST_TEXT with no obj, which shows
						// nothing, followed by the data_null toast posted by finishRequest.
						proBean = JsonUtil.parseSchoolPro(mContext, json);
						if (proBean != null) {
							handler.sendEmptyMessage(MSG_DETAIL_LOADED);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_TOAST_TEXT;
							handler.sendMessage(msg);
							finishRequest();
						}
					}

					// Set by finishRequest on the failure paths; onDone checks it so a request
					// already reported as failed does not also post MSG_REQUEST_TIMEOUT.
					private boolean mAleadyTimeOut = false;

					private void finishRequest() {
						mAleadyTimeOut = true;
						handler.sendEmptyMessage(MSG_DATA_EMPTY);
					}

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
						if (!mAleadyTimeOut) {
							handler.sendEmptyMessage(MSG_REQUEST_TIMEOUT);
						}
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						// No network or a failed call shows its own toast and then, through
						// finishRequest, the data_null toast as well.
						handler.obtainMessage(MSG_NETWORK_EMPTY)
								.sendToTarget();
						finishRequest();
					}

					@Override
					public void onFailure(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR)
								.sendToTarget();
						finishRequest();
					}
				});
	}

	/**
	 * Adds the project to favourites with favType 1; a zero response code posts
	 * MSG_COLLECT_SUCCESS, which flips isFav and the save button, and any other code posts
	 * MSG_COLLECT_FAILURE plus the data_null toast.
	 */
	private void collect(String projectId) {
		final CollectionRequest pro = new CollectionRequest();
		pro.id = projectId;
		pro.favType = 1;
		final String jsonValue = JsonUtil.toJson(pro);
		NetworkManager.getInstance(ShoolProDetailUI.this).requestSimple(
				ApiUrls.FAV_BASE_URL + ApiUrls.FAV_ADD, jsonValue, new ResultListener() {
					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);
						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_COLLECT_SUCCESS);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_FAILURE;
							handler.sendMessage(msg);
							finishRequest();
						}
					}

					private boolean mAleadyTimeOut = false;

					private void finishRequest() {
						mAleadyTimeOut = true;
						handler.sendEmptyMessage(MSG_DATA_EMPTY);
					}

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
						if (!mAleadyTimeOut) {
							handler.sendEmptyMessage(MSG_REQUEST_TIMEOUT);
						}
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						// Unlike loadDetail, these two paths skip finishRequest, so if onDone runs
						// afterwards it also posts MSG_REQUEST_TIMEOUT.
						handler.obtainMessage(MSG_NETWORK_EMPTY)
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR)
								.sendToTarget();
					}
				});

	}

	/**
	 * Reports the invitation as read with type 0 through mHttpExecutor inherited from
	 * BaseCustomTitleActivity, expecting an UpdataReadResponseData response; nothing in this class
	 * acts on the result.
	 */
	private void markInviteRead(int invitationId) {
		ReadRequestData request = new ReadRequestData();
		request.type = 0;
		request.invitationId = invitationId;
		mHttpExecutor.post2(ApiUrls.INVITE_READ_BASE_URL + ApiUrls.INVITE_READ, request, UpdataReadResponseData.class,
				this, null);
	}

	/**
	 * Request body for markInviteRead: the invitation id and a type that markInviteRead always
	 * sets to 0.
	 */
	class ReadRequestData extends CommonParams {
		int invitationId; // 邀请Id
		int type;
	}

	class UpdataReadResponseData extends BaseResponse {
		boolean result;
	}
	private RelativeLayout rlRootview;
	private TextView btnApply;
/**
 * Looks up and wires every view, so it must run before anything that reads a view field; it calls
 * initWebView once webDetail is found, and the root layout starts invisible until bindProjectData
 * reveals it after a successful load.
 */
private void initViews(){
	ivRedPacket = (ImageView) findViewById(R.id.gif_red_packet);
	title_btn_save.setBackgroundResource(R.drawable.btn_right_search_selector);
	title_btn_save.setVisibility(View.GONE);
	rlRootview = (RelativeLayout)findViewById(R.id.rl_rootview);
	rlRootview.setVisibility(View.INVISIBLE);
	tvShowTime = (TextView) findViewById(R.id.showTime);
	tvJobName = (TextView) findViewById(R.id.job_name);
	tvInfoTitle = (TextView) findViewById(R.id.info_title);
	btnApply = (TextView) findViewById(R.id.company_introducea);
	ivSave = (ImageView) findViewById(R.id.iv_save);
	tvSaveText = (TextView) findViewById(R.id.tv_save);
	layoutSave = findViewById(R.id.layout_save);
	layoutSave.setOnClickListener(this);
	tvDiscussCount = (TextView) findViewById(R.id.discussiontv);
	tvInterviewCount = (TextView) findViewById(R.id.interviewExpCount);
	tvStrategyCount = (TextView) findViewById(R.id.strategyCount);
	layoutDiscuss = (LinearLayout) findViewById(R.id.discuss_layout);
	layoutMianStrategy = (LinearLayout) findViewById(R.id.mian_strategy_layout);
	layoutCompanyName = (LinearLayout) findViewById(R.id.company_name);
	layoutQiuzhi = (LinearLayout) findViewById(R.id.qiuzhiLayout);
	layoutCompanyName.setOnClickListener(this);
	layoutDiscuss.setOnClickListener(this);
	layoutMianStrategy.setOnClickListener(this);
	layoutQiuzhi.setOnClickListener(this);
	btnApply.setOnClickListener(this);
	imageInfos = new ArrayList<EnterpriseInfo.ImageInfo>();
	nameList = new ArrayList<String>();
	stringList = new ArrayList<String>();
	// ================内容====================
	webDetail = (WebView) findViewById(R.id.recr_detail_webview);
	initWebView();
	tvPlace = (TextView) findViewById(R.id.pro_place);

	tvProjectCompany = (TextView) this
			.findViewById(R.id.project_tv_company);
	tvTime = (TextView) this.findViewById(R.id.time);
	tvProjectCompany.setOnClickListener(this);

	layoutWangshen = findViewById(R.id.layout_wangshen);
	layoutBishi = findViewById(R.id.layout_bishi);
	layoutMianshi = findViewById(R.id.layout_mianshi);

	tvWangshen = (TextView) findViewById(R.id.tv_wangshen);
	tvBishi = (TextView) findViewById(R.id.tv_bishi);
	tvMianshi = (TextView) findViewById(R.id.tv_mianshi);

	tvWangshenTime = (TextView) findViewById(R.id.tv_wangshen_time);
	tvBishiTime = (TextView) findViewById(R.id.tv_bishi_time);
	tvMianshiTime = (TextView) findViewById(R.id.tv_mianshi_time);

	rlBottom = findViewById(R.id.rl_bottom);
	rlBottomInvite = findViewById(R.id.rl_bottom_invite);
	layoutBg=findViewById(R.id.layout_bg);
	layoutBg.setOnClickListener(this);
	tvBottomInvite = (TextView) findViewById(R.id.tv_bottom_invite);
	layoutBottomInvite = findViewById(R.id.layout_bottom_invite);
	layoutIgnore = findViewById(R.id.layout_ignore);
	layoutIgnore.setOnClickListener(this);
	layoutBottomInvite.setOnClickListener(this);

	// The cast requires gif_red_packet to carry an AnimationDrawable; the animation is started
	// only in bindProjectData, when the project has its invite flag set.
	redPacketAnim = (AnimationDrawable) ivRedPacket.getDrawable();
}
	private View rlBottom, rlBottomInvite;
	/**
	 * Turns message codes into UI changes; being an inner class, it and its bindProjectData read
	 * and write the activity's fields directly.
	 */
	class ProjectHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_LOADING:// 显示Loading界面
					showLoadingDialog();
					break;
				case MSG_HIDE_LOADING:
					closeLoadingDialog();
					break;

				case MSG_DETAIL_LOADED:// 加载项目成功

					bindProjectData();
					// Only a detail opened from an invitation with isHandle false is marked read
					// on the server and announced by broadcast, carrying the clickIndex taken from
					// the intent.
					if(isHandle==false) {
						markInviteRead(invitationId);
						Intent intentRead = new Intent();
						intentRead.setAction(InviteActivity.projectReadAction);
						intentRead.putExtra("clickIndex", clickIndex);
						sendBroadcast(intentRead);
					}
						break;
				case MSG_SYSTEM_ERROR:
					ToastFactory.getToast(mContext,
							getString(R.string.system_error)).show();

					break;

				// Also posted by every finishRequest, so failures of the detail, favourite and
				// cancel requests all end with this toast.
				case MSG_DATA_EMPTY:
					ToastFactory.getToast(mContext,
							getString(R.string.data_null)).show();
					break;

				case MSG_CONCERN_IDLE:// 关注成功后

					break;

				// After a successful add, the save button takes the saved look, isFav flips, and
				// other screens are told through a broadcast, a RegetSlideCountsEvent and a
				// ProjectFavEvent(true).
				case MSG_COLLECT_SUCCESS: // 收藏成功
					Toast.makeText(
							ShoolProDetailUI.this,
							ShoolProDetailUI.this.getResources().getString(
									R.string.coll_succuss), Toast.LENGTH_SHORT)
							.show();

					ivSave.setBackgroundResource(R.drawable.position_saved);
					tvSaveText.setTextColor(getResources().getColor(
							R.color.collet_bright));
					tvSaveText.setText("已收藏");
					isFav = true;
					Intent intentd = new Intent();
					intentd.setAction("com.cytavo.campus.refresh.job_collect");
					ShoolProDetailUI.this.sendBroadcast(intentd);

					RegetSlideCountsEvent event = new RegetSlideCountsEvent();
					EventBus.getDefault().post(event);
					EventBus.getDefault().post(new ProjectFavEvent(true));
					break;
				// Updates only the apply button label; isApplied is left as bindProjectData set
				// it.
				case MSG_APPLY_SUCCESS:
					Toast.makeText(ShoolProDetailUI.this,getResources().getString(
							R.string.apply_success) ,Toast.LENGTH_SHORT).show();
					btnApply.setText(getResources().getString(R.string.send_already) );
					break;
				case MSG_COLLECT_FAILURE: // 收藏失败
					Toast.makeText(
							ShoolProDetailUI.this,
							ShoolProDetailUI.this.getResources().getString(
									R.string.coll_failed), Toast.LENGTH_SHORT)
							.show();
					break;
				// Mirror of the add case: unsaved look, isFav false, a non-collect broadcast, a
				// RegetSlideCountsEvent and a ProjectFavEvent(false).
				case MSG_UNCOLLECT_SUCCESS: // 取消收藏成功
					Toast.makeText(
							ShoolProDetailUI.this,
							ShoolProDetailUI.this.getResources().getString(
									R.string.recr_detail_uncolect_success),
							Toast.LENGTH_SHORT).show();

					ivSave.setBackgroundResource(R.drawable.position_unsaved);
					tvSaveText.setTextColor(getResources().getColor(
							R.color.collet_gray));
					tvSaveText.setText("收藏");
					isFav = false;
					Intent intentud = new Intent();
					intentud.setAction("com.cytavo.campus.refresh.job_non_collect");
					ShoolProDetailUI.this.sendBroadcast(intentud);
					RegetSlideCountsEvent event2 = new RegetSlideCountsEvent();
					EventBus.getDefault().post(event2);
					EventBus.getDefault().post(new ProjectFavEvent(false));
					break;
				case MSG_UNCOLLECT_FAILURE: // 取消收藏失败
					Toast.makeText(
							ShoolProDetailUI.this,
							ShoolProDetailUI.this.getResources().getString(
									R.string.cancle_coll_failed),
							Toast.LENGTH_SHORT).show();
					break;

				// 11013 and 11012 show and hide the loading dialog through the showLoading and
				// dismissLoading wrappers further down.
				case 11013:

					/** 显示Loading界面 */
					showLoading();
					break;
				case 11012:
					dismissLoading();
					break;
				case 11005:// 关注失败
					ToastFactory.getToast(
							mContext,
							getString(R.string.company_introduce_concern_fail))
							.show();
					dismissLoading();

					break;
				case 11015:// 发送约聊--邮件--成功
					ToastFactory.getToast(mContext,
							getString(R.string.href_message_success))
							.show();
					break;
				case 11016:// 发送约聊--邮件--失败
					ToastFactory.getToast(mContext,
							getString(R.string.href_message_fail)).show();
					break;

				// Goes straight to openApplyUrl, so it does nothing until a project with an apply
				// URL has loaded.
				case MSG_APPLY_PROJECT:
					applyProject();
					break;
				case 11018:
					ToastFactory.getToast(mContext,
							getString(R.string.href_message_success_mail))
							.show();
					break;
				case 11019:
					ToastFactory.getToast(mContext,
							getString(R.string.href_message_fail))
							.show();
					break;
				// 11020 and MSG_TOAST_TEXT both show the string carried in msg.obj and show
				// nothing when it is empty.
				case 11020:
					String tip = (String) msg.obj;
					if (!TextUtils.isEmpty(tip)) {
						ToastFactory.getToast(mContext, tip).show();
					}
					break;

				case MSG_NETWORK_EMPTY:
					ToastFactory.getToast(mContext,
							getString(R.string.network_null)).show();
					break;
				case MSG_NETWORK_ERROR:
					ToastFactory.getToast(mContext,
							getString(R.string.network_error)).show();
					break;
				case MSG_TOAST_TEXT:
					String text = (String) msg.obj;
					if (!StringUtils.isEmpty(text)) {
						ToastFactory.getToast(mContext, text).show();
					}
					break;
				// The same success code answers both accept and refuse, so ignoreResult (0 accept,
				// 1 refuse) picks the outcome; both hide the ignore button and disable the invite
				// bar.
				case MSG_ACCEPT_SUCCESS:
					layoutIgnore.setVisibility(View.GONE);
					rlBottomInvite.setEnabled(false);
					if (ignoreResult == 0) {
						invitationStatus = 1;
						tvBottomInvite.setText("已接受邀请");
						findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
						// Listeners get the list position, type 2 and the new status 1 before the
						// apply page opens, using the same URL-first, then online-apply choice as
						// the apply button.
						AcceptInviteEvent event3 =new AcceptInviteEvent();
						event3.position=clickIndex;
						event3.type=2;
						event3.invitation_status=invitationStatus;
						EventBus.getDefault().post(event3);
						if (!StringUtils.isEmpty(proBean.getApplyUrl())) {
							openApplyUrl();
						} else {
							if(proBean.getIsOnlineApply()) {
								Intent intent2 = new Intent();
								intent2.setClass(mContext, OnlineApplyJobsActivity.class);//在线申请
								intent2.putExtra("corpid", proBean.getCorpId());//corp的id
								startActivity(intent2);
							}
						}
					} else if (ignoreResult == 1) {
						invitationStatus = 2;
						tvBottomInvite.setText("已忽略邀请");
						findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);

						Toast.makeText(mContext,
								mContext.getResources().getString(
										R.string.ignor_apply_success),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case MSG_ACCEPT_FAILURE:
					// The failure toast also depends on ignoreResult; any other value shows
					// nothing.
					if (ignoreResult == 0) {
						Toast.makeText(mContext,
								mContext.getResources().getString(
										R.string.cant_pub_apply),
								Toast.LENGTH_SHORT).show();
					} else if (ignoreResult == 1) {
						Toast.makeText(mContext,
								mContext.getResources().getString(
										R.string.cant_ignor_apply),
								Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
		//拼接页面数据
		public static final String CHARSET_UTF8 = "utf-8";
		public static final String MIME_TEXT_HTML = "text/html";
		/**
		 * Fills the screen from proBean. Response code 106 shows the empty view with the detail
		 * error tip and leaves the root hidden; otherwise the root becomes visible and counts,
		 * titles, footer, favourite state, HTML content, apply button and stages are bound in that
		 * order.
		 */
		private void bindProjectData() {
			if(proBean==null)
				return;
			if (proBean != null) {
				if(proBean.getCode() == 106){
					showEmptyView(getString(R.string.detail_error_tip));
					return;
				}
				rlRootview.setVisibility(View.VISIBLE);
				if(proBean.showInviteFlag){
					ivRedPacket.setVisibility(View.VISIBLE);
					if (redPacketAnim != null) {
						redPacketAnim.start();
					}
				}else{
					ivRedPacket.setVisibility(View.GONE);
				}

				// =============讨论====================
				if (proBean.getCorpDiscussCount() > 99) {
					// Counts above 99 show as "99+", e.g. 150 gives "99+" while 99 gives "99"; the
					// interview and strategy counts below use the same cap.
					tvDiscussCount.setText("99+");
				} else {
					tvDiscussCount.setText(proBean.getCorpDiscussCount() + "");
				}
				// =============面经====================
				if (proBean.getInterviewExpCount() > 99) {
					tvInterviewCount.setText("99+");
				} else {
					tvInterviewCount.setText(proBean.getInterviewExpCount()
							+ "");
				}
				// =============求职====================
				if (proBean.getStrategyCount() > 99) {
					tvStrategyCount.setText("99+");
				} else {
					tvStrategyCount.setText(proBean.getStrategyCount() + "");
				}

				// =============公司信息"============
				 tvJobName = (TextView)ShoolProDetailUI.this.findViewById(R.id.job_name);
			      tvInfoTitle = (TextView)ShoolProDetailUI.this.findViewById(R.id.info_title);
				tvJobName.setText(proBean.getCorpName());
				tvInfoTitle.setText(proBean.getTitle());

				tvShowTime.setText(DateUtil.getFormatTime(proBean.getCreateDate()));

				// The footer shows when the project can be applied to online or by URL; an expired
				// project shows it anyway, with the invite bar greyed, disabled and labelled as
				// expired, which overrides any label set in onCreate.
				if(proBean.getIsOnlineApply() || !StringUtils.isEmpty(proBean.getApplyUrl())){
					findViewById(R.id.rl_foot).setVisibility(View.VISIBLE);
					findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.rl_foot).setVisibility(View.GONE);
					findViewById(R.id.view_shadow).setVisibility(View.GONE);
				}
				if (proBean.getIsExpired()) {
					findViewById(R.id.rl_foot).setVisibility(View.VISIBLE);
					findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
					layoutIgnore.setVisibility(View.GONE);
					tvBottomInvite.setText("邀请已过期");
					tvBottomInvite.setTextColor(getResources().getColor(
							R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					layoutBottomInvite.setBackgroundColor(getResources().getColor(
							R.color.footer_backgroud));
					layoutBottomInvite.setEnabled(false);
				}
				// Takes the favourite state from the server and styles the save button to match,
				// so later taps on it send the right request.
				isFav = proBean.isFav();
				if (isFav) {
					ivSave.setBackgroundResource(R.drawable.position_saved);
					tvSaveText.setTextColor(getResources().getColor(
							R.color.collet_bright));
					tvSaveText.setText("已收藏");
				} else {
					ivSave.setBackgroundResource(R.drawable.position_unsaved);
					tvSaveText.setTextColor(getResources().getColor(R.color.collet_gray));
					tvSaveText.setText("收藏");
				}
			}

			// Empty content loads a fixed no-recruitment message; content without a closing head
			// tag is treated as a fragment and wrapped in a full page whose viewport allows zoom
			// and whose onload script sets every element to 18px, while content with its own head
			// is loaded as it is.
			if (TextUtils.isEmpty(proBean.getContent())) {
				webDetail.loadDataWithBaseURL(
						"",
						getString(R.string.company_introduce_no_recr),
						MIME_TEXT_HTML, CHARSET_UTF8, "");
			} else {
				String recruitInfo = proBean.getContent();

				if(!recruitInfo.contains("</head>")){
					String html = "<!doctype html>\n" +
							"<html><head><meta charset=\"GBK\" /><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes,initial-scale=1.0\" /></head>"
							+"<script>window.onload=function(){var aEles=document.getElementsByTagName('*');for(var i=0;i<aEles.length;i++){aEles[i].style.fontSize=\"18px\";}}</script>"
							+"<body>"
							+recruitInfo;
					html += "</body></html>";
					recruitInfo = html;
				}else{
					String html = recruitInfo;
					recruitInfo = html;
				}
				webDetail.loadDataWithBaseURL("",recruitInfo, MIME_TEXT_HTML,CHARSET_UTF8, "");

			}

			isApplied = proBean.isApply();
			// isApplied picks only the label; the enabled state depends on the apply URL alone, so
			// a project with only online apply gets a disabled button, while a tap on layout_bg
			// still reaches the online apply branch of onClick.
			if (isApplied) {
				btnApply.setText(getResources().getString(R.string.send_already_s));
			} else {

				btnApply.setText(getResources().getString(R.string.now_apply));
			}
			if(StringUtils.isEmpty(proBean.getApplyUrl())) {
				btnApply.setEnabled(false);
				btnApply.setTextColor(mContext.getResources().getColor(R.color.enablecolor));
			}
			tvProjectCompany.setText(proBean.getCorpName());
			// A null or empty status list hides the process section; a null entry hides it and
			// stops the loop, so stages bound before that entry keep their text inside a hidden
			// section.
			if(proBean.getStatusList()==null||proBean.getStatusList().size()==0){
				findViewById(R.id.layout_process).setVisibility(View.GONE);
			}else{
				for(SchoolProBean.CampusProjectStatus status:proBean.getStatusList()){
					if(status==null){
						findViewById(R.id.layout_process).setVisibility(View.GONE);
						break;
					}

					findViewById(R.id.layout_process).setVisibility(View.VISIBLE);
					// Entries are matched by their Chinese stage name (online application, written
					// test, interview) to stages 1, 2 and 3, and other names are skipped; a start
					// date of 0 shows "待定", and a start date with end 0 gives "<start> 至 待定".
					if (status.name.equals("网申")) {
						updateStageStyle(1, status.status);
						if(status.startDate==0){
							tvWangshenTime.setText("待定");
						}else{
							if(status.endDate==0){
								tvWangshenTime.setText(DateUtil.getDate(status.startDate) + " 至 " + "待定");
							}else{
								tvWangshenTime.setText(DateUtil.getDate(status.startDate) + " 至 " + DateUtil.getDate(status.endDate));
							}
						}

					} else if (status.name.equals("笔试")) {
						updateStageStyle(2, status.status);
						if(status.startDate==0){
							tvBishiTime.setText("待定");
						}else{
							if(status.endDate==0){
								tvBishiTime.setText(DateUtil.getDate(status.startDate) + " 至 " + "待定");
							}else{
								tvBishiTime.setText(DateUtil.getDate(status.startDate) + " 至 " + DateUtil.getDate(status.endDate));
							}
						}
					} else if (status.name.equals("面试")) {
						updateStageStyle(3, status.status);
						if(status.startDate==0){
							tvMianshiTime.setText("待定");
						}else{
							if(status.endDate==0){
								tvMianshiTime.setText(DateUtil.getDate(status.startDate) + " 至 " + "待定");
							}else{
								tvMianshiTime.setText(DateUtil.getDate(status.startDate) + " 至 " + DateUtil.getDate(status.endDate));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True only for exactly "0"; "00" or " 0" return false.
	 */
	boolean isZeroString(String value) {
		if (value.equals("0")) {
			return true;
		}
		return false;
	}

	// 将文本转义为HTML
	public String escapeHtml(String text) {
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again, e.g. "a<b c" becomes "a&lt;b&nbsp;c" and a newline becomes "<br>".
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
				.replaceAll(">", "&gt;").replaceAll(" ", "&nbsp;")
				.replaceAll("\n", "<br>");

	}

	// ----------------------------------------
	private void cancelCollect(String projectId) {
		// Removes the favourite with the same body as collect but sent to the cancel endpoint;
		// results arrive as MSG_UNCOLLECT_SUCCESS or MSG_UNCOLLECT_FAILURE, with the same
		// no-network and failure handling as collect.
		final CollectionRequest pro = new CollectionRequest();
		pro.id = projectId;
		pro.favType = 1;
		final String jsonValue = JsonUtil.toJson(pro);
		NetworkManager.getInstance(ShoolProDetailUI.this).requestSimple(
				ApiUrls.FAV_BASE_URL + ApiUrls.FAV_CANCEL, jsonValue, new ResultListener() {
					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);
						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_UNCOLLECT_FAILURE;
							handler.sendMessage(msg);
							finishRequest();
						}
					}

					private boolean mAleadyTimeOut = false;

					private void finishRequest() {
						mAleadyTimeOut = true;
						handler.sendEmptyMessage(MSG_DATA_EMPTY);
					}

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
						if (!mAleadyTimeOut) {
							handler.sendEmptyMessage(MSG_REQUEST_TIMEOUT);
						}
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_EMPTY)
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR)
								.sendToTarget();
					}
				});
	}

	// 网申-笔试-面试三个阶段的视图
	private View layoutWangshen;
	private View layoutBishi;
	private View layoutMianshi;
	private TextView tvWangshen;
	private TextView tvBishi;
	private TextView tvMianshi;
	private TextView tvWangshenTime;
	private TextView tvBishiTime;
	private TextView tvMianshiTime;
	private TextView tvShowTime;

	private int lastStatus = -1;

	/**
	 * 按当前阶段设置颜色 1网申/2笔试/3面试
	 */
	private void updateStatusColors(int statusName) {
		// Highlights one stage and styles the rest by position: stages before it get the later
		// style and stages after it the normal style, e.g. 2 gives stage 1 later, stage 2 now and
		// stage 3 normal; any other value changes nothing.
		switch (statusName) {
			case 1:
				layoutWangshen
						.setBackgroundResource(R.drawable.project_bg_now);
				layoutBishi
						.setBackgroundResource(R.drawable.project_bg_normal);
				layoutMianshi
						.setBackgroundResource(R.drawable.project_bg_normal);
				tvWangshen.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				tvWangshenTime.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				tvBishi.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				tvBishiTime.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				tvMianshi.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				tvMianshiTime.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				break;

			case 2:

				layoutWangshen
						.setBackgroundResource(R.drawable.project_bg_later);
				layoutBishi
						.setBackgroundResource(R.drawable.project_bg_now);
				layoutMianshi
						.setBackgroundResource(R.drawable.project_bg_normal);
				tvWangshen.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				tvWangshenTime.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				tvBishi.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				tvBishiTime.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				tvMianshi.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				tvMianshiTime.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				break;
			case 3:
				layoutWangshen
						.setBackgroundResource(R.drawable.project_bg_later);
				layoutBishi
						.setBackgroundResource(R.drawable.project_bg_later);
				layoutMianshi
						.setBackgroundResource(R.drawable.project_bg_now);
				tvWangshen.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				tvWangshenTime.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				tvBishi.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				tvBishiTime.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				tvMianshi.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				tvMianshiTime.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				break;

			default:
				break;
		}

	}



	/**
	 * 设置用户信息
	 */
	public void setUser(User user) {
		this.user = user;
	}


	class PRequest extends CommonParams {

		String jid;
	}

	//忽略的返回类型
	private int ignoreResult;
	private String strTitle;
	/**
	 * Starts from the intent extra, 0 by default, and becomes 1 or 2 when the handler sees an
	 * accept or refuse success; onClick reads it to choose between accepting and applying.
	 */
	private int invitationStatus;

	public static class StatusGroup {
		String name;
		ArrayList<StatusItem> items;

		public class StatusItem {
			String name;
			int status;
		}
	}

	class PairInfo {
		String first;
		String second;
	}

	private View layoutIgnore;

	private View layoutBottomInvite;
	private TextView tvBottomInvite;
	private View layoutBg;
	/**
	 * Shared by accept and refuse; it reports only whether the JSON field result reads as "true",
	 * leaving the handler to tell the two actions apart by ignoreResult. A response without result
	 * throws JSONException, which is logged and posts no message, and network failures post
	 * nothing either.
	 */
	class InviteCallback implements ResultListener {
@Override
public void onDone() {

}

		@Override
		public void onSend() {

		}

		@Override
		public void onNoNetwork() {
			finishRequest();
		}

		@Override
		public void onFailure(NetworkException error) {
			finishRequest();
		}

		@Override
		public void onResult(String json) {
			LogUtils.d("json", json);
			try {
				JSONObject jboj = new JSONObject(json);
				String result = jboj.getString("result");
				if (!StringUtils.isEmpty(result) && result.equals("true")) {
					handler.sendEmptyMessage(MSG_ACCEPT_SUCCESS);
				} else {
					handler.sendEmptyMessage(MSG_ACCEPT_FAILURE);
				}
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}

		}

		private void finishRequest() {

		}
	}

	class AcceptBean extends CommonParams {
		int invitationId; // 邀请Id
		int type=0;
	}

	/**
	 * Refuse body; reason defaults to 3 but showRefuseDialog always overwrites it from the chosen
	 * item.
	 */
	class RefuseBean extends CommonParams {
		int invitationId; // 邀请Id
		int type=0;
		int reason=3;
	}

	private void sendAccept(AcceptBean acceptBean){
		// Accept request; its answer goes through InviteCallback, and ignoreResult must already be
		// 0 by the time the result is handled.
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		networkManager.requestSimple(ApiUrls.INVITE_BASE_URL+ApiUrls.INVITE_ACCEPT,
				JsonUtil.toJson(acceptBean), new InviteCallback());
	}

	private void sendRefuse(RefuseBean refuseBean){
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		networkManager.requestSimple(ApiUrls.INVITE_BASE_URL+ApiUrls.INVITE_REFUSE,
				JsonUtil.toJson(refuseBean), new InviteCallback());
	}

	private void applyProject() {
		openApplyUrl();
	}

	// 选择拒绝理由后发送忽略邀请请求
	private void showRefuseDialog() {
		// Builds a list dialog of five refusal reasons; tapping one sends a refuse request and
		// dismisses the dialog, and errors while building it are logged instead of thrown.
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			String[] reasons = {"薪资不满意", "工作地点不符", "职位类别不符", "实习时间不符", "我想说点别的"};
			builder.setTitle("拒绝理由");
			builder.setItems(reasons, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RefuseBean refuseBean = new RefuseBean();
					refuseBean.reason = 0;
					refuseBean.type = 0;
					refuseBean.invitationId = invitationId;
					// The item index maps to a server reason code, not to its own position: index
					// 0 sends 3, 1 sends 2, 2 sends 4, 3 sends 7 and 4 sends 6, and each sets
					// ignoreResult to 1 so the shared result is read as a refuse.
					switch (which) {
						case 0:
							refuseBean.reason = 3;
							ignoreResult = 1;
							break;
						case 1:
							refuseBean.reason = 2;
							ignoreResult = 1;
							break;
						case 2:
							refuseBean.reason = 4;
							ignoreResult = 1;
							break;
						case 3:
							refuseBean.reason = 7;
							ignoreResult = 1;
							break;
						case 4:
							refuseBean.reason = 6;
							ignoreResult = 1;
							break;
						default:
							break;
					}
					sendRefuse(refuseBean);
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	// 打开项目的网申地址
	private void openApplyUrl() {
		// Does nothing without a loaded project or with an empty apply URL; otherwise opens the
		// URL in WebViewActivity with a share button and the dajienet title.
		if (proBean != null && !StringUtils.isEmpty(proBean.getApplyUrl())) {
			Intent intent = new Intent();
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra("url", proBean.getApplyUrl());
			intent.putExtra("title", mContext.getResources().getString(R.string.dajienet));
			intent.putExtra("hasShareBtn", true);
			startActivity(intent);
		}
	}

	/**
	 * Styles a single stage (1 to 3) from its server status: -2 and -1 use the later look, 0 the
	 * current look and 1 the normal look; unknown stages or statuses leave the views unchanged,
	 * and the other two stages are never touched.
	 */
	private void updateStageStyle(int stage, int status) {
		switch (stage) {
			case 1:
			switch (status) {
				case -2:
				case -1:
					layoutWangshen
							.setBackgroundResource(R.drawable.project_bg_later);
					tvWangshen.setTextColor(getResources().getColor(
							R.color.pro_late_text));
					tvWangshenTime.setTextColor(getResources().getColor(
							R.color.pro_late_text));
					break;
				case 0:
					layoutWangshen
							.setBackgroundResource(R.drawable.project_bg_now);
					tvWangshen.setTextColor(getResources().getColor(
							R.color.pro_now_text));
					tvWangshenTime.setTextColor(getResources().getColor(
							R.color.pro_now_text));
					break;

				case 1:
					layoutWangshen
							.setBackgroundResource(R.drawable.project_bg_normal);
					tvWangshen.setTextColor(getResources().getColor(
							R.color.pro_normal_text));
					tvWangshenTime.setTextColor(getResources().getColor(
							R.color.pro_normal_text));
					break;

				default:
					break;
			}
			break;
			case 2:
			switch (status) {
				case -2:
				case -1:
					layoutBishi
							.setBackgroundResource(R.drawable.project_bg_later);
					tvBishi.setTextColor(getResources().getColor(
							R.color.pro_late_text));
					tvBishiTime.setTextColor(getResources().getColor(
							R.color.pro_late_text));
					break;
				case 0:
					layoutBishi
							.setBackgroundResource(R.drawable.project_bg_now);
					tvBishi.setTextColor(getResources().getColor(
							R.color.pro_now_text));
					tvBishiTime.setTextColor(getResources().getColor(
							R.color.pro_now_text));
					break;

				case 1:
					layoutBishi
							.setBackgroundResource(R.drawable.project_bg_normal);
					tvBishi.setTextColor(getResources().getColor(
							R.color.pro_normal_text));
					tvBishiTime.setTextColor(getResources().getColor(
							R.color.pro_normal_text));
					break;

				default:
					break;
			}
			break;
			case 3:

			switch (status) {
				case -2:
				case -1:
					layoutMianshi
							.setBackgroundResource(R.drawable.project_bg_later);
					tvMianshi.setTextColor(getResources().getColor(
							R.color.pro_late_text));
					tvMianshiTime.setTextColor(getResources().getColor(
							R.color.pro_late_text));
					break;
				case 0:
					layoutMianshi
							.setBackgroundResource(R.drawable.project_bg_now);
					tvMianshi.setTextColor(getResources().getColor(
							R.color.pro_now_text));
					tvMianshiTime.setTextColor(getResources().getColor(
							R.color.pro_now_text));
					break;

				case 1:
					layoutMianshi
							.setBackgroundResource(R.drawable.project_bg_normal);
					tvMianshi.setTextColor(getResources().getColor(
							R.color.pro_normal_text));
					tvMianshiTime.setTextColor(getResources().getColor(
							R.color.pro_normal_text));
					break;

				default:
					break;

			}

			break;
			default:
			break;
		}
	}

	private void setupRedPacketClick() {
		// Opens proBean.inviteUrl without a share button; before the detail has loaded proBean is
		// null and the tap is ignored.
		ivRedPacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(proBean != null){
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", proBean.inviteUrl);
					intent.putExtra("hasShareBtn", false);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Wrappers used by the handler's 11012 and 11013 cases; both forward to the loading dialog
	 * methods inherited from BaseCustomTitleActivity.
	 */
	private void dismissLoading() {
		closeLoadingDialog();
	}

	private void showLoading() {
		showLoadingDialog();
	}

	/**
	 * Hands download links to whichever app handles ACTION_VIEW for the URL instead of downloading
	 * inside the WebView.
	 */
	private class DownloadStarter implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
 String contentDisposition,
				String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}




	String pendingFilePath;

	// 本地文件存在时返回其路径
	private String getLocalFilePath() {
		// Returns pendingFilePath only when that file exists, otherwise null; a null path makes
		// the File constructor throw NullPointerException, which is logged and also yields null.
		String filePath = null;
		try {
			File file = new File(pendingFilePath);
			if (file.exists()) {
				filePath = pendingFilePath;
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
		return filePath;
	}

	private String buildShareText() {
		// Empty text when no project is loaded; otherwise the two resource strings surround the
		// project title, joined by a full-width comma.
		String text = "";
		if (proBean != null) {
			text = mContext.getResources().getString(R.string.xiaozhaojili)+ proBean.getTitle() + "，"
					+ mContext.getResources().getString(R.string.tuijianyixia);
		}
		return text;
	}

	/**
	 * Declared after their use; as with the codes at the top, these what values share one handler
	 * and must not collide with any other code handled there.
	 */
	private static final int MSG_COLLECT_SUCCESS = 1; // 收藏成功
	private static final int MSG_COLLECT_FAILURE = 2; // 收藏失败
	private static final int MSG_UNCOLLECT_SUCCESS = 3; // 取消收藏成功
	private static final int MSG_UNCOLLECT_FAILURE = 4; // 取消收藏失败
	private static final int MSG_ACCEPT_SUCCESS = 27; // 接受
	private static final int MSG_ACCEPT_FAILURE = 28; // 接受失败
}
