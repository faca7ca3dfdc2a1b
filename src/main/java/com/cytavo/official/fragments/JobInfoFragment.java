/*
 * Shows one job's full detail page inside a swipeable host and lets the user apply for the job,
 * collect it, share it or chat about it. onCreate inflates the layout, binds views and listeners,
 * then takes the job id from the fragment arguments or from a serialized bean on the host Intent
 * and requests the detail. Network callbacks post what-codes to the handler field, and its cases
 * fill the info, HR, company, map and delivery-button views and show the results of each action.
 * SlideDetailsLayout's lower panel holds up to three tabs of related jobs, built the first time it
 * opens, and batch apply reads the selected ids from the current tab. positionDetail, goudaJob and
 * fromClassName are shared state that the click handlers check to choose between the two ways the
 * page can be entered.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.PageStack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.adapters.PartTimeGridAdapter;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.HideApplyBottomEvent;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.ImJobresponseBean;
import com.cytavo.official.bean.ImRequestJobBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultApplayResponseBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DeliverSuccessActivity;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.WorkLoactionActivity;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog2;
import com.cytavo.official.widget.ShareDialog;
import com.cytavo.official.widget.SlideDetailsLayout;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the inherited members context, httpClient, findView, setContentLayout, showLoading and
 * hideLoading. Every view field is bound once in initViews, and most later code assumes that
 * binding is done.
 */
public class JobInfoFragment extends BaseSwipeFragment {

	private static final String LOG_TAG = JobInfoFragment.class.getSimpleName();
	
	// 职位详情解析失败
	private static final int MSG_PARSE_FAILED = -9;
	
	// 刷新头像
	private static final int MSG_REFRESH_AVATARS = 100;
	
	/**
	 * Also compared directly with the server's collect response code, so a server code of -100
	 * becomes this message unchanged.
	 */
	private static final int MSG_COLLECT_REPEAT = -100;

	// 加载结束（无论是成功、失败或取消）
	private static final int MSG_LOAD_FINISHED = 1000;
	/**
	 * Sent from the detail request's onStart; handleMessage has no case for it.
	 */
	private static final int MSG_LOAD_START = 1001;
	/**
	 * arg1 carries the non-zero server code from applyJob and obj carries either an apply URL
	 * (code 100) or a server message (code 1).
	 */
	private static final int MSG_APPLY_RESULT = 1002;
	/**
	 * arg1 carries the server's popApply value, which is passed on to DeliverSuccessActivity.
	 */
	private static final int MSG_APPLY_SUCCESS = 1003;
	private static final int MSG_NETWORK_ERROR = 1004;
	private static final int MSG_COLLECT_SUCCESS = 1005;
	private static final int MSG_COLLECT_FAILED = 1006;
	private static final int MSG_DETAIL_LOADED = 1007;
	private static final int MSG_UNCOLLECT_SUCCESS = 1008;
	private static final int MSG_UNCOLLECT_FAILED = 1009;
	private static final int MSG_IGNORE_SUCCESS = 1012;
	private static final int MSG_IGNORE_FAILED = 1013;
	private static final int MSG_LOAD_END = 1014;
	private static final int MSG_LOAD_NET_ERROR = 1015;
	public static final String EXTRA_JID = "jid";
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_AVATAR = "avatar";
	public static final String EXTRA_TITLE = "title";
	/**
	 * Request code for ResumeActivity; on RESULT_OK, onActivityResult clicks the delivery button
	 * again.
	 */
	public static final int REQUEST_RESUME = 101;
	/**
	 * The three keys act both as TabHost tab tags and as entries in tabKeys, whose index matches
	 * the pager page index.
	 */
	public static final String TAB_SIMILAR = "similar";
	public static final String TAB_RECOMMEND = "recommand";
	public static final String TAB_COMPANY = "gongsi";

	/**
	 * Read from the "bean" extra of the host Intent; when it is non-null it supplies a fallback
	 * job id, the HR uid on the GoudaChanceUI path, and a different analytics remark.
	 */
	GoudaJobResponseBean goudaJob = null;

	private TextureMapView mapView = null;

	private final String operationApply = "operation_apply";

	private final String operationCollect = "operation_collect";
	/**
	 * Starts as apply and is switched by the MSG_APPLY_SUCCESS and MSG_COLLECT_SUCCESS handler
	 * cases.
	 */
	private String operationType = operationApply;
	private String jobId;
	private String currentUid;
	private String cityName;
	/**
	 * Null until the first detail response arrives and replaced by every later load; a null parse
	 * result also overwrites it with null.
	 */
	public NewPositionDetailBean positionDetail;
	/**
	 * The host Activity's own Intent, reused as result data when the page finishes with an
	 * "operation" extra.
	 */
	Intent activityIntent;
	AppPreferences appPrefs;
	/**
	 * Null until initTab first runs; it then holds one JobDetailRecommandFragment per tab, in the
	 * same order as tabKeys.
	 */
	public List<Fragment> fragments;
	/**
	 * Position of this card in the calling list, updated by SwipeChangeCurrentIndexEvent and sent
	 * with the ignore broadcast.
	 */
	private int clickIndex;
	/**
	 * Comma-joined ids from the current tab; when the tab index is out of range it keeps its
	 * previous value.
	 */
	private String selectedJobIds;
	
	/**
	 * A single event object that is reused for every slide-state post, with only its title
	 * changed.
	 */
	private HideApplyBottomEvent hideBottomEvent;

	private boolean fromChance;
	/**
	 * Kept in a field so a banner that arrives later can be pushed into the dialog while it is
	 * showing.
	 */
	private com.cytavo.official.analytics.ShareDialog shareDialog;
	/**
	 * Set only when the banner response arrives while no share dialog is open; shareJob does
	 * nothing until it is non-null.
	 */
	private SharePanelBannerResBean shareBanner;

	private TextView distance, applyText, positionDetailText, positionDetailShortText, partTimeTitle, corpName, corpNameVip, corpIntro, pullTipText;
	private RelativeLayout nearByLayout;
	private LinearLayout deliverButtonLayout, bottomDetailLayout, companyLayout;
	private GridView partTimeGrid;

	private RelativeLayout chatLayout, closeDetailLayout, openDetailLayout, detailLayout, loadingLayout, nextPageLayout;
	private LinearLayout detailCloseLayout, detailOpenLayout, backLayout, mapDetailLayout;
	private FrameLayout goudaLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout goudaButtonsLayout;
	private ImageView rightIcon;
	private BaiduMap baiduMap;

	private TextView eduLevelText, createDateText, hunterText, jobHeadCountText, jobAddressText;
	private ImageView eduIcon, remainderChatIcon, redPacketIcon, reportIcon, chatIcon, corpLogo;
	private AnimationDrawable redPacketAnim;
	private Animation slideAnim;

	/**
	 * Set by collectJob and uncollectJob before their requests, so the JobCollectionEvent posted
	 * on success names the right job.
	 */
	public String favJobId;
	/**
	 * Set from isFav on each detail load and changed by the collect and uncollect success cases.
	 */
	public boolean collected;

	private LinearLayout allLayout;
	private JobDetailInfoView jobInfoView;
	private JobDetailHrView hrInfoView;
	private SlideDetailsLayout slideDetailsLayout;
	/**
	 * Index of the chosen tab in tabKeys, or -1 when the tab id is not found; batchApply uses it
	 * to choose a child fragment.
	 */
	public int selectedTab;
	private View tabContentView, baiduLineView;
	private TabHost tabHost;
	private ViewPager pager;
	private RelativeLayout titleLayout;
	private Button eventButton;
	private LinearLayout netErrorLayout, interestedLayout, chatNowLayout, goudaNextLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private CircleImageView interestedLeftAvatar;
	private CircleImageView interestedRightAvatar;

	/** 投递按钮 */
	private LinearLayout deliverLayout;

	private JobDetailRecommandFragment recommendFragment;

	private List<String> tabKeys = new ArrayList<String>();

	/**
	 * 0, 1 or 2 according to the tab key, not the tab's position; for example, with tabs [similar,
	 * gongsi], choosing gongsi gives selectedTab 1 but tabType 2.
	 */
	private int tabType;

	/**
	 * Tabs are built lazily the first time the lower panel opens; the refresh event clears this
	 * flag so the next opening rebuilds them from the new detail.
	 */
	private boolean tabsInitialized;

	private String jobAddress;

	/**
	 * Stays 0 until a poi with positive coordinates arrives; the map clicks pass these to
	 * WorkLoactionActivity.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Read with getInt, so it is 0 when the argument is absent, and then it is sent as the string
	 * "0".
	 */
	private int invitationId;

	/**
	 * Name of the opening screen, from the "classname" extra; it decides the delivery and chat
	 * paths and whether the chat reminder appears.
	 */
	private String fromClassName;

	/**
	 * Order matters here: views must be bound before listeners, and the arguments must be read
	 * before loading because jobId comes from them. When both the "jids" argument and the bean are
	 * missing, no request is made and the page stays on its initial layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_job_info_item);
		// The guard avoids double registration, which EventBus rejects, if onCreate runs again for
		// the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		currentUid = CytavoApp.getUid();
		initViews();
		initAnimation();
		initArgs();
		bindListeners();
		// The argument id takes precedence; the bean's jid is used only when the argument is
		// empty, and it is copied into jobId so later calls use it.
		if (!StringUtils.isEmpty(jobId)) {
			loadJobDetail(currentUid, jobId);
		} else if (goudaJob != null) {
			jobId = goudaJob.getJid();
			loadJobDetail(currentUid, jobId);
		}
		// Runs after jobId is resolved because the banner request is made for that job.
		fetchShareBanner();
	}

	/**
	 * Requests the share-panel banner for this job; on success it either pushes the banner into
	 * the share dialog that is showing or stores it for the next shareJob call.
	 */
	private void fetchShareBanner() {
		SharePanelBannerFetcher requester = new SharePanelBannerFetcher();
		requester.fetchSharePanelBanner(getActivity(), 0, jobId, new ResponseHandler() {

			@Override
			public void onSuccess(Object responseObj) {

				handleBanner((SharePanelBannerResBean) responseObj);
			}

			public void handleBanner(SharePanelBannerResBean banner) {

				// Passes the banner to the base handler's onSuccess before using it here.
				super.onSuccess(banner);
				if (shareDialog != null && shareDialog.isShowing()) {
					shareDialog.setBanner(banner);
				} else {
					shareBanner = banner;
				}

			}
		});

	}

	private void initAnimation() {
		slideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_and_down);
	}

	/**
	 * Reads the host Intent extras (classname, clickIndex, bean) and the fragment arguments
	 * (from_chance, jids, invitationIds); each group is skipped when its source is null, so the
	 * fields keep their defaults.
	 */
	private void initArgs() {
		if (getActivity() != null) {
			activityIntent = getActivity().getIntent();
		}
		if (activityIntent != null) {
			fromClassName = activityIntent.getStringExtra("classname");
			clickIndex = activityIntent.getIntExtra("clickIndex", 0);
			goudaJob = (GoudaJobResponseBean) activityIntent.getSerializableExtra("bean");
		}

		if (getArguments() != null) {
			fromChance = getArguments().getBoolean("from_chance", false);
			jobId = getArguments().getString("jids");
			invitationId = getArguments().getInt("invitationIds");
		}
	}

	/**
	 * Rebuilds the related-job tabs from positionDetail.data.isShowMap. It clears the existing
	 * tabs, removes the old child fragments, then adds one tab and one JobDetailRecommandFragment
	 * for each enabled flag in the fixed order similar, recommend, company. For example, with
	 * SIMILARITY false and the other two true, tabKeys is [recommand, gongsi] and page 0 shows
	 * recommended jobs.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initTab() {
		// setup must run before any addTab on a TabHost that is not inside a TabActivity.
		tabHost.setup();
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		// The shared content view is added only once, because this method runs again after each
		// refresh.
		if (tabHost.getTabContentView().getChildCount() == 0) {
			tabHost.getTabContentView().addView(tabContentView);
		}
		// 移除之前生成的fragments
		if (fragments != null) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			for (Fragment fragment : fragments) {
				ft.remove(fragment);
			}
			ft.commit();
			// Forces the removals to finish now, so the new adapter does not find the old
			// fragments still attached.
			getChildFragmentManager().executePendingTransactions();
		}
		fragments = new ArrayList<Fragment>();
		tabKeys.clear();
		if ((positionDetail != null) && (positionDetail.data != null) && (positionDetail.data.isShowMap != null)) {
			if (positionDetail.data.isShowMap.SIMILARITY) {
				tabKeys.add(TAB_SIMILAR);
				// recommendFragment is overwritten for each tab and ends up pointing at the last
				// one added.
				recommendFragment = new JobDetailRecommandFragment();
				tabHost.addTab(tabHost.newTabSpec(TAB_SIMILAR).setIndicator(createTabIndicator("相似职位"))
						.setContent(R.id.th_content));
				recommendFragment.jobType = 0;
				recommendFragment.jobId = jobId;
				fragments.add(recommendFragment);
			}
			if (positionDetail.data.isShowMap.RECOMMEND) {
				tabKeys.add(TAB_RECOMMEND);
				recommendFragment = new JobDetailRecommandFragment();
				recommendFragment.jobType = 1;
				tabHost.addTab(tabHost.newTabSpec(TAB_RECOMMEND).setIndicator(createTabIndicator("推荐职位"))
						.setContent(R.id.th_content));
				recommendFragment.jobId = jobId;
				fragments.add(recommendFragment);
			}
			if (positionDetail.data.isShowMap.CORP_RECRUITING) {
				tabKeys.add(TAB_COMPANY);
				recommendFragment = new JobDetailRecommandFragment();
				recommendFragment.jobType = 2;
				tabHost.addTab(tabHost.newTabSpec(TAB_COMPANY).setIndicator(createTabIndicator("公司在招职位"))
						.setContent(R.id.th_content));
				recommendFragment.jobId = jobId;
				fragments.add(recommendFragment);
			}
		}
		// The adapter's pages follow the order of the fragments list, which matches tabKeys, so a
		// tab index can be used directly as a page index.
		FragmentTabAdapter fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
		pager.setAdapter(fragmentAdapter);
		pager.setCurrentItem(0, true);
		// With a limit of 2 and at most three tabs, every tab's fragment stays alive, so
		// batchApply can read the selection of any of them.
		pager.setOffscreenPageLimit(2);
		fragmentAdapter.notifyDataSetChanged();
	}

	/***
	 * 自定义tab标题
	 * 
	 * @param titleType
	 */
	@SuppressLint("InflateParams")
	private View createTabIndicator(String titleType) {
		// Inflated without a parent because the TabHost attaches the indicator itself; setTextSize
		// with a bare number uses scaled-pixel units.
		View tabView = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab_blue, null);
		((TextView) tabView.findViewById(R.id.tvType)).setText(titleType);
		((TextView) tabView.findViewById(R.id.tvType)).setTextSize(14);
		return tabView;
	}

	/**
	 * Binds every view field and sets up the map, the image loader options and the red-packet
	 * animation; it must run after setContentLayout so that findView can find the views.
	 */
	private void initViews() {
		baiduLineView = findView(R.id.baiduLine);
		nearByLayout = (RelativeLayout) findView(R.id.nearByJob);
		bottomDetailLayout = (LinearLayout) findView(R.id.buttom_job_detail);
		allLayout = (LinearLayout) findView(R.id.allView);
		deliverButtonLayout = (LinearLayout) findView(R.id.btnDeliver_linearlayout);
		appPrefs = AppPreferences.getInstance(context.getApplicationContext());

		pager = (ViewPager) findView(R.id.pager);
		tabHost = (TabHost) findView(R.id.th);
		tabContentView = (View) findView(R.id.th_content);

		backLayout = (LinearLayout) findView(R.id.btnBack);
		shareLayout = (RelativeLayout) findView(R.id.rl_job_detail_share);
		rightIcon = (ImageView) findView(R.id.iv_right);
		// Back and right icons in this layout are hidden; the page shows its own share, red-packet
		// and report icons instead.
		backLayout.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
		jobInfoView = (JobDetailInfoView) findView(R.id.view_job);
		hrInfoView = (JobDetailHrView) findView(R.id.view_hr);
		mapDetailLayout = (LinearLayout) findView(R.id.map_detail_lin);
		hunterText = (TextView) findView(R.id.hunter);
		jobHeadCountText = (TextView) findView(R.id.tvJobHeadCount);

		detailCloseLayout = (LinearLayout) findView(R.id.tv_detail_close_lin);
		detailOpenLayout = (LinearLayout) findView(R.id.tv_detail_open_lin);
		openDetailLayout = (RelativeLayout) findView(R.id.open_detail_rel);
		closeDetailLayout = (RelativeLayout) findView(R.id.close_rel);
		detailLayout = (RelativeLayout) findView(R.id.detail_relativeLayout);
		loadingLayout = (RelativeLayout) findView(R.id.loaddingView);
		nextPageLayout = (RelativeLayout) findView(R.id.next_page_relativ);
		mapView = (TextureMapView) findView(R.id.bmapview);
		mapView.setClickable(true);
		baiduMap = mapView.getMap();

		// 隐藏缩放控件
		mapView.showZoomControls(false);
		// 普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		eduLevelText = (TextView) findView(R.id.edu_level);
		jobAddressText = (TextView) findView(R.id.jobAddress);
		createDateText = (TextView) findView(R.id.createDate);
		slideDetailsLayout = (SlideDetailsLayout) findView(R.id.slidedetails);
		titleLayout = (RelativeLayout) findView(R.id.title_rel);
		eventButton = (Button) findView(R.id.btnEvent);
		netErrorLayout = (LinearLayout) findView(R.id.net_error_layout);
		redPacketIcon = (ImageView) findView(R.id.gif_red_packet);
		reportIcon = (ImageView) findView(R.id.iv_ft_report);
		eduIcon = (ImageView) findView(R.id.icon_edu);
		remainderChatIcon = (ImageView) findView(R.id.remainder_chat);
		goudaLayout = (FrameLayout) findView(R.id.layout_gouda_job_info);
		deliverLayout = (LinearLayout) findView(R.id.btnDeliver);
		applyText = (TextView) findView(R.id.applyTip);
		distance = (TextView) findView(R.id.distance);
		positionDetailText = (TextView) findView(R.id.tv_positionDetail);
		positionDetailShortText = (TextView) findView(R.id.tv_positionDetail_xiao);
		pullTipText = (TextView) findView(R.id.pull_tip_txt);
		partTimeTitle = (TextView) findView(R.id.tv_partTime);
		partTimeGrid = (GridView) findView(R.id.gv_partTime);
		chatIcon = (ImageView) findView(R.id.iv_chat);
		companyLayout = (LinearLayout) findView(R.id.ll_company_detail);
		chatLayout = (RelativeLayout) findView(R.id.rl_job_detail_chat);
		corpLogo = (ImageView) findView(R.id.iv_corp_logo);
		corpName = (TextView) findView(R.id.tv_corp_name);
		corpIntro = (TextView) findView(R.id.company_introduction);
		corpNameVip = (TextView) findView(R.id.tv_corp_name_vip);
		goudaButtonsLayout = (RelativeLayout) findView(R.id.rl_gouda_detail_buttons);
		imageLoader = ImageLoader.getInstance();
		// The placeholder is shown both while loading and for empty URIs; results are cached in
		// memory and on disk and scaled exactly to the target view.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		interestedLayout = (LinearLayout) findView(R.id.ll_interested_in_each_other);
		interestedLeftAvatar = (CircleImageView) findView(R.id.ivInterestedLeft);
		interestedRightAvatar = (CircleImageView) findView(R.id.ivInterestedRight);
		chatNowLayout = (LinearLayout) findView(R.id.ll_chat_now);
		goudaNextLayout = (LinearLayout) findView(R.id.ll_gouda_next);
		// The cast requires the ImageView's drawable in the layout to be an AnimationDrawable.
		redPacketAnim = (AnimationDrawable) redPacketIcon.getDrawable();

	}

	/**
	 * Wires every click, slide and tab listener. Most handlers read positionDetail, goudaJob or
	 * fromClassName at click time, so they act on whatever detail was last loaded.
	 */
	private void bindListeners() {
		nearByLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(
						context,
						context.getResources().getString(R.string.JobDetail_click_jobList_nearby));
				// The map is visible only when the poi has positive coordinates, so this click
				// does nothing for jobs without a location.
				if (mapView.getVisibility() == View.VISIBLE) {
					Intent intent = new Intent(context, WorkLoactionActivity.class);
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					intent.putExtra("jobAddr", jobAddress);
					intent.putExtra("cityName", cityName);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}

			}
		});
		// This batch-delivery bar is visible only while the lower panel is open; it delivers the
		// ids ticked in the current tab.
		deliverLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "JobDetail_click_batch_apply");
				batchApply();
			}
		});
		nextPageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the lower related-jobs panel, which makes the slide listener build the
				// tabs.
				slideDetailsLayout.smoothOpen(false);
			}
		});
		mapDetailLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, context.getResources()
						.getString(R.string.JobDetail_click_map));
				if (mapView.getVisibility() == View.VISIBLE) {
					Intent intent = new Intent(context, WorkLoactionActivity.class);
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					intent.putExtra("jobAddr", jobAddress);
					intent.putExtra("cityName", cityName);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				}
			}
		});
		// 重新加载职位详情
		eventButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(jobId)) {
					loadJobDetail(currentUid, jobId);
				} else {
					jobId = goudaJob.getJid();
					loadJobDetail(currentUid, jobId);
				}
			}
		});
		// 分享职位
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareJob();
				EventTracker.onEvent(context, context.getResources()
						.getString(R.string.JobDetail_click_share));

			}
		});

		// Single-job delivery. Coming from GoudaChanceUI with a bean, an online-apply job opens
		// its URL in a WebView and any other job is applied to directly. On every other path, the
		// detail's bottom block decides: an online-apply flag with a non-empty URL opens the
		// WebView, and otherwise applyJob runs with jobId.
		deliverButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event records the current page path only when the page was opened
				// with from_chance.
				if (fromChance) {
					// 投递埋点
					EventTracker.onEvent(context, context.getResources().getString(
							R.string.Subscribe_job_delivery_click), PageStack.getInstance().getCurrentPagePath());
				}
				if ("GoudaChanceUI".equals(fromClassName) && goudaJob != null) {
					// 网申职位，跳转url
					if (goudaJob.isOnlineApplyJob()) {
						Intent i = new Intent(context, WebViewActivity.class);
						i.putExtra("url", goudaJob.getApplyUrl());
						i.putExtra("hasShareBtn", true);
						startActivity(i);
					} else {
						applyJob(goudaJob.getJid(), false);
					}
				} else {
					// 判断是否是网申
					if ((positionDetail != null) && (positionDetail.data != null)
							&& (positionDetail.data.jobDetailBottom != null)
							&& (positionDetail.data.jobDetailBottom.isOnlineApplyJob)
							&& !TextUtils.isEmpty(positionDetail.data.jobDetailBottom.applyUrl)) {
						Intent i = new Intent(context, WebViewActivity.class);
						i.putExtra("url", positionDetail.data.jobDetailBottom.applyUrl);
						i.putExtra("hasShareBtn", true);
						startActivity(i);
					} else {
						applyJob(jobId, false);
					}
				}
			}
		});

		// The open and close rows swap the visibility of the collapsed and expanded description
		// blocks.
		openDetailLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				detailOpenLayout.setVisibility(View.GONE);
				detailCloseLayout.setVisibility(View.VISIBLE);
			}
		});
		closeDetailLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				detailCloseLayout.setVisibility(View.GONE);
				detailOpenLayout.setVisibility(View.VISIBLE);
			}
		});
		chatLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the row's click through chatIcon so both use the same chat flow and
				// analytics.
				chatIcon.performClick();
			}
		});

		// CLOSE means the detail panel is shown again: the top icons are restored from
		// jobDetailTop, the bottom detail bar replaces the batch bar, and a fixed page title is
		// posted. OPEN means the related jobs are shown: the tabs are built the first time, the
		// bars swap, the top icons are hidden, and the job name is posted as the title when it is
		// non-empty.
		slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {

			@Override
			public void onStatusChanged(SlideDetailsLayout.Status status) {
				switch (status) {
				case CLOSE:
					// Both branches call getActivity() directly, so the fragment must be attached
					// when the slide state changes.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 返回职位详情界面按钮设置，计算右边的图标
							if (positionDetail != null && positionDetail.data != null
									&& positionDetail.data.jobDetailTop != null) {
								// 判断右边图标
								if (positionDetail.data.jobDetailTop.isBonus == 1) {
									redPacketIcon.setVisibility(View.VISIBLE);
									if (redPacketAnim != null) {
										redPacketAnim.start();
									}
								} else {
									redPacketIcon.setVisibility(View.GONE);
								}
								if (positionDetail.data.jobDetailTop.showReportButton) {
									reportIcon.setVisibility(View.VISIBLE);
								} else {
									reportIcon.setVisibility(View.GONE);
								}
							}

							deliverLayout.setVisibility(View.GONE);
							bottomDetailLayout.setVisibility(View.VISIBLE);
							pullTipText.setText("继续拖动，查看更多相似职位");
						}
					});

					// The same event instance is reused; only its title changes between posts.
					if (hideBottomEvent == null) {
						hideBottomEvent = new HideApplyBottomEvent();
					}
					hideBottomEvent.title = "职位详情";
					EventBus.getDefault().post(hideBottomEvent);

					break;
				case OPEN:
					// 下拉
					EventTracker.onEvent(context,
							context.getResources().getString(R.string.JobDetail_drag_down));
					// When the job name is empty, no title event is posted, so the host keeps its
					// previous title.
					if (positionDetail != null && positionDetail.data != null
							&& positionDetail.data.jobDetailBase != null
							&& !TextUtils.isEmpty(positionDetail.data.jobDetailBase.jobName)) {
						if (hideBottomEvent == null) {
							hideBottomEvent = new HideApplyBottomEvent();
						}
						hideBottomEvent.title = positionDetail.data.jobDetailBase.jobName;
						EventBus.getDefault().post(hideBottomEvent);
					}

					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// The flag is set before initTab, so later openings only swap the
							// bars; JobInfoRefreshEvent clears it.
							if (!tabsInitialized) {
								tabsInitialized = true;
								initTab();
							}

							deliverLayout.setVisibility(View.VISIBLE);
							bottomDetailLayout.setVisibility(View.GONE);
							pullTipText.setText("下拉，返回职位详情");

							redPacketIcon.setVisibility(View.GONE);
							reportIcon.setVisibility(View.GONE);
						}
					});

					break;
				default:
					break;
				}
			}
		});
		// Finds the tab's index in tabKeys, records tabType and moves the pager to that page. An
		// unknown id gives index -1, and then the pager stays where it is.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				selectedTab = tabKeys.indexOf(tabId);
				if (tabId.equals(TAB_SIMILAR)) {
					EventTracker.onEvent(context, "JobDetail_click_jobList_similarity");
					tabType = 0;
				} else if (tabId.equals(TAB_RECOMMEND)) {
					EventTracker.onEvent(context, context.getResources().getString(
							R.string.JobDetail_click_jobList_recommend));
					tabType = 1;
				} else if (tabId.equals(TAB_COMPANY)) {
					EventTracker.onEvent(context, context.getResources().getString(
							R.string.JobDetail_click_jobList_corp_recruit));
					tabType = 2;
				}
				if (selectedTab != -1) {
					pager.setCurrentItem(selectedTab, true);
				}

			}
		});

		// Opens the widget ShareDialog with the title, subtitle, picture and link from
		// jobDetailTop; the share listener's onStart reports the invite to the server before any
		// result arrives.
		redPacketIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				if (positionDetail != null && positionDetail.data != null
						&& positionDetail.data.jobDetailTop != null) {
					ShareDialog shareDialog = new ShareDialog(getActivity());
					shareDialog
							.setParams(positionDetail.data.jobDetailTop.title,
									positionDetail.data.jobDetailTop.subTitle,
									positionDetail.data.jobDetailTop.picUrl,
									positionDetail.data.jobDetailTop.shareUrl,
									new UMShareListener() {

										@Override
										public void onStart(SHARE_MEDIA platform) {
											// sendInviteSuccess runs when sharing starts, not when
											// it succeeds, so a share that is cancelled or fails
											// has already been reported.
											sendInviteSuccess();
										}

										@Override
										public void onResult(SHARE_MEDIA platform) {
											ToastFactory.showToast(context, "分享成功");
										}

										@Override
										public void onError(SHARE_MEDIA platform, Throwable t) {
											ToastFactory.showToast(context, "分享失败");
										}

										@Override
										public void onCancel(SHARE_MEDIA platform) {

										}
									});
					shareDialog.show();
				}
			}
		});

		// 举报
		reportIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// h5页面
				if (positionDetail != null && positionDetail.data != null
						&& positionDetail.data.jobDetailTop != null
						&& !TextUtils.isEmpty(positionDetail.data.jobDetailTop.reportUrl)) {
					Intent i = new Intent(context, WebViewActivity.class);
					i.putExtra("url", positionDetail.data.jobDetailTop.reportUrl);
					i.putExtra("hasShareBtn", false);
					startActivity(i);
				}
			}
		});

		remainderChatIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				remainderChatIcon.setVisibility(View.GONE);
			}
		});

		// Requests chat info for the job when jobId is set, logs analytics, then opens the chat
		// screen with the HR uid. On the GoudaChanceUI path the uid comes from goudaJob, otherwise
		// from the detail's HR block. If that uid equals the current user's uid, a toast is shown
		// instead of opening the chat.
		chatIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(jobId)) {
					requestChat();
				}
				EventTracker.onEvent(context, context.getResources()
						.getString(R.string.HrCard_chat));
				remainderChatIcon.setVisibility(View.GONE);
				HashMap<String, String> remark = new HashMap<String, String>();
				if (goudaJob != null) {
					// 判断是从什么页面跳转过来的
					remark.put(context.getResources().getString(R.string.Card_hr_message),
							"从勾搭机会switch页面进入到职位详情再点击hr聊天");
				} else {
					remark.put(context.getResources().getString(R.string.Card_hr_message),
							"从职位列表进入到职位详情再点击hr聊天");
				}
				MobclickAgent.onEvent(
						context,
						context.getResources().getString(R.string.Card_hr_message), remark);
				Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
				intent.putExtra("jobId", jobId);
				if ("GoudaChanceUI".equals(fromClassName)) {
					intent.putExtra("uid", goudaJob.getHrUid());
					if ((String.valueOf(goudaJob.getHrUid())).equals(CytavoApp.getUid())) {
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(context, "不能和自己聊天", 0).show();
					} else {
						startActivity(intent);
					}
				} else {
					// If the detail or its HR block is missing, nothing opens, although
					// requestChat and the analytics above have already run.
					if ((positionDetail != null) && (positionDetail.data != null)
							&& (positionDetail.data.jobDetailHr != null)) {
						intent.putExtra("uid", positionDetail.data.jobDetailHr.uid);
						if ((String.valueOf(positionDetail.data.jobDetailHr.uid)).equals(CytavoApp.getUid())) {
							Toast.makeText(context, "不能和自己聊天", 0).show();
						} else {
							startActivity(intent);
						}
					}
				}
			}
		});

		// Opens the company home page and adds corpId only when it is positive. It reads
		// positionDetail.data without a null check, so it requires a loaded detail.
		companyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> remark = new HashMap<String, String>();
				if (goudaJob != null) {
					// 判断是从什么页面跳转过来的
					remark.put(context.getResources().getString(R.string.Card_company),
							"从勾搭机会switch页面进入到职位详情再点击公司信息");
				} else {
					remark.put(context.getResources().getString(R.string.Card_company),
							"从职位列表进入到职位详情再点击公司信息");
				}
				MobclickAgent.onEvent(context,
						context.getResources().getString(R.string.Card_company), remark);

				// 走公司首页
				Intent intent = new Intent(context, CompanyIndexUI.class);
				if ((positionDetail.data.jobDetailCorp != null)
						&& (positionDetail.data.jobDetailCorp.corpId > 0)) {
					intent.putExtra("corpId", positionDetail.data.jobDetailCorp.corpId);

				}
				startActivity(intent);
			}
		});

		// Opens the chat with the HR (or shows a toast when the HR is the current user), then
		// always sets the "operation" extra to COLLECT and finishes with RESULT_OK, whether or not
		// a chat screen was opened.
		chatNowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				interestedLayout.setVisibility(View.GONE);
				HashMap<String, String> remark = new HashMap<String, String>();
				if (goudaJob != null) {
					// 判断是从什么页面跳转过来的
					if (getActivity() != null) {
						remark.put(context.getResources().getString(R.string.Card_like_message),
								"从勾搭机会switch页面进入到职位详情再点击对方也对你感兴趣的立即聊天");
					}
				} else {
					if (getActivity() != null) {
						remark.put(context.getResources().getString(R.string.Card_like_message),
								"从职位列表进入到职位详情再点击对方也对你感兴趣的立即聊天");
					}

				}
				if (getActivity() != null) {
					MobclickAgent.onEvent(context,
							context.getResources().getString(R.string.Card_like_message), remark);
				}
				Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
				if ("GoudaChanceUI".equals(fromClassName)) {
					if ((String.valueOf(goudaJob.getHrUid())).equals(CytavoApp.getUid())) {
						if (getActivity() != null) {
							Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
						}
					} else {

						intent.putExtra("uid", goudaJob.getHrUid());
						if (getActivity() != null) {
							startActivity(intent);
						}
					}
				} else if ((positionDetail != null) && (positionDetail.data != null)
						&& (positionDetail.data.jobDetailHr != null)) {
					if ((String.valueOf(positionDetail.data.jobDetailHr.uid)).equals(CytavoApp.getUid())) {
						if (getActivity() != null) {
							Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
						}
					} else {
						intent.putExtra("uid", positionDetail.data.jobDetailHr.uid);
						if (getActivity() != null) {
							startActivity(intent);
						}
					}
				}
				// 回传参数给勾搭列表 让他自己删除卡片
				activityIntent.putExtra("operation", "COLLECT");
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK, activityIntent);
					finishActivity();
				}

			}
		});

		// Returns the same COLLECT result as the chat-now button but opens no chat, then finishes
		// the host.
		goudaNextLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				interestedLayout.setVisibility(View.GONE);
				// 回传参数给勾搭列表 让他自己删除卡片
				activityIntent.putExtra("operation", "COLLECT");
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK, activityIntent);
					finishActivity();
				}
			}
		});
	}

	/**
	 * 发送"分享成功"请求
	 */
	private void sendInviteSuccess() {
		SendInviteSuccessRequestBean request = new SendInviteSuccessRequestBean();
		request.jid = jobId;

		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.SEND_INVITE_SUCCESS, request, BaseResponse.class, options,
				CytavoApp.getInstance(), new ResponseHandler() {

					@Override
					public void onSuccess(Object responseObj) {
						handleInviteResult((BaseResponse) responseObj);
					}

					public void handleInviteResult(BaseResponse invite) {

					}

					@Override
					public void onNoNet() {
						super.onNoNet();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Sends the ignore request for the bean's job id and info type through httpClient with this
	 * fragment as poster; the result comes back as a BaseResponse on EventBus and is handled by
	 * onEventMainThread(BaseResponse).
	 */
	private void sendIgnoreRequest() {
		IgnoreRequestBean request = new IgnoreRequestBean();
		request.id = goudaJob.getJid();
		request.infoType = goudaJob.getInfoType();
		httpClient.request(ApiUrls.ACTION_HOST + ApiUrls.IGNORE_INVITATION, request, BaseResponse.class, this, null);
	}

	/**
	 * 忽略请求的结果
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse event) {
		// EventBus delivers every BaseResponse to every subscriber, so three checks pick out this
		// one: the URL is present, the poster class is this class, and the URL is the ignore
		// endpoint. Only code 0 leads to any action: a toast, an IGNORE result and finishing the
		// host.
		if ((event != null) && (event.requestParams != null) && (event.requestParams.url != null)
				&& (getClass() == event.requestParams.posterClass)
				&& event.requestParams.url.equals(ApiUrls.ACTION_HOST + ApiUrls.IGNORE_INVITATION)) {
			if (event.code == 0) {
				Toast.makeText(context, "忽略成功", 0).show();
				activityIntent.putExtra("operation", "IGNORE");
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK, activityIntent);
					finishActivity();
				}
			}
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment; the network
	 * callbacks post here so all view updates run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COLLECT_REPEAT:
				if (getActivity() != null) {
					Toast.makeText(context, R.string.coll_repeat, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_LOAD_FINISHED:// 加载结束
				// hideLoading runs only while the fragment is visible, but the loading layout is
				// hidden either way.
				if (isVisible()) {
					hideLoading();
				}
				loadingLayout.setVisibility(View.GONE);
				break;
			case MSG_REFRESH_AVATARS:// 刷新左右两头像
				if (getActivity() != null) {
					refreshAvatars();
				}
				break;
			// arg1 is the server code. For 100, obj is an apply URL opened with ACTION_VIEW. For
			// 1, obj is a message shown in a dialog, with a default text when it is empty. For
			// -100 and -200, the profile dialog offers the collect option. Any other code only
			// hides the loader.
			case MSG_APPLY_RESULT:// 申请职位时服务器返回结果
				hideLoading();
				switch (msg.arg1)
				{
				case 100:
					Uri uri = Uri.parse(msg.obj.toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (getActivity() != null) {
						startActivity(intent);
					}
					break;
				case 1:
					String message = null;
					if (msg.obj != null) {
						message = (String) msg.obj;
					}
					showApplyDialog(message);

					break;

				case -100:
					showProfileIncompleteDialog(true);
					break;
				case -200:
					showProfileIncompleteDialog(true);
					break;
				}
				break;
			// The success steps wait 2000 ms. onStop removes all callbacks, so if the page stops
			// within that time the button is never greyed and DeliverSuccessActivity never starts.
			case MSG_APPLY_SUCCESS:// 职位申请成功
				if (getActivity() != null) {
					operationType = operationApply;
					// 消息处理完后会被回收，先取出参数
					final int popApply = msg.arg1;
					// 延时处理让页面快速跳转
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							deliverButtonLayout.setBackgroundColor(getActivity().getResources()
									.getColor(R.color.cFFDDDDDD));
							applyText.setText("已投递");
							deliverButtonLayout.setClickable(false);
							Intent intent = new Intent(context, DeliverSuccessActivity.class);
							intent.putExtra("count", 1);
							intent.putExtra("jobId", jobId);
							intent.putExtra("popApply", popApply);
							intent.putExtra("flag", 0);
							startActivity(intent);
						}
					}, 2000);
				}
				break;
			case MSG_NETWORK_ERROR:
				if (getActivity() != null) {
					Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
					hideLoading();
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			// Tells the other screens by a broadcast and by two EventBus events, then shows a
			// toast. favJobId was set by collectJob before its request, so the JobCollectionEvent
			// names that job.
			case MSG_COLLECT_SUCCESS:// 加入收藏成功
				operationType = operationCollect;
				if (getActivity() != null) {
					Intent intent = new Intent();
					intent.setAction("com.cytavo.campus.refresh.position_collect");
					getActivity().sendBroadcast(intent);

				}
				// 列表蒙层刷新
				RegetSlideCountsEvent messageEvent = new RegetSlideCountsEvent();
				EventBus.getDefault().post(messageEvent);
				EventBus.getDefault().post(new JobCollectionEvent(favJobId, true));

				Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
				collected = true;
				break;
			case MSG_COLLECT_FAILED:// 加入收藏失败
				if (getActivity() != null) {
					Toast.makeText(context, R.string.coll_failed, Toast.LENGTH_SHORT).show();
				}
				break;
			// Applies a loaded detail to the page in this order: layouts and the chat reminder,
			// the slide panel, base info, HR, top icons, company, description and part-time grid,
			// location and map, and last the delivery-button state. Each block is skipped when its
			// part of data is null.
			case MSG_DETAIL_LOADED:
				if (getActivity() != null) {
					loadingLayout.setVisibility(View.GONE);
					netErrorLayout.setVisibility(View.GONE);
					goudaButtonsLayout.setVisibility(View.VISIBLE);
					allLayout.setVisibility(View.VISIBLE);
					// The chat reminder appears only for the three filter screens, and only on the
					// first visit recorded by AppPreferences; markFirstGoToUdiDone makes later
					// visits hide it.
					if ("PositionfilterUI".equals(fromClassName)
							|| "PartTimeFilterUI".equals(fromClassName)
							|| "PracticefilterUI".equals(fromClassName)) {
						// 显示聊天提醒
						if (appPrefs.isFirstGoToUdi()) {
							appPrefs.markFirstGoToUdiDone();
							remainderChatIcon.setVisibility(View.VISIBLE);
							AnimationSet showAnimationSet = (AnimationSet) AnimationUtils
									.loadAnimation(context, R.anim.scaleyou);
							remainderChatIcon.setAnimation(showAnimationSet);
							showAnimationSet.start();
						} else {
							remainderChatIcon.setVisibility(View.GONE);
						}
					}

					goudaLayout.setVisibility(View.VISIBLE);
					hideLoading();
					if (positionDetail.data != null) {
						// When isShowMap is present and all three flags are false, the lower panel
						// is hidden and sliding is turned off, so initTab never runs. A null
						// isShowMap leaves sliding on.
						if (positionDetail.data.isShowMap != null
								&& (!positionDetail.data.isShowMap.CORP_RECRUITING
										&& !positionDetail.data.isShowMap.SIMILARITY && !positionDetail.data.isShowMap.RECOMMEND)) {
							slideDetailsLayout.getChildAt(1).setVisibility(View.GONE);
							slideDetailsLayout.setEnabled(false);
							nextPageLayout.setVisibility(View.GONE);
						}
						// 职位基本信息
						jobInfoView.setData(positionDetail.data.jobDetailBase);
						if (positionDetail.data.jobDetailBase != null) {
							cityName = positionDetail.data.jobDetailBase.workCity;
							// A count of 0 shows "若干人"; any other count is shown with "人"
							// appended, so a count of 3 shows "3人".
							if (positionDetail.data.jobDetailBase.count == 0) {
								jobHeadCountText.setText("若干人");
							} else {
								jobHeadCountText.setText(positionDetail.data.jobDetailBase.count
										+ "人");
							}
							// 判断是否已收藏
							if (positionDetail.data.jobDetailBase.isFav == 1) {
								collected = true;
							} else {
								collected = false;
							}
							// The cast requires the host to be JobInfoActivity, which then reads
							// the collected flag set just above.
							if (getActivity() != null) {
								((JobInfoActivity) getActivity()).refreshCollectState();
							}

						}

						// hr信息
						hrInfoView.setData(context, positionDetail.data.jobDetailHr, favJobId);
						if (positionDetail.data.jobDetailTop != null) {
							// 判断右边图标
							if (positionDetail.data.jobDetailTop.isBonus == 1) {
								redPacketIcon.setVisibility(View.VISIBLE);
								if (redPacketAnim != null) {
									redPacketAnim.start();
								}
							} else {
								redPacketIcon.setVisibility(View.GONE);
							}
							if (positionDetail.data.jobDetailTop.showReportButton) {
								reportIcon.setVisibility(View.VISIBLE);
							} else {
								reportIcon.setVisibility(View.GONE);
							}
						}
						// 公司信息
						if (positionDetail.data.jobDetailCorp != null) {
							if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpName)) {
								corpName.setText(positionDetail.data.jobDetailCorp.corpName);
								corpNameVip
										.setText(positionDetail.data.jobDetailCorp.corpName);
							} else {
								corpName.setText("");
								corpNameVip.setText("");
							}
							// Paying companies show the VIP name view and hide the plain one,
							// otherwise the reverse; both views get the same text.
							if (positionDetail.data.jobDetailCorp.isPayingUser == 1) {
								corpName.setVisibility(View.GONE);
								corpNameVip.setVisibility(View.VISIBLE);
							} else {
								corpName.setVisibility(View.VISIBLE);
								corpNameVip.setVisibility(View.GONE);
							}
							if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpAvater)) {
								imageLoader.displayImage(
										positionDetail.data.jobDetailCorp.corpAvater, corpLogo,
										displayOptions);
							}
							// Null fields are replaced with empty strings on the bean itself, so
							// the emptiness checks below treat null and "" the same.
							if (TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpIndustry)) {
								positionDetail.data.jobDetailCorp.corpIndustry = "";
							}
							if (TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpCity)) {
								positionDetail.data.jobDetailCorp.corpCity = "";
							}
							if (TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpQuality)) {
								positionDetail.data.jobDetailCorp.corpQuality = "";
							}
							// Each non-empty field is joined with " | " after it, except quality.
							// For example, industry "A", city "B" and quality "C" give "A | B |
							// C", while industry "A", city "B" and an empty quality give "A | B |
							// " with a trailing separator.
							StringBuilder builder = new StringBuilder();
							if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpIndustry)) {
								builder.append(positionDetail.data.jobDetailCorp.corpIndustry
										+ " | ");
							}
							if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpCity)) {
								builder.append(positionDetail.data.jobDetailCorp.corpCity + " | ");
							}
							if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpQuality)) {
								builder.append(positionDetail.data.jobDetailCorp.corpQuality);
							}
							if (!(builder.toString()).isEmpty()) {
								corpIntro.setText(builder.toString());
							} else {
								corpIntro.setText("");
							}
							companyLayout.setVisibility(View.VISIBLE);
						}
						// 职位详情
						if (positionDetail.data.jobDetailIntro != null) {
							// An empty intro hides the whole description section; otherwise both
							// the full and short text views get the same text.
							if (StringUtils.isEmpty(positionDetail.data.jobDetailIntro.intro)) {
								detailLayout.setVisibility(View.GONE);
							} else {
								positionDetailText.setText(positionDetail.data.jobDetailIntro.intro);
								positionDetailShortText
										.setText(positionDetail.data.jobDetailIntro.intro);
							}

							// 布局完成后再判断行数，超过七行时显示展开按钮
							positionDetailText.post(new Runnable() {

								@Override
								public void run() {
									if (positionDetailShortText.getLineCount() >= 7) {
										detailOpenLayout.setVisibility(View.VISIBLE);
										detailCloseLayout.setVisibility(View.GONE);
									} else {
										openDetailLayout.setVisibility(View.GONE);
										detailCloseLayout.setVisibility(View.GONE);
									}
								}
							});

							// Sizes the grid for 8 columns by 4 rows of 40 by 22 dp cells, plus 9
							// and 5 gaps scaled by density. For example, if dip2px gives 80 and 44
							// at density 2, the grid is 8*80+18 = 658 by 4*44+10 = 186 pixels.
							if ((positionDetail.data.jobDetailIntro.isPartTime == 1)
									&& (positionDetail.data.jobDetailIntro.partTimes != null)) {
								partTimeTitle.setVisibility(View.VISIBLE);
								partTimeGrid.setVisibility(View.VISIBLE);
								ViewGroup.LayoutParams lp = partTimeGrid.getLayoutParams();
								int width = DensityUtil.dip2px(context, 40);
								int height = DensityUtil.dip2px(context, 22);
								DisplayMetrics dm = new DisplayMetrics();
								getActivity().getWindowManager().getDefaultDisplay()
										.getMetrics(dm);
								// 8列4行
								int totalWidth = 8 * width + (int) (9 * dm.density);
								int totalHeight = 4 * height + (int) (5 * dm.density);
								lp.width = totalWidth;
								lp.height = totalHeight;
								PartTimeGridAdapter adapter = new PartTimeGridAdapter(
										getActivity(),
										positionDetail.data.jobDetailIntro.partTimes, width,
										height);
								partTimeGrid.setAdapter(adapter);
							} else {
								partTimeTitle.setVisibility(View.GONE);
								partTimeGrid.setVisibility(View.GONE);
							}
						}

						// The map row starts hidden and appears only when the poi card has a
						// non-empty address.
						mapDetailLayout.setVisibility(View.GONE);
						if (positionDetail.data.poiCard != null) {
							if (positionDetail.data.poiCard.hasNearByJob) {
								nearByLayout.setVisibility(View.VISIBLE);
							} else {
								nearByLayout.setVisibility(View.GONE);
							}
							distance.setVisibility(View.VISIBLE);
							// An empty distance string shows "未知"; otherwise
							// StringUtils.formatDistance formats it.
							if (!TextUtils.isEmpty(positionDetail.data.poiCard.distanceStr)
									&& !TextUtils
											.isEmpty(positionDetail.data.poiCard.distanceStr)) {
								distance.setText(StringUtils
										.formatDistance(positionDetail.data.poiCard.distanceStr));
							} else {
								distance.setText("未知");
							}
							if ((!TextUtils.isEmpty(positionDetail.data.poiCard.address))) {
								jobAddress = positionDetail.data.poiCard.address;
								jobAddressText.setText(positionDetail.data.poiCard.address);
								mapDetailLayout.setVisibility(View.VISIBLE);
							} else {
								jobAddressText.setText("");
							}

							// 地图信息
							if (positionDetail.data.poiCard.poi != null
									&& positionDetail.data.poiCard.poi.lng > 0
									&& positionDetail.data.poiCard.poi.lat > 0) {
								latitude = positionDetail.data.poiCard.poi.lat;
								longitude = positionDetail.data.poiCard.poi.lng;
								addMapMarker(positionDetail.data.poiCard.poi.lat,
										positionDetail.data.poiCard.poi.lng);
								mapView.setVisibility(View.VISIBLE);
								baiduLineView.setVisibility(View.VISIBLE);
							} else {
								mapView.setVisibility(View.GONE);
								baiduLineView.setVisibility(View.GONE);
							}
						}

						// Only the first matching case disables the button, so the order sets
						// priority: the job's own HR, then expired, then already applied, then
						// crawled. A job that is both expired and applied shows "职位已过期".
						// currentUid must be non-null for the first check.
						if ((positionDetail.data.jobDetailHr != null)
								&& currentUid.equals("" + positionDetail.data.jobDetailHr.uid)) {
							deliverButtonLayout.setBackgroundColor(getActivity().getResources()
									.getColor(R.color.cFFDDDDDD));
							applyText.setText("暂不支持本人投递");
							deliverButtonLayout.setClickable(false);
						} else if ((positionDetail.data.jobDetailBottom != null)
								&& (positionDetail.data.jobDetailBottom.isExpired == 1)) {
							deliverButtonLayout.setBackgroundColor(getActivity().getResources()
									.getColor(R.color.cFFDDDDDD));
							applyText.setText("职位已过期");
							deliverButtonLayout.setClickable(false);
						} else if ((positionDetail.data.jobDetailBottom != null)
								&& (positionDetail.data.jobDetailBottom.isApply == 1)) {
							deliverButtonLayout.setBackgroundColor(getActivity().getResources()
									.getColor(R.color.cFFDDDDDD));
							applyText.setText("已投递");
							deliverButtonLayout.setClickable(false);
						} else if ((positionDetail.data.jobDetailBottom != null)
								&& (positionDetail.data.jobDetailBottom.isCrawlJob == 1)) {
							deliverButtonLayout.setBackgroundColor(getActivity().getResources()
									.getColor(R.color.cFFDDDDDD));
							applyText.setText("暂不支持手机投递");
							deliverButtonLayout.setClickable(false);
						}
					}
				}
				break;
			// Mirrors the collect-success case with the "non_collect" broadcast action and a false
			// JobCollectionEvent.
			case MSG_UNCOLLECT_SUCCESS:
				collected = false;
				Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();

				if (getActivity() != null) {
					Intent intents = new Intent();
					intents.setAction("com.cytavo.campus.refresh.position_non_collect");
					getActivity().sendBroadcast(intents);
				}
				// 列表更新一下
				messageEvent = new RegetSlideCountsEvent();
				EventBus.getDefault().post(messageEvent);
				EventBus.getDefault().post(new JobCollectionEvent(favJobId, false));
				break;
			case MSG_UNCOLLECT_FAILED:
				if (getActivity() != null) {
					Toast.makeText(context, R.string.cancle_coll_failed, Toast.LENGTH_SHORT).show();
				}
				break;
			// The broadcast carries clickIndex so the list receiving it can remove the card at
			// that position; the gouda buttons are then hidden.
			case MSG_IGNORE_SUCCESS:
				if (getActivity() != null) {
					// 广播给有消息，根据position移除条目
					Intent intent = new Intent();
					intent.setAction("action_invite_ignore");
					intent.putExtra("clickIndex", clickIndex);
					getActivity().sendBroadcast(intent);
				}

				goudaButtonsLayout.setVisibility(View.GONE);
				break;
			case MSG_IGNORE_FAILED:
				if (getActivity() != null) {
					Toast.makeText(context, R.string.ignor_apply_failed, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Sent after both kinds of network failure during a detail load; it swaps the content
			// for the error layout, whose button retries the load.
			case MSG_LOAD_END:
				if (getActivity() != null) {
					hideLoading();
				}

				netErrorLayout.setVisibility(View.VISIBLE);
				goudaButtonsLayout.setVisibility(View.GONE);
				allLayout.setVisibility(View.GONE);
				break;
			case MSG_LOAD_NET_ERROR:
				if (getActivity() != null) {
					Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
					hideLoading();
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 快速申请职位
	 */
	private void applyJob(final String jid, final boolean instreet_fast) {
		showLoading();
		ApplyPositionRequestBean request = new ApplyPositionRequestBean();
		request.jid = jid;
		request.isInvitation = instreet_fast;
		HttpClient.getInstance(context).sendRequest(
				ApiUrls.APPLY_HOST + ApiUrls.APPLY_POSITION, JsonUtil.toJson(request), new HttpCallback() {
					@Override
					public void onFinish() {
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onError(NetworkException ne) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						ResponseBean responseBean = JsonUtil.parseResponse(json);
						if (responseBean != null) {
							if (responseBean.getCode() != 0) {
								Message msg = new Message();
								msg.what = MSG_APPLY_RESULT;
								msg.arg1 = responseBean.getCode();
								// Only codes 100 and 1 attach an obj; for the other codes obj
								// stays null and the handler ignores it.
								if (responseBean.getCode() == 100) {
									msg.obj = responseBean.getApplyUrl();
								} else if (responseBean.getCode() == 1) {
									msg.obj = responseBean.getMsg();
								}
								handler.sendMessage(msg);

							} else {
								HashMap<String, String> remark = new HashMap<String, String>();
								if (goudaJob != null) {
									if (getActivity() != null) {
										// 判断是从什么页面跳转过来的
										remark.put(context.getResources().getString(
												R.string.Card_cv),
												"从勾搭机会switch页面进入到职位详情再点击投递");
									}
								} else {
									if (getActivity() != null) {
										remark.put(
												context.getResources().getString(R.string.Card_cv),
												"从职位列表进入到职位详情再点击投递");
									}
								}
								if (getActivity() != null) {
									MobclickAgent.onEvent(context, context.getResources()
											.getString(R.string.Card_cv), remark);
									// 投递成功
									if (fromChance) {
										EventTracker.onEvent(
												context,
												context.getResources().getString(
														R.string.Subscribe_job_delivery_success),
												PageStack.getInstance().getCurrentPagePath());
									}

								}

								Message msg = new Message();
								msg.what = MSG_APPLY_SUCCESS;
								msg.arg1 = responseBean.getPopApply();
								handler.sendMessage(msg);
							}
						}
					}
				});
	}

	/** 申请职位异常情况弹出提示框 */
	private void showApplyDialog(String message) {
		try {
			if (getActivity() == null || !getActivity().isFinishing()) {

				final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
				dialog.setTitle("提示");
				if (StringUtils.isEmpty(message)) {
					dialog.setMessage("你已经申请过该职位，不能重复申请");
				} else {
					dialog.setMessage(message);
				}
				dialog.setSingleButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.report(e);
		}

	}

	@SuppressWarnings(" deprecation")
	private void collectJob(final String jobId) {
		HashMap<String, String> remark = new HashMap<String, String>();
		if (goudaJob != null) {
			// 判断是从什么页面跳转过来的
			if (getActivity() != null) {
				remark.put(context.getResources().getString(R.string.Card_like),
						"从勾搭机会switch页面进入到职位详情再点击感兴趣");
			}
		} else {
			if (getActivity() != null) {
				remark.put(context.getResources().getString(R.string.Card_like),
						"从职位列表进入到职位详情再点击感兴趣");
			}
		}

		if (getActivity() != null) {
			MobclickAgent.onEvent(context,
					context.getResources().getString(R.string.Card_like), remark);
		}
		favJobId = jobId;
		CollectionRequest request = new CollectionRequest();
		request.id = jobId;
		request.favType = 0;

		HttpClient.getInstance(context).sendRequest(
				ApiUrls.ACTION_HOST + ApiUrls.ADD_FAVORITE, JsonUtil.toJson(request), new HttpCallback() {
					@Override
					public void onFinish() {
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onError(NetworkException ne) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						ResponseBean responseBean = JsonUtil.parseResponse(json);
						if (responseBean != null) {
							int code = responseBean.getCode();
							if (code == 0) {
								Message msg = handler.obtainMessage();
								msg.what = MSG_COLLECT_SUCCESS;
								handler.sendMessage(msg);

							} else if (code == 100) {
								Message msg = handler.obtainMessage();
								msg.what = MSG_REFRESH_AVATARS;
								handler.sendMessage(msg);

							} else if (code == MSG_COLLECT_REPEAT) {
								Message msg = handler.obtainMessage();
								msg.what = MSG_COLLECT_REPEAT;
								handler.sendMessage(msg);

							} else {
								Message msg = handler.obtainMessage();
								msg.what = MSG_COLLECT_FAILED;
								handler.sendMessage(msg);

							}
						}
					}
				});
	}

	/**
	 * Posts the cancel-favorite request; code 0 posts MSG_UNCOLLECT_SUCCESS and any other code
	 * posts MSG_UNCOLLECT_FAILED. The parsed response is used without a null check.
	 */
	private void uncollectJob(final String jobId) {
		this.favJobId = jobId;
		CollectionRequest request = new CollectionRequest();
		request.id = jobId;
		request.favType = 0;
		HttpClient.getInstance(context).sendRequest(
				ApiUrls.ACTION_HOST + ApiUrls.CANCEL_FAVORITE, JsonUtil.toJson(request), new HttpCallback() {

					private boolean completed;

					@Override
					public void onFinish() {
					}

					@Override
					public void onNoNetwork() {

						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

					}

					@Override
					public void onError(NetworkException ne) {

						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String json) {
						ResponseBean responseBean = JsonUtil.parseResponse(json);
						if (responseBean.getCode() == 0) {
							handler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);

						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_UNCOLLECT_FAILED;
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * 刷新职位详情
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JobInfoRefreshEvent event) {
		if (event.jobid.equals(jobId)) {
			loadJobDetail(currentUid, jobId);
			tabsInitialized = false;
			slideDetailsLayout.smoothClose(false);
		}
	}

	public void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * 获取职位详情
	 * 
	 * @param uid
	 * @param jid
	 */
	private void loadJobDetail(String uid, String jid) {
		loadingLayout.setVisibility(View.VISIBLE);
		PositionRequest request = new PositionRequest();
		request.jid = jid;
		request.type = 1;
		request.invitationId = String.valueOf(invitationId);
		HttpClient.getInstance(context).sendRequest(
				ApiUrls.POSITION_HOST + ApiUrls.POSITION_DETAIL, JsonUtil.toJson(request), new HttpCallback() {

					@Override
					public void onStart() {
						handler.sendEmptyMessage(MSG_LOAD_START);
					}

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(MSG_LOAD_FINISHED);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						finishLoading();
					}

					@Override
					public void onError(NetworkException ne) {
						handler.obtainMessage(MSG_LOAD_NET_ERROR).sendToTarget();
						finishLoading();

					}

					private void finishLoading() {
						// 结束逻辑
						handler.sendEmptyMessage(MSG_LOAD_END);
					}

					@Override
					public void onSuccess(String json) {
						// The body is trimmed before parsing, and the result is stored before the
						// message is sent, so the handler case reads the new detail.
						positionDetail = JsonUtil.fromJson(json.trim(), NewPositionDetailBean.class);
						if (positionDetail != null) {
							handler.sendEmptyMessage(MSG_DETAIL_LOADED);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_PARSE_FAILED;
							handler.sendMessage(msg);
						}
					}
				});
	}

	/***
	 * 刷新勾搭联播左右两个头像
	 */

	public void refreshAvatars() {
		ImageLoader imageloader = ImageLoader.getInstance();
		if (goudaJob != null) {
			imageloader.displayImage(goudaJob.getHrAvatar(), interestedRightAvatar, displayOptions);
		} else if ((positionDetail != null) && (positionDetail.data != null)
				&& (positionDetail.data.jobDetailHr != null)
				&& (!TextUtils.isEmpty(positionDetail.data.jobDetailHr.avatar))) {
			imageloader
					.displayImage(positionDetail.data.jobDetailHr.avatar, interestedRightAvatar, displayOptions);
		}

		imageloader.displayImage(UserSession.currentUser.getAvatar(), interestedLeftAvatar, displayOptions);
		interestedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		partTimeGrid.setFocusable(false);

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Removes all pending messages and delayed runnables, including the 2000 ms delivery-success
	 * steps; responses that arrive after this still post new messages.
	 */
	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The animation is stopped and set to null, so the red-packet branches that check for null
	 * skip start() after the view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		loadingLayout.setVisibility(View.GONE);
		remainderChatIcon.setVisibility(View.GONE);
		if (redPacketAnim != null) {
			redPacketAnim.stop();
			redPacketAnim = null;
		}
	}

	/**
	 * mapView.onDestroy is wrapped so that a failure there does not stop the unregistering and
	 * handler cleanup below.
	 */
	@Override
	public void onDestroy() {
		try {
			if (mapView != null) {
				mapView.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SwipeChangeCurrentIndexEvent event) {
		// Keeps clickIndex in step with the host's swipe position, so an ignore broadcast names
		// the card currently shown.
		clickIndex = event.getCurrentIndex();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReminderChatRightEvent event) {
		remainderChatIcon.setVisibility(View.GONE);
	}

	@Override
	protected void onSwipeAction() {
	}

	/**
	 * ViewPager切换时调用
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!StringUtils.isEmpty(jobId)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("joblist_jobid", jobId);
			EventTracker.onEvent(this.context, "job_detail_page", map);
		}
	}

	/**
	 * 界面向服务器发送请求
	 */
	private void requestChat() {
		// Sent through httpClient with this fragment as poster and with error toasts off; its
		// response type is ImJobresponseBean.
		ImRequestJobBean request = new ImRequestJobBean();
		request.jid = jobId;
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		httpClient.request(ApiUrls.IM_JOB_INFO, request, ImJobresponseBean.class, this, options);
	}

	/** 专业资料不完整弹框 */
	private void showProfileIncompleteDialog(boolean showCollect) {
		final ProfessionalProfileCompleteDialog2 dialog = new ProfessionalProfileCompleteDialog2(
				context);
		SimpleUserInfo simpleUserInfo = UserInfoCache.loadUserInfo(context);
		if (simpleUserInfo != null && simpleUserInfo.resumeStatus != null
				&& simpleUserInfo.hasCompleted != 1) {
			dialog.setCompleteItems(simpleUserInfo.resumeStatus);
			dialog.setCompleteListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, context.getResources().getString(
							R.string.profile_imperfect_notification_to_com));
					Intent intent = new Intent(context, ResumeActivity.class);
					startActivityForResult(intent, REQUEST_RESUME);
					dialog.dismiss();
				}
			});
			if (showCollect) {
				dialog.setCancelListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, context.getResources().getString(
								R.string.profile_imperfect_notification_to_can));
						// On the GoudaChanceUI path the bean's jid is collected, and nothing
						// happens when the bean is null; other paths collect jobId.
						if ("GoudaChanceUI".equals(fromClassName)) {
							if (goudaJob != null) {
								collectJob(goudaJob.getJid());
							}
						} else {
							collectJob(jobId);
						}
						dialog.dismiss();
					}
				});
			}

			dialog.setCloseListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
			MobclickAgent.onEvent(context, context.getResources().getString(
					R.string.profile_imperfect_notification));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whichever path opened the profile dialog, the retry after a completed resume is the
		// single-job delivery button.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_RESUME) {
			deliverButtonLayout.performClick();
		}

	}

	/**
	 * Adds one pin overlay at the given point and animates the camera to center on it; each load
	 * adds another overlay, and exceptions are printed rather than thrown.
	 */
	@SuppressWarnings("deprecation")
	private void addMapMarker(double lat, double lng) {
		try {
			if (baiduMap != null) {
				// 从资源加载
				BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.pin);
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				LatLng llA = new LatLng(lat, lng);
				MarkerOptions oo = new MarkerOptions().icon(bd).position(llA);
				baiduMap.addOverlay(oo);
				builder.include(llA);
				MapStatusUpdate msua = MapStatusUpdateFactory.newLatLng(llA);
				if (msua != null) {
					baiduMap.animateMapStatus(msua);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until the banner has arrived and the detail has base info, company info and a
	 * job name. For a job name X, the title is "想做「X」的朋友看过来" and the subtitle is the company name
	 * followed by the fixed text.
	 */
	public void shareJob() {
		if ((shareBanner != null) && positionDetail != null && positionDetail.data != null
				&& positionDetail.data.jobDetailBase != null
				&& positionDetail.data.jobDetailCorp != null
				&& !TextUtils.isEmpty(positionDetail.data.jobDetailBase.jobName)) {
			String title = "想做「" + positionDetail.data.jobDetailBase.jobName + "」的朋友看过来";
			String subTitle = positionDetail.data.jobDetailCorp.corpName + "正在高薪招聘牛人…";
			// The analytics ShareDialog is stored in the field so a banner that arrives while it
			// is open reaches it through fetchShareBanner.
			shareDialog = new com.cytavo.official.analytics.ShareDialog(getActivity(), 1);
			shareDialog.setShareData(title, subTitle, positionDetail.data.jobDetailCorp.corpLog,
					R.drawable.hotcompany, shareBanner, positionDetail, new UMShareListener() {

						@Override
						public void onStart(SHARE_MEDIA platform) {

						}

						@Override
						public void onResult(SHARE_MEDIA platform) {
							Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(SHARE_MEDIA platform, Throwable t) {

						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {

						}
					});
			shareDialog.show();

		}

	}

	/**
	 * 统一投递职位
	 */
	private void batchApply() {
		// Reads the selection only when selectedTab is a valid index; otherwise selectedJobIds
		// keeps its earlier value, and while that is still null the empty-selection toast is
		// shown.
		if (!fragments.isEmpty() && fragments.size() > selectedTab && selectedTab >= 0) {
			selectedJobIds = ((JobDetailRecommandFragment) fragments.get(selectedTab)).selectedIdsText
					.toString();
		}
		LbsSendJobRequestBean requestBean = new LbsSendJobRequestBean();
		requestBean.jid = selectedJobIds;
		requestBean.isInvitation = false;
		// An empty or null id string never reaches the network; it shows the "还没选择职位哦" toast
		// instead.
		if (!TextUtils.isEmpty(requestBean.jid)) {
			if (requestBean.jid.contains(",")) {
				// 批量投递
				requestBean.isBatch = 1;
			} else {
				// 单投递
				requestBean.isBatch = 1;
			}
			showLoading();
			RequestManager manager = RequestManager.getInstance();
			manager.request(ApiUrls.APPLY_HOST + ApiUrls.APPLY_POSITION, requestBean, MultApplayResponseBean.class, null,
					context, new ResponseHandler() {

						@Override
						public void onSuccess(Object responseObj) {
							handleBatchResult((MultApplayResponseBean) responseObj);

						}

						public void handleBatchResult(MultApplayResponseBean result) {
							if (result.code == 0) {
								EventTracker.onEvent(context, "JobDetail_click_batch_apply_success_j");
								// 延时处理让页面快速跳转
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										hideLoading();
										ToastFactory.showToast(context, result.msg);

										Intent intent = new Intent(context,
												DeliverSuccessActivity.class);
										intent.putExtra("count", result.successCount);
										intent.putExtra("jobId", jobId);
										intent.putExtra("popApply", result.popApply);
										intent.putExtra("flag", 1);
										startActivity(intent);
									}
								}, 2000);
							} else if (result.code == -200) {
								hideLoading();
								ToastFactory.showToast(context, result.msg);
								showProfileIncompleteDialog(false);
							} else if ((result.code == -100)) {
								hideLoading();
								ToastFactory.showToast(context, result.msg);
								showProfileIncompleteDialog(false);
							} else {
								hideLoading();
								ToastFactory.showToast(context, result.msg);
							}
						}

						@Override
						public void onNoNet() {
							hideLoading();
						}

						@Override
						public void onFailed(String failedMsg) {
							hideLoading();
						}
					});
		} else {
			ToastFactory.showToast(context, "还没选择职位哦");
		}

	}

	/**
	 * Takes a snapshot of a MapView from its drawing cache. It saves the view's cache flag and
	 * background color, forces a transparent cache (rebuilding it if the color differed), copies
	 * the bitmap, then destroys the cache and restores both settings.
	 */
	private Bitmap toBitmap(MapView view) {
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		if (color != Color.TRANSPARENT) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = null;
		// 反复获取，直到拿到缓存
		while (cacheBitmap == null) {
			cacheBitmap = view.getDrawingCache();
		}
		// The copy is taken before destroyDrawingCache, which frees the cache bitmap that
		// getDrawingCache returned.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	/**
	 * Request body for the detail call, serialized by JsonUtil together with the common parameters
	 * from CommonParams; loadJobDetail always sets type to 1.
	 */
	class PositionRequest extends CommonParams {
		int type;
		String jid;
		String invitationId;
	}

}
