/*
 * Shows one campus recruitment project for a company and lets the user favourite it or go on to
 * apply. loadData takes the project id from the host CompanyIndexUI and posts a detail request.
 * Every HTTP callback only sends a message code to the shared handler, so all view changes run in
 * handleMessage and, where they touch resources, only while the fragment is added. refreshViews
 * fills the title, the three stage labels and dates, the progress position, the HTML body, the
 * footer and the favourite and apply states from projectBean. The save layout sends an add or
 * cancel favourite request, and its success message flips isSaved and sends a broadcast. onCreate
 * must inflate the layout and run initViews before any message reaches refreshViews, because every
 * case there uses those view fields.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.ui.AdvertiseFromWebUI;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.OnlineApplyJobsActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyProgressBar;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 企业校招
 * 
 */
public class CorpCampusFragment extends BaseViewPagerFragment implements
		View.OnClickListener {

	/**
	 * Message codes that the handler switches on; each needs a distinct value, and the callbacks
	 * below only ever send these codes.
	 */
	private final int MSG_REFRESH_VIEW = 1001;
	/**
	 * 网络请求错误
	 */
	private final int MSG_NETWORK_ERROR = 1002;
	/**
	 * Every request's onStart sends the show code and its onFinish sends the hide code, so the
	 * loading dialog brackets each request.
	 */
	private final int MSG_SHOW_LOADING = 1003;
	private final int MSG_HIDE_LOADING = 1004;
	private final int MSG_CANCEL_COLLECT_SUCCESS = 1005;
	private final int MSG_CANCEL_COLLECT_FAILED = 1006;
	private final int MSG_NETWORK_NULL = 1007;
	private final int MSG_COLLECT_SUCCESS = 1008;
	private final int MSG_COLLECT_FAILED = 1009;

	/**
	 * Built in initViews from mContext. The handler null-checks it, so a show or hide message that
	 * arrives before then does nothing.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 头标题
	 */
	private TextView titleText;
	/**
	 * 头标签
	 */
	private MyProgressBar progressBar;
	private View processLayout;
	/**
	 * 网申（标签）
	 */
	private View onlineApplyLayout;
	/**
	 * 笔试（标签）
	 */
	private View writtenTestLayout;
	/**
	 * 面试（标签）
	 */
	private View interviewLayout;
	/**
	 * 网申（text）
	 */
	private TextView onlineApplyText;
	/**
	 * 网申+ 时间（textView）
	 */
	private TextView onlineApplyTimeText;
	/**
	 * 笔试（text）
	 */
	private TextView writtenTestText;
	/**
	 * 笔试+ 时间（textView）
	 */
	private TextView writtenTestTimeText;
	/**
	 * 面试（text）
	 */
	private TextView interviewText;
	/**
	 * 面试+ 时间（textView）
	 */
	private TextView interviewTimeText;
	/**
	 * 内容网页
	 */
	private WebView contentWebView;
	/** 底部layout */
	private View footLayout;
	/**
	 * A tap here, handled in onClick, opens the apply URL or the online apply screen.
	 */
	private View backgroundLayout;
	/**
	 * 收藏
	 */
	private TextView saveText;
	/**
	 * The favourite icon and its click area; initViews starts the area hidden.
	 */
	private ImageView saveIcon;
	private View saveLayout;
	/**
	 * 职位申请
	 */
	private TextView applyText;

	/**
	 * Set by setStageStyle to the stage whose status is 0, then read after the status loop to
	 * place the progress bar. It is never reset, so a refresh with no ongoing stage keeps the
	 * earlier value, and the initial 0 moves nothing.
	 */
	private int currentStage;
	/**
	 * Created on the thread that builds the fragment, so callbacks can reach the views through it.
	 * Cases that use getString, getResources or getActivity check isAdded, because a response can
	 * arrive after the fragment is detached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_VIEW:
				if (isAdded()) {
					refreshViews();
				}
				break;
			case MSG_NETWORK_ERROR:
				if (isAdded()) {
					ToastFactory.getToast(mContext,
							getString(R.string.network_error)).show();
				}
				break;
			case MSG_SHOW_LOADING:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				break;
			case MSG_CANCEL_COLLECT_SUCCESS:
				if (isAdded()) {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.recr_detail_uncolect_success),
							Toast.LENGTH_SHORT).show();
					saveIcon.setBackgroundResource(R.drawable.position_unsaved);
					saveText.setTextColor(getResources().getColor(
							R.color.collet_gray));
					saveText.setText("收藏");
					Intent intent = new Intent();
					// Broadcasts a fixed action so receivers elsewhere in the app can refresh
					// their favourite lists.
					intent.setAction("com.cytavo.campus.refresh.job_collect");
					getActivity().sendBroadcast(intent);
				}
				// The flag is updated even when the fragment is not added, so the next tap still
				// sends the opposite request.
				isSaved = false;

				break;
			case MSG_CANCEL_COLLECT_FAILED:
				if (isAdded()) {
					Toast.makeText(
							getActivity(),
							getResources()
									.getString(R.string.cancle_coll_failed),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_NETWORK_NULL:
				if (isAdded()) {
					ToastFactory.getToast(getActivity(),
							getString(R.string.network_null)).show();
				}
				break;
			case MSG_COLLECT_SUCCESS:
				if (isAdded()) {
					Toast.makeText(
							getActivity(),
							getResources().getString(R.string.coll_succuss),
							Toast.LENGTH_SHORT).show();
					saveIcon.setBackgroundResource(R.drawable.position_saved);
					saveText.setTextColor(getResources().getColor(
							R.color.collet_bright));
					saveText.setText("已收藏");
					Intent collectIntent = new Intent();
					collectIntent
							.setAction("com.cytavo.campus.refresh.job_collect");
					getActivity().sendBroadcast(collectIntent);
				}
				isSaved = true;
				break;
			case MSG_COLLECT_FAILED:
				if (isAdded()) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.coll_failed),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * 编码
	 */
	public static final String ENCODING_UTF8 = "utf-8";
	/**
	 * MIME格式
	 */
	public static final String MIME_TYPE_HTML = "text/html";
	/**
	 * html字体大小
	 */
	private static final int DETAIL_FONT_SIZE = 18;
	/** 该校招项目是否已收藏 */
	private boolean isSaved;
	/**
	 * Copied from projectBean.isApply on each refresh; it only picks the label of the apply text.
	 */
	private boolean isApplied;
	/**
	 * Project id as a string from the host activity. It is sent unchanged in favourite requests
	 * and parsed to an int for the detail request.
	 */
	private String projectId;
	private SchoolProBean projectBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById lookup there
		// searches it.
		setContentView(R.layout.fragment_project_detail);

		initViews();

		setListeners();
	}

	private void initViews() {
		// The cast assumes the fragment's context is an Activity.
		loadingDialog = new LoadingDialog((Activity) mContext);
		loadingDialog.setCanceledOnTouchOutside(false);

		progressBar = (MyProgressBar) findViewById(R.id.project_progressbar);
		processLayout = findViewById(R.id.layout_process);
		onlineApplyLayout = findViewById(R.id.layout_wangshen);
		writtenTestLayout = findViewById(R.id.layout_bishi);
		interviewLayout = findViewById(R.id.layout_mianshi);
		titleText = (TextView) findViewById(R.id.info_title);

		onlineApplyText = (TextView) findViewById(R.id.tv_wangshen);
		onlineApplyTimeText = (TextView) findViewById(R.id.tv_wangshen_time);
		writtenTestText = (TextView) findViewById(R.id.tv_bishi);
		writtenTestTimeText = (TextView) findViewById(R.id.tv_bishi_time);
		interviewText = (TextView) findViewById(R.id.tv_mianshi);
		interviewTimeText = (TextView) findViewById(R.id.tv_mianshi_time);

		contentWebView = (WebView) findViewById(R.id.project_detail_webview);
		footLayout = findViewById(R.id.rl_foot);

		saveText = (TextView) findViewById(R.id.tv_save);
		saveLayout = findViewById(R.id.layout_save);
		saveLayout.setVisibility(View.GONE);
		applyText = (TextView) findViewById(R.id.company_introducea);
		saveIcon = (ImageView) findViewById(R.id.iv_save);
		backgroundLayout = findViewById(R.id.layout_bg);
	}

	private void setListeners() {
		saveLayout.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
	}

	/**
	 * 刷新界面
	 *
	 */
	private void refreshViews() {
		// A null bean or a bean with code 106 leaves the screen exactly as it was.
		if (projectBean != null && projectBean.getCode() != 106) {

			titleText.setText(projectBean.getTitle());

			// With no status entries the whole stage row and its progress bar are hidden.
			if (projectBean.getStatusList() == null
					|| projectBean.getStatusList().size() == 0) {
				processLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);

			} else {

				for (SchoolProBean.CampusProjectStatus tempStatus : projectBean
						.getStatusList()) {
					// A null entry hides the row and stops the loop. Stages styled before it keep
					// their style.
					if (tempStatus == null) {
						processLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						break;
					} else {
						processLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
					}

					// Names are matched exactly, and entries with other names are ignored. A start
					// date of 0 shows 待定. A start date with an end of 0 shows "<start> 至 待定".
					// Otherwise the text reads "<start> 至 <end>".
					if (tempStatus.name.equals("网申")) {
						setStageStyle(1, tempStatus.status);
						if (tempStatus.startDate == 0) {
							onlineApplyTimeText.setText("待定");
						} else {
							if (tempStatus.endDate == 0) {
								onlineApplyTimeText
										.setText(DateUtil
												.getDate(tempStatus.startDate)
												+ " 至 待定");
							} else {
								onlineApplyTimeText
										.setText(DateUtil
												.getDate(tempStatus.startDate)
												+ " 至 "
												+ DateUtil
														.getDate(tempStatus.endDate));
							}
						}
					} else if (tempStatus.name.equals("笔试")) {
						setStageStyle(2, tempStatus.status);
						if (tempStatus.startDate == 0) {
							writtenTestTimeText.setText("待定");
						} else {
							if (tempStatus.endDate == 0) {
								writtenTestTimeText.setText(DateUtil
										.getDate(tempStatus.startDate) + " 至 待定");
							} else {
								writtenTestTimeText
										.setText(DateUtil
												.getDate(tempStatus.startDate)
												+ " 至 "
												+ DateUtil
														.getDate(tempStatus.endDate));
							}
						}

					} else if (tempStatus.name.equals("面试")) {
						setStageStyle(3, tempStatus.status);
						if (tempStatus.startDate == 0) {
							interviewTimeText.setText("待定");
						} else {
							if (tempStatus.endDate == 0) {
								interviewTimeText.setText(DateUtil
										.getDate(tempStatus.startDate) + " 至 待定");
							} else {
								interviewTimeText
										.setText(DateUtil
												.getDate(tempStatus.startDate)
												+ " 至 "
												+ DateUtil
														.getDate(tempStatus.endDate));
							}
						}
					}
				}
				// Example, if dip2px gives 3 px per dp on a 1080 px screen: stage 1 gives 44 dp =
				// 132; stage 2 gives 540 − 48 = 492; stage 3 gives 1080 − 96 − 132 = 852.
				switch (currentStage) {
				case 1:
					progressBar.setProgress(DensityUtil.dip2px(getActivity(),
							8 + 18 * 2));
					break;
				case 2:
					progressBar.setProgress(CytavoApp.screenWidth / 2
							- DensityUtil.dip2px(getActivity(), 16));
					break;
				case 3:
					progressBar.setProgress(CytavoApp.screenWidth
							- DensityUtil.dip2px(getActivity(), 16) * 2
							- DensityUtil.dip2px(getActivity(), 8 + 18 * 2));
					break;
				default:
					break;
				}
			}
			// Empty content shows a fixed no-recruitment string instead of the project body.
			if (TextUtils.isEmpty(projectBean.getContent())) {
				contentWebView.loadDataWithBaseURL("",
						getString(R.string.company_introduce_no_recr),
						MIME_TYPE_HTML, ENCODING_UTF8, "");
			} else {
				String resultContent = "";
				String content = projectBean.getContent();
				// A fragment with no head section is wrapped in a full document with a viewport
				// tag and an onload script. The script sets every element's font size to
				// DETAIL_FONT_SIZE px. Content that already has a head is loaded as it is.
				if (!content.contains("</head>")) {
					resultContent += "<!doctype html>\n"
							+ "<html><head><meta charset=\"GBK\" /><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes,"
							+ "initial-scale=1.0\" /></head>"
							+ "<script>"
							+ "window.onload=function(){"
							+ "var aEles=document.getElementsByTagName('*');"
							+ "for(var i=0;i<aEles.length;i++){"
							+ "aEles[i].style.fontSize=\"" + DETAIL_FONT_SIZE
							+ "px\";" + "}" + "}"
							+ "</script><body>" + content;
					resultContent += "</body></html>";
				} else {
					resultContent = "" + content;
				}
				contentWebView.loadDataWithBaseURL("", resultContent,
						MIME_TYPE_HTML, ENCODING_UTF8, "");
			}

			// The footer shows when the project supports online apply or has an apply URL.
			if (projectBean.getIsOnlineApply()
					|| !StringUtils.isEmpty(projectBean
							.getApplyUrl())) {
				footLayout.setVisibility(View.VISIBLE);
			} else {
				footLayout.setVisibility(View.GONE);
			}

			// The favourite state is taken from the server data on each refresh, which replaces
			// any state set locally by earlier taps.
			isSaved = projectBean.isFav();
			if (isSaved) {
				saveIcon.setBackgroundResource(R.drawable.position_saved);
				saveText.setTextColor(getResources().getColor(
						R.color.collet_bright));
				saveText.setText("已收藏");
			} else {
				saveIcon.setBackgroundResource(R.drawable.position_unsaved);
				saveText.setTextColor(getResources().getColor(
						R.color.collet_gray));
				saveText.setText("收藏");
			}
			isApplied = projectBean.isApply();
			if (isApplied) {
				applyText.setText(getResources().getString(
						R.string.send_already_s));
			} else {
				applyText.setText(getResources().getString(
						R.string.now_apply));
			}

			// 没有申请网址时禁用申请按钮
			if (StringUtils.isEmpty(projectBean.getApplyUrl())) {
				applyText.setEnabled(false);
				applyText.setTextColor(mContext.getResources().getColor(
						R.color.enablecolor));
			}

		}
	}

	/**
	 * 设置各阶段样式
	 *
	 * @param stage
	 *            阶段 {1网申 2笔试 3面试}
	 * @param status
	 *            状态{0,正在进行; 1 将来; <0 已发生}
	 */
	private void setStageStyle(int stage, int status) {
		// Status 1 styles a future stage and −1 or −2 a past one. Status 0 styles the current
		// stage and records it in currentStage. Any other status, or a stage outside 1 to 3,
		// leaves the views unchanged.
		switch (stage) {
		case 1:
			switch (status) {
			case 1:
				onlineApplyLayout
						.setBackgroundResource(R.drawable.future_bg);
				onlineApplyText.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				onlineApplyTimeText.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				break;
			case -1:
			case -2:
				onlineApplyLayout
						.setBackgroundResource(R.drawable.happen_bg);
				onlineApplyText.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				onlineApplyTimeText.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				break;
			case 0:
				onlineApplyLayout.setBackgroundResource(R.drawable.in_bg);
				onlineApplyText.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				onlineApplyTimeText.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				currentStage = 1;
				break;
			}
			break;
		case 2:
			switch (status) {
			case 1:
				writtenTestLayout
						.setBackgroundResource(R.drawable.future_bg);
				writtenTestText.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				writtenTestTimeText.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				break;
			case -1:
			case -2:
				writtenTestLayout
						.setBackgroundResource(R.drawable.happen_bg);
				writtenTestText.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				writtenTestTimeText.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				break;
			case 0:
				writtenTestLayout.setBackgroundResource(R.drawable.in_bg);
				writtenTestText.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				writtenTestTimeText.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				currentStage = 2;
				break;
			}
			break;
		case 3:
			switch (status) {
			case 1:
				interviewLayout.setBackgroundResource(R.drawable.future_bg);
				interviewText.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				interviewTimeText.setTextColor(getResources().getColor(
						R.color.pro_normal_text));
				break;
			case -1:
			case -2:
				interviewLayout.setBackgroundResource(R.drawable.happen_bg);
				interviewText.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				interviewTimeText.setTextColor(getResources().getColor(
						R.color.pro_late_text));
				break;
			case 0:
				interviewLayout.setBackgroundResource(R.drawable.in_bg);
				interviewText.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				interviewTimeText.setTextColor(getResources().getColor(
						R.color.pro_now_text));
				currentStage = 3;
				break;
			}
			break;
		}
	}

	/**
	 * Replaces the campus layout with the empty-state layout and its tip text. It is used when the
	 * id is missing or fails to parse.
	 */
	private void showNoData() {
		View view = findViewById(R.id.no_data_layout);
		TextView emptyTipTv = (TextView) findViewById(R.id.error_tip_tv);
		emptyTipTv.setText("该公司还没有任何校招项目");

		view.setVisibility(View.VISIBLE);
		findViewById(R.id.campus_layout).setVisibility(View.GONE);
	}

	/**
	 * 打开职位网址
	 *
	 */
	private void openApplyUrl() {
		// Opens AdvertiseFromWebUI with a title and the apply URL. Nothing happens when the bean
		// is null or the URL is empty.
		if (projectBean != null) {
			if (!StringUtils.isEmpty(projectBean
					.getApplyUrl())) {
				Intent wrapper = new Intent();
				wrapper.setClass(mContext, AdvertiseFromWebUI.class);
				wrapper.putExtra("title", mContext.getResources().getString(
						R.string.dajienet));
				wrapper.putExtra("url", projectBean.getApplyUrl());
				startActivity(wrapper);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// For apply, the external URL takes priority over online apply; a project with neither
		// does nothing. For save, isSaved changes only when a success message is handled, so a
		// second tap before that repeats the same request.
		switch (v.getId()) {
		case R.id.company_introducea:
		case R.id.layout_bg:
			if (projectBean == null) {
				break;
			}
			if (!TextUtils.isEmpty(projectBean.getApplyUrl())) {// 职位含外链网址，跳转到外链
				Intent intent = new Intent();
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("url", projectBean.getApplyUrl());
				startActivity(intent);
			} else {// 职位不带外链
				if (projectBean.getIsOnlineApply()) {// 职位支持在线投递，跳转到在线投递
					Intent intent = new Intent();
					intent.setClass(mContext, OnlineApplyJobsActivity.class);
					intent.putExtra("corpid", projectBean.getCorpId());
					startActivity(intent);
				}
			}

			break;

		case R.id.layout_save:
			if (isSaved) {
				cancelCollect(projectId);
			} else {

				addCollect(projectId);
                // The analytics event fires only when adding a favourite, using the trimmed
                // resource string as the event id.
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.SAVE_PROJECT).trim());
			}
			break;
		}
	}

	/**
	 * 加载校招项目
	 * 
	 * @param id
	 */
	private void loadProject(int id) {
		// Serialises the id to JSON and posts it. Loading is shown on start and hidden on finish.
		// Both a missing network and an error give the same network error toast.
		PositionRequest request_param = new PositionRequest();
		request_param.projectId = id;
		HttpClient.getInstance(getActivity()).post(
				ApiUrls.PROJECT_BASE_URL + ApiUrls.PROJECT_DETAIL_PATH,
				JsonUtil.toJson(request_param),
				new HttpCallback() {

					@Override
					public void onStart() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						// The field is assigned inside the callback before the refresh message is
						// sent, so refreshViews reads the new bean. A null parse result sends no
						// refresh.
						projectBean = JsonUtil.parseSchoolPro(mContext,
								json);
						if (projectBean != null) {
							handler.sendEmptyMessage(MSG_REFRESH_VIEW);
						}
					}

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onError(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					private void onFailed() {

					}
				});
	}

	/**
	 * Request body for the detail call; JsonUtil.toJson turns these fields, plus those from
	 * CommonParams, into the posted JSON.
	 */
	class PositionRequest extends CommonParams {
		String invitationId;
		int projectId;// 校招项目id
	}

	/**
	 * 取消收藏
	 * 
	 * @param id
	 */
	private void cancelCollect(String id) {

		// Add and cancel both send favType 1 with the project id string.
		CollectionRequest request_param = new CollectionRequest();
		request_param.id = id;
		request_param.favType = 1;

		HttpClient.getInstance(getActivity()).post(
				ApiUrls.FAVORITE_BASE_URL + ApiUrls.CANCEL_FAVORITE_PATH,
				JsonUtil.toJson(request_param), new HttpCallback() {

					@Override
					public void onStart() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						// A response code of 0 counts as success; any other code sends the failure
						// message instead.
						if (JsonUtil.parseResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_CANCEL_COLLECT_SUCCESS);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_CANCEL_COLLECT_FAILED;
							handler.sendMessage(msg);
							onFailed();
						}
					}

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					@Override
					public void onError(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					private void onFailed() {

					}

				});
	}

	/**
	 * 收藏
	 * 
	 * @param id
	 */
	private void addCollect(String id) {

		CollectionRequest request_param = new CollectionRequest();
		request_param.id = id;
		request_param.favType = 1;

		HttpClient.getInstance(getActivity()).post(
				ApiUrls.FAVORITE_BASE_URL + ApiUrls.ADD_FAVORITE_PATH,
				JsonUtil.toJson(request_param), new HttpCallback() {

					private boolean handled = false;

					@Override
					public void onStart() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						if (JsonUtil.parseResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_COLLECT_SUCCESS);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_FAILED;
							handler.sendMessage(msg);
							onFailed();
						}
					}

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					@Override
					public void onError(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					private void onFailed() {

					}

				});
	}

	@Override
	protected void loadData() {
		// Assumes the host activity is a CompanyIndexUI. A non-numeric id such as "abc" makes
		// parseInt throw; the error is reported and the no-data view is shown.
		projectId = ((CompanyIndexUI) getActivity()).proId;

		if (!StringUtils.isEmpty(projectId)) {
			try {
				loadProject(Integer.parseInt(projectId));
			} catch (Exception e) {
				CrashHandler.report(e);
				showNoData();
			}
		} else {
			showNoData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending message and callback, so no view update runs
			// after the fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

}
