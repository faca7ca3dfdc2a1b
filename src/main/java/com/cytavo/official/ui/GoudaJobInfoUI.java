/*
 * Shows the detail screen for one job posting. onCreate reads a job id, or a serialized
 * GoudaJobResponseBean, from the launching intent and posts a detail request; renderJobDetail then
 * fills the header, HR card, company card, description, part-time grid, map and apply bar from the
 * NewPositionDetailBean held in jobDetail. Pulling the SlideDetailsLayout open builds the tabbed
 * recommendation lists once per loaded detail, and their fragments supply the job ids for batch
 * apply. Collect, apply and chat read the job id and HR uid from jobResponse when sourceActivity
 * is "GoudaChanceUI" and from jobDetail otherwise. Server result codes decide toasts, the
 * phone-verification and resume-completion dialogs, and the state of the apply bar.
 */
package com.cytavo.official.ui;

import com.cytavo.official.PageStack;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.adapters.PartTimeGridAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.ImJobresponseBean;
import com.cytavo.official.bean.ImRequestJobBean;
import com.cytavo.official.bean.JobDetailInfoBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.ShareImageTipModle;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.fragments.JobDetailRecommendFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.widget.MenuDialog;
import com.cytavo.official.widget.SlideDetailsLayout;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ToggleCallback so outside callers can move the two-page slide layout: onFirstToggle
 * closes it back to the detail page and onSecondToggle opens the recommendation page.
 */
public class GoudaJobInfoUI extends BaseCustomTitleActivity implements ToggleCallback {

    private static final String TAG = "GoudaJobInfoUI";

    /**
     * Holds the same key text that readIntentExtras reads directly as a literal, so both must stay
     * "jid" together.
     */
    public static final String JOB_ID_KEY = "jid";

    /**
     * Request code for ResumeActivity, started from the resume-incomplete dialog; onActivityResult
     * repeats the delivery click when that activity returns RESULT_OK with this code.
     */
    public static final int REQUEST_RESUME = 101;

    /**
     * Extra key that carries the HR user's uid to NewPrivateMessageChatUI from both chat entry
     * points.
     */
    public static final String UID_KEY = "uid";

    public static final String AVATAR_KEY = "avatar";

    public static final String TITLE_KEY = "title";

    /**
     * Tab tags, added in this order by setupTabs when the matching isShowMap flag is set;
     * onTabChanged maps them to tabIndex 0, 1 and 2.
     */
    public static final String SIMILAR_TAB = "similar";

    public static final String RECOMMEND_TAB = "recommand";

    public static final String CORP_TAB = "gongsi";

    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main thread; holds the delayed batch-apply success step and the delayed slide close, both
     * cleared in onDestroy.
     */
    Handler handler = new Handler();
    /**
     * Bean from the "bean" extra; when non-null it also decides which analytics label is sent
     * ("opened from the chance switch page" versus "opened from the job list").
     */
    GoudaJobResponseBean jobResponse = null;
    private CircleImageView interestedLeftAvatar;

    private CircleImageView interestedRightAvatar;

    private LinearLayout interestedLayout;

    private LinearLayout chatNowLayout;

    private LinearLayout nextLayout;

    /**
     * Read from the "from_chance" extra; only when true are the subscription delivery click and
     * success events sent with the current page path.
     */
    private boolean fromChance;

    private LinearLayout backLayout;

    private LinearLayout titleBackLayout;

    private LinearLayout moreLayout;

    private RelativeLayout shareLayout;

    private ImageView rightIcon;

    private RelativeLayout nearbyJobLayout;

    private LinearLayout rootLayout;

    private RelativeLayout chatLayout;
    private RelativeLayout detailLayout;
    private LinearLayout detailCloseLayout;
    private LinearLayout detailOpenLayout;
    private LinearLayout mapDetailLayout;
    private RelativeLayout openDetailLayout;
    private RelativeLayout closeDetailLayout;
    private RelativeLayout nextPageLayout;
    private SlideDetailsLayout slideLayout;

    private TextView jobTitleView;
    private TextView positionDetailView;
    private TextView shortDetailView;

    // 红包信息icon
    private ImageView redPacketIcon;

    // 时间栏
    private TextView createDateView;
    // 距离
    private TextView distanceView;

    private TextView pullTipView;

    // 举报信息入口icon
    private ImageView reportIcon;

    // icon_edu
    private ImageView eduIcon;

    // 学历要求
    private TextView eduLevelView;

    private TextView hunterView;
    /**
     * Set only when the POI carries a latitude and longitude that are both above zero; passed with
     * jobLng, jobAddress and cityName to WorkLocationActivity.
     */
    private double jobLat;
    private ImageView shareTipImage;
    private RelativeLayout buttonsLayout;
    private String jobId;
    private String jobAddress;
    private String cityName;
    private JobDetailInfoView jobInfoView;
    private JobDetailHrView hrView;
    private TextureMapView mapView = null;
    private BaiduMap baiduMap;
    /**
     * True once setupTabs has run for the current detail; the OPEN slide state builds tabs only
     * while it is false, and the refresh event resets it so the next open rebuilds with fresh
     * data.
     */
    private boolean detailLoaded;
    /**
     * Taken from the red packet ImageView's drawable in initViews; started whenever the job has
     * isBonus == 1, stopped and dropped in onDestroy.
     */
    private AnimationDrawable redPacketAnim;

    private double jobLng;

    private LinearLayout companyDetailLayout;

    private GridView partTimeGrid;

    private TextView partTimeTitle;

    private ImageView chatIcon;

    // 公司信息
    private ImageView corpLogo;

    private TextView corpNameView;

    private TextView companyIntroView;

    private TextView corpNameVipView;

    private View baiduLine;

    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    /**
     * One JobDetailRecommendFragment per visible tab, in the same order as tabTags, so
     * currentTabIndex indexes both lists; null until setupTabs first runs.
     */
    private List<Fragment> pageFragments;

    /**
     * Position of the selected tab's tag in tabTags, or -1 when the tag is not in the list;
     * batchApply uses it to choose the fragment whose selection it sends.
     */
    private int currentTabIndex;

    private TabHost tabHost;

    private ViewPager viewPager;

    private View tabContent;

    /**
     * Tags of the tabs now shown, cleared and refilled by setupTabs so indexOf lines up with
     * pageFragments.
     */
    private List<String> tabTags = new ArrayList<>();
    private FrameLayout contentLayout;
    /**
     * Mirrors the favourite state: reset from isFav on each render, set by a code-0 collect reply
     * and cleared by a code-0 cancel reply; the collect icon toggles between the two requests by
     * reading it.
     */
    private boolean collected;

    private LinearLayout netErrorLayout;

    private LinearLayout deliverLayout;

    private LinearLayout deliverButton;

    private TextView applyTipView;

    private ImageView collectIcon;

    private ImageView chatRemindIcon;

    /**
     * Value of the "whichActivity" extra; "GoudaChanceUI" switches collect, apply and chat to the
     * data in jobResponse and skips the browsing-history check in onCreate.
     */
    private String sourceActivity;
    /**
     * Preference holder used for the one-time chat reminder flag and the profile-completion
     * prompt.
     */
    AppPreferences chatRemindManager;

    private Button applyButton;

    private ShareImageTipModle shareImageTip;

    private JobDetailRecommendFragment recommendFragment;

    /**
     * Text of the current tab fragment's jidBuffer at batch-apply time; batchApply treats a comma
     * in it as several ids.
     */
    private String selectedJobIds;
    private int tabIndex;
    private String currentUid;
    /**
     * From the "invitationId" extra, 0 when absent; sent as a string with every detail request.
     */
    private int invitationId;

    /**
     * Last detail response, replaced on each successful load and read by render, click handlers
     * and slide callbacks, which all check its nested parts for null first, except the company
     * click.
     */
    private NewPositionDetailBean jobDetail;
    private LinearLayout bottomLayout;
    private MenuDialog menuDialog;

    private RelativeLayout titleLayout;
    private SharePanelBannerResBean sharePanelBanner;

    /**
     * The launching intent, refreshed by readIntentExtras; the mutual-interest panel buttons put
     * "operation" = "COLLECT" on it and return it as the activity result.
     */
    Intent intent;
    private TextView headCountView;
    private TextView jobAddressView;

    /**
     * When ResumeActivity returns RESULT_OK under REQUEST_RESUME, the delivery click is replayed
     * so the user continues the apply flow; buttonsLayout is visible only after a detail has been
     * rendered, so nothing is replayed before data exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_RESUME) {
            if (buttonsLayout.getVisibility() == View.VISIBLE) {
                deliverLayout.performClick();
            }
        }
    }

    /**
     * Order matters: views are looked up before listeners are bound, and extras are read before
     * the job id is tested and loaded; currentUid is read first because renderJobDetail compares
     * it with the HR uid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gouda_job_info);
        currentUid = CytavoApp.getInstance().getUserToken();
        initViews();
        bindListeners();
        readIntentExtras();

        // With neither a "jid" extra nor a bean, no request is sent and the layout stays as
        // inflated; otherwise the detail loads behind a waiting dialog and a page-view event
        // carries the job id.
        if (!StringUtils.isEmpty(jobId)) {
            loadJobDetail(jobId, true);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("joblist_jobid", jobId);
            EventTracker.onEvent(mContext, "job_detail_page", map);
        }
        checkShareTip();

        // Outside the chance flow, the first visit to a job id in this app process asks
        // chatRemindManager for the profile-completion prompt and records the id in the shared
        // history list, so later visits to the same job skip the prompt.
        if (!"GoudaChanceUI".equals(sourceActivity)) {
            boolean existed = false;
            for (String id : CytavoApp.getInstance().historyList) {
                if (id != null && id.equals(jobId)) {
                    existed = true;
                    break;
                }
            }

            if (!existed) {
                chatRemindManager.checkProfileCompletionPrompt(com.cytavo.official.ui.GoudaJobInfoUI.this);
                CytavoApp.getInstance().historyList.add(jobId);
            }
        }
        // Fetches share-panel banner data for this job with type 0; the handler only defers to the
        // base onSuccess.
        SharePanelBannerFetcher fetcher= new SharePanelBannerFetcher();
        fetcher.fetchSharePanelBanner(this, 0, jobId, new ResponseHandler<SharePanelBannerResBean>() {
            @Override
            public void onSuccess(SharePanelBannerResBean result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * Releases the map view and drops every pending Handler task, so the 2-second batch-apply
     * success step and the delayed slide close cannot run after teardown; all steps share one try
     * block, so an exception stops the later steps and is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            chatRemindIcon.setVisibility(View.GONE);
            if (redPacketAnim != null) {
                redPacketAnim.stop();
                redPacketAnim = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for JobInfoRefreshEvent; only an event for this job id reloads the
     * detail without a waiting dialog, marks the tabs for rebuilding, and after 1000 ms closes the
     * slide to the detail page without animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JobInfoRefreshEvent event) {
        if (event.jobid.equals(jobId)) {
            loadJobDetail(jobId, false);
            detailLoaded = false;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    slideLayout.smoothClose(false);
                }
            }, 1000);
        }
    }

    /**
     * Reuses this activity for a new job: setIntent makes readIntentExtras see the new extras,
     * listeners are bound again (each setter replaces the earlier listener), and the new job loads
     * behind a waiting dialog; views are not looked up again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bindListeners();
        readIntentExtras();
        if (!StringUtils.isEmpty(jobId)) {
            loadJobDetail(jobId, true);
        }
    }

    /**
     * The map view has to follow the activity lifecycle, so pause and resume are forwarded to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * The chat reminder bubble is hidden whenever the screen leaves view, so it is not shown again
     * on return.
     */
    @Override
    protected void onStop() {
        chatRemindIcon.setVisibility(View.GONE);
        super.onStop();
    }

    /** 取消职位收藏 */
    private void cancelCollect(String jid) {
        CollectionRequest request = new CollectionRequest();
        request.id = jid;
        request.favType = 0;
        RequestManager.getInstance().post(ApiUrls.favHost + ApiUrls.cancelFavPath, request,
                BaseResponse.class, null, mContext, new ResponseHandler<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse result) {
                        // The reply may arrive after the user has left; a finishing activity or a
                        // null reply is ignored.
                        if (isFinishing() || result == null) {
                            return;
                        }
                        if (result.code == 0) {
                            com.cytavo.official.ui.GoudaJobInfoUI.this.collected = false;
                            Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                            collectIcon.setImageResource(R.drawable.icon_nav_collect_black);

                            Intent intent = new Intent();
                            intent.setAction("com.cytavo.campus.refresh.position_non_collect");
                            sendBroadcast(intent);

                            RegetSlideCountsEvent mEvent = new RegetSlideCountsEvent();
                            EventBus.getDefault().post(mEvent);
                        } else {
                            Toast.makeText(com.cytavo.official.ui.GoudaJobInfoUI.this.mContext,
                                    getString(R.string.cancle_coll_failed), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }

                    void showNetworkErrorToast() {
                        Toast.makeText(com.cytavo.official.ui.GoudaJobInfoUI.this.mContext, R.string.network_null,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 职位收藏 */
    private void collectJob(String jid) {
        if (isFinishing()) {
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        if (jobResponse != null) {
            maps.put(mContext.getResources().getString(R.string.Card_like), "从勾搭机会switch页面进入到职位详情再点击感兴趣");
        } else {
            maps.put(mContext.getResources().getString(R.string.Card_like), "从职位列表进入到职位详情再点击感兴趣");
        }
        EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Card_like),
                maps);

        CollectionRequest request = new CollectionRequest();
        request.id = jid;
        request.favType = 0;
        RequestManager.getInstance().post(ApiUrls.favHost + ApiUrls.addFavPath, request,
                BaseResponse.class, null, mContext, new ResponseHandler<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (isFinishing() || result == null) {
                            return;
                        }

                        // Code 0 is a new favourite: it broadcasts, posts the count event and
                        // selects the icon; -100 means already collected; 100 opens the
                        // mutual-interest panel without changing collected; any other code shows
                        // the failure toast.
                        switch (result.code) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setAction("com.cytavo.campus.refresh.position_collect");
                            sendBroadcast(intent);

                            RegetSlideCountsEvent mEvent = new RegetSlideCountsEvent();
                            EventBus.getDefault().post(mEvent);

                            Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
                            collected = true;
                            collectIcon.setImageResource(R.drawable.icon_nav_collect_selected);
                            break;
                        case -100:
                            Toast.makeText(mContext, R.string.coll_repeat, Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 100:
                            showInterestedPanel();
                            break;
                        default:
                            Toast.makeText(mContext, R.string.coll_failed, Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }

                    void showNetworkErrorToast() {
                        Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Inflated with no parent because the TabHost attaches the indicator itself; the label is set
     * to 14 (scaled pixels, setTextSize's default unit).
     */
    @SuppressLint("InflateParams")
    private View createTabView(String tabName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.indicator_title_tab_blue, null);
        ((TextView) view.findViewById(R.id.tvType)).setText(tabName);
        ((TextView) view.findViewById(R.id.tvType)).setTextSize(14);
        return view;
    }

    /**
     * Must run after setContentView; each cast assumes the layout's view type, and the red packet
     * ImageView's drawable must be an AnimationDrawable. The map is made clickable, its zoom
     * controls are hidden and it uses the normal map type.
     */
    private void initViews() {
        baiduLine = findViewById(R.id.baiduLine);
        headCountView = (TextView) findViewById(R.id.tvJobHeadCount);
        rootLayout = (LinearLayout) findViewById(R.id.allView);
        nearbyJobLayout = (RelativeLayout) findViewById(R.id.nearByJob);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabHost = (TabHost) findViewById(R.id.th);
        tabContent = findViewById(R.id.th_content);
        titleBackLayout = (LinearLayout) findViewById(R.id.btnBack);

        shareLayout = (RelativeLayout) findViewById(R.id.rl_job_detail_share);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        // The base title bar's back and right controls are hidden; backLayout and moreLayout in
        // this layout act as back and menu instead.
        titleBackLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        jobInfoView = (JobDetailInfoView) findViewById(R.id.view_job);
        hrView = (JobDetailHrView) findViewById(R.id.view_hr);
        mapDetailLayout = (LinearLayout) findViewById(R.id.map_detail_lin);
        hunterView = (TextView) findViewById(R.id.hunter);
        detailCloseLayout = (LinearLayout) findViewById(R.id.tv_detail_close_lin);
        detailOpenLayout = (LinearLayout) findViewById(R.id.tv_detail_open_lin);
        openDetailLayout = (RelativeLayout) findViewById(R.id.open_detail_rel);
        closeDetailLayout = (RelativeLayout) findViewById(R.id.close_rel);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_relativeLayout);
        nextPageLayout = (RelativeLayout) findViewById(R.id.next_page_relativ);
        mapView = (TextureMapView) findViewById(R.id.bmapview);
        mapView.setClickable(true);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        eduLevelView = (TextView) findViewById(R.id.edu_level);
        jobTitleView = (TextView) findViewById(R.id.jobTitle);
        jobAddressView = (TextView) findViewById(R.id.jobAddress);
        createDateView = (TextView) findViewById(R.id.createDate);
        slideLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rel);
        applyButton = (Button) findViewById(R.id.btnEvent);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);

        redPacketIcon = (ImageView) findViewById(R.id.gif_red_packet);
        shareTipImage = (ImageView) findViewById(R.id.share_image_tip);
        reportIcon = (ImageView) findViewById(R.id.iv_ft_report);
        eduIcon = (ImageView) findViewById(R.id.icon_edu);
        chatRemindIcon = (ImageView) findViewById(R.id.remainder_chat);
        contentLayout = (FrameLayout) findViewById(R.id.layout_gouda_job_info);

        deliverLayout = (LinearLayout) findViewById(R.id.btnDeliver_linearlayout);
        deliverButton = (LinearLayout) findViewById(R.id.btnDeliver);

        collectIcon = (ImageView) findViewById(R.id.iv_collect);

        backLayout = (LinearLayout) findViewById(R.id.ll_Left);
        moreLayout = (LinearLayout) findViewById(R.id.ll_Right);

        applyTipView = (TextView) findViewById(R.id.applyTip);
        distanceView = (TextView) findViewById(R.id.distance);

        positionDetailView = (TextView) findViewById(R.id.tv_positionDetail);

        shortDetailView = (TextView) findViewById(R.id.tv_positionDetail_xiao);
        pullTipView = (TextView) findViewById(R.id.pull_tip_txt);
        partTimeTitle = (TextView) findViewById(R.id.tv_partTime);

        partTimeGrid = (GridView) findViewById(R.id.gv_partTime);

        chatIcon = (ImageView) findViewById(R.id.iv_chat);

        companyDetailLayout = (LinearLayout) findViewById(R.id.ll_company_detail);

        chatLayout = (RelativeLayout) findViewById(R.id.rl_job_detail_chat);

        corpLogo = (ImageView) findViewById(R.id.iv_corp_logo);
        corpNameView = (TextView) findViewById(R.id.tv_corp_name);
        companyIntroView = (TextView) findViewById(R.id.company_introduction);
        corpNameVipView = (TextView) findViewById(R.id.tv_corp_name_vip);

        buttonsLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons);
        imageLoader = ImageLoader.getInstance();
        // Shared by the company logo and the mutual-interest avatars: bg_no_logo shows while
        // loading and for an empty URI, images are cached in memory and on disk and scaled exactly
        // to the view.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Uses the application context so the preference singleton holds no reference to this
        // activity.
        chatRemindManager = AppPreferences.getInstance(mContext.getApplicationContext());

        // 互相感兴趣面板
        interestedLayout = (LinearLayout) findViewById(R.id.ll_interested_in_each_other);
        interestedLeftAvatar = (CircleImageView) findViewById(R.id.ivInterestedLeft);
        interestedRightAvatar = (CircleImageView) findViewById(R.id.ivInterestedRight);
        chatNowLayout = (LinearLayout) findViewById(R.id.ll_chat_now);
        nextLayout = (LinearLayout) findViewById(R.id.ll_gouda_next);
        redPacketAnim = (AnimationDrawable) redPacketIcon.getDrawable();

        bottomLayout = (LinearLayout) findViewById(R.id.buttom_job_detail);
    }

    /**
     * Compares calendar year, month and day of month in the default time zone, so 11 p.m. and 1
     * a.m. the next day give false although only two hours apart, while 1 a.m. and 11 p.m. of one
     * day give true.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        boolean isSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        return isSameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads the selected ids from the fragment of the current tab; the bounds check skips a -1 or
     * out-of-range index and leaves the earlier selectedJobIds in place. pageFragments must
     * already exist, which holds when deliverButton is shown, because the OPEN slide state runs
     * setupTabs before showing it.
     */
    private void batchApply() {
        if(!pageFragments.isEmpty()){
            int size=pageFragments.size();
            if(size>currentTabIndex&&currentTabIndex>=0){
                JobDetailRecommendFragment jobDetailRecommendFragment=(JobDetailRecommendFragment) pageFragments.get(currentTabIndex);
                selectedJobIds=jobDetailRecommendFragment.jidBuffer.toString();
            }
        }
        LbsSendJobRequestBean requestBean = new LbsSendJobRequestBean();
        requestBean.jid = selectedJobIds;
        requestBean.isInvitation = false;
        // An empty selection sends nothing and only shows the "no job selected yet" toast.
        if (!TextUtils.isEmpty(requestBean.jid)) {
            if (requestBean.jid.contains(",")) {
                requestBean.isBatch = 1;
            } else {
                requestBean.isBatch = 1;
            }
            // The waiting dialog is closed in every branch; on code 0 it stays up for a further
            // 2000 ms, then the server message is shown and DeliverSuccessActivity opens with
            // successCount and flag 1.
            showLoadingDialog();
            RequestManager.getInstance().post(ApiUrls.applyHost + ApiUrls.applyPath, requestBean,
                    MultiApplyResponseBean.class, null, mContext,
                    new ResponseHandler<MultiApplyResponseBean>() {

                        @Override
                        public void onNoNet() {
                            closeLoadingDialog();
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            closeLoadingDialog();
                        }

                        @Override
                        public void onSuccess(final MultiApplyResponseBean result) {
                            if (result.code == 0) {
                                EventTracker.onEvent(mContext,
                                        "JobDetail_click_batch_apply_success_j");
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        closeLoadingDialog();
                                        ToastFactory.showToast(mContext, result.msg);
                                        Intent intent = new Intent(mContext,
                                                DeliverSuccessActivity.class);
                                        intent.putExtra("count", result.successCount);
                                        intent.putExtra("jobId", jobId);
                                        intent.putExtra("popApply", result.popApply);
                                        intent.putExtra("flag", 1);
                                        startActivity(intent);
                                    }
                                }, 2000);
                            } else if (result.code == -100 || result.code == -200) {
                                closeLoadingDialog();
                                ToastFactory.showToast(mContext, result.msg);
                                showResumeIncompleteDialog(false);
                            } else if (result.code == -101) {
                                closeLoadingDialog();
                                showVerifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        batchApply();
                                    }

                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else if (result.code == -102) {
                                closeLoadingDialog();
                                if (!StringUtils.isEmpty(result.msg)) {
                                    ToastFactory.showToast(mContext, result.msg);
                                }
                            } else {
                                closeLoadingDialog();
                                if (!StringUtils.isEmpty(result.msg)) {
                                    ToastFactory.showToast(mContext, result.msg);
                                }
                            }
                        }
                    });
        } else {
            ToastFactory.showToast(mContext, "还没选择职位哦");
        }
    }

    /**
     * Called from onCreate and onNewIntent; the listeners read fields at click time, so they see
     * whatever the latest readIntentExtras and detail load stored.
     */
    private void bindListeners() {
        // Opens the work-location screen only while the map is visible, that is, after a render
        // found positive coordinates; otherwise the click only sends the analytics event.
        nearbyJobLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_click_jobList_nearby));
                if (mapView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(mContext, WorkLocationActivity.class);
                    intent.putExtra("lat", jobLat);
                    intent.putExtra("lng", jobLng);
                    intent.putExtra("jobAddr", jobAddress);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);
                }
            }
        });

        // Keeps the pager on the chosen tab and records which kind of list is shown; a tag missing
        // from tabTags gives -1 and leaves the pager where it is.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                currentTabIndex = tabTags.indexOf(tabId);
                if (tabId.equals(SIMILAR_TAB)) {
                    EventTracker.onEvent(mContext, "JobDetail_click_jobList_similarity");
                    tabIndex = 0;
                } else if (tabId.equals(RECOMMEND_TAB)) {
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_click_jobList_recommend));
                    tabIndex = 1;
                } else if (tabId.equals(CORP_TAB)) {
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_click_jobList_corp_recruit));
                    tabIndex = 2;
                }
                if (currentTabIndex != -1) {
                    viewPager.setCurrentItem(currentTabIndex, true);
                }
            }
        });

        // Tab and pager call each other; the loop ends because selecting the tab or page that is
        // already current fires no further change callback.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
            }
        });

        shareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareJob();
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_click_share));
            }
        });

        // Batch delivery button of the recommendation page; visible only while the slide is open.
        deliverButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, "JobDetail_click_batch_apply");
                batchApply();
            }
        });

        // The "next page" area opens the recommendation page through the same path as the
        // ToggleCallback.
        nextPageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSecondToggle(false);
            }
        });

        // Same guard as the nearby-jobs entry: without a visible map there are no coordinates to
        // show.
        mapDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_click_map));
                if (mapView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(mContext, WorkLocationActivity.class);
                    intent.putExtra("lat", jobLat);
                    intent.putExtra("lng", jobLng);
                    intent.putExtra("jobAddr", jobAddress);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);
                }
            }
        });

        // CLOSE restores the detail page: batch button hidden, normal bottom bar shown, generic
        // title, and red packet and report icons set again from jobDetailTop. OPEN hides those
        // icons, builds the tabs the first time, shows the batch button and uses the job name as
        // title when it is not empty.
        slideLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatusChanged(SlideDetailsLayout.Status status) {
                switch (status) {
                case CLOSE:
                    deliverButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    jobTitleView.setText("职位详情");
                    pullTipView.setText("继续拖动，查看更多相似职位");

                    if (jobDetail != null && jobDetail.data != null
                            && jobDetail.data.jobDetailTop != null) {
                        if (jobDetail.data.jobDetailTop.isBonus == 1) {
                            redPacketIcon.setVisibility(View.VISIBLE);
                            if (redPacketAnim != null) {
                                redPacketAnim.start();
                            }
                        } else {
                            redPacketIcon.setVisibility(View.GONE);
                        }
                        if (jobDetail.data.jobDetailTop.showReportButton) {
                            reportIcon.setVisibility(View.VISIBLE);
                        } else {
                            reportIcon.setVisibility(View.GONE);
                        }
                    }
                    break;
                case OPEN:
                    reportIcon.setVisibility(View.GONE);
                    redPacketIcon.setVisibility(View.GONE);
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_drag_down));

                    // Tabs are built lazily on first open because the recommendation fragments
                    // depend on the isShowMap flags from the loaded detail.
                    if (!detailLoaded) {
                        setupTabs();
                        detailLoaded = true;
                    }

                    deliverButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    if (jobDetail != null && jobDetail.data != null
                            && jobDetail.data.jobDetailBase != null) {
                        if (!TextUtils.isEmpty(jobDetail.data.jobDetailBase.jobName)) {
                            jobTitleView.setText(jobDetail.data.jobDetailBase.jobName);
                        }
                    }
                    pullTipView.setText("继续拖动，查看更多相似职位");
                    break;
                default:
                    break;
                }
            }
        });

        // Expanding swaps to the full-text layout; the close area below swaps back, so exactly one
        // of the two is visible after either click.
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

        // The whole chat row forwards to chatIcon so both entry points share one handler.
        chatLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chatIcon.performClick();
            }
        });

        shareTipImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareTipImage.setVisibility(View.GONE);
            }
        });

        // Reloads the detail: with a job id, behind a waiting dialog; without one, and only when a
        // network is available, by the bean's job id without the dialog.
        applyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(jobId)) {
                    loadJobDetail(jobId, true);
                } else if (NetworkUtils.isNetworkAvailable(mContext)) {
                    loadJobDetail(jobResponse.getJid(), false);
                }
            }
        });

        // Opens the report page in a WebView without a share button, only when the detail supplied
        // a report URL.
        reportIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (jobDetail != null && jobDetail.data != null && jobDetail.data.jobDetailTop != null) {
                    if (!TextUtils.isEmpty(jobDetail.data.jobDetailTop.reportUrl)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", jobDetail.data.jobDetailTop.reportUrl);
                        intent.putExtra("hasShareBtn", false);
                        startActivity(intent);
                    }
                }
            }
        });

        chatRemindIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chatRemindIcon.setVisibility(View.GONE);
            }
        });

        // In the chance flow with a bean, an online-apply job opens its apply URL in a WebView
        // with a share button and any other job applies in-app. Elsewhere the WebView is used only
        // when the detail marks the job online-apply and also gives a non-empty URL; otherwise
        // applyJob runs with this screen's job id.
        deliverLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromChance) {
                    EventTracker.onEvent(mContext,
                            mContext.getResources().getString(R.string.Subscribe_job_delivery_click),
                            PageStack.getInstance().getCurrentPagePath());
                }
                if ("GoudaChanceUI".equals(sourceActivity) && jobResponse != null) {
                    if (jobResponse.isOnlineApplyJob()) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", jobResponse.getApplyUrl());
                        intent.putExtra("hasShareBtn", true);
                        startActivity(intent);
                    } else {
                        applyJob(jobResponse.getJid(), false);
                    }
                } else {
                    if (jobDetail != null && jobDetail.data != null
                            && jobDetail.data.jobDetailBottom != null
                            && jobDetail.data.jobDetailBottom.isOnlineApplyJob
                            && !TextUtils.isEmpty(jobDetail.data.jobDetailBottom.applyUrl)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", jobDetail.data.jobDetailBottom.applyUrl);
                        intent.putExtra("hasShareBtn", true);
                        startActivity(intent);
                    } else {
                        applyJob(jobId, false);
                    }
                }
            }
        });

        // Toggles favourite state through collected; in the chance flow without a bean the click
        // does nothing.
        collectIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("GoudaChanceUI".equals(sourceActivity)) {
                    if (jobResponse != null) {
                        if (collected) {
                            cancelCollect(jobResponse.getJid());
                        } else {
                            collectJob(jobResponse.getJid());
                        }
                    }
                } else {
                    if (collected) {
                        cancelCollect(jobId);
                    } else {
                        collectJob(jobId);
                    }
                }
            }
        });

        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sends the click event, then shows the drop-down menu with share, report and card
        // entries.
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.JobDetail_click_more));
                showShareMenu();
            }
        });

        // Notifies the server about the chat for this job (only when a job id is known), hides the
        // reminder, logs events, then opens chat with the HR uid. A chat with oneself is refused
        // by comparing the HR uid as a string with the user token; outside the chance flow with no
        // HR data nothing opens.
        chatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jobId)) {
                    requestChatJob();
                }

                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.HrCard_chat));

                chatRemindIcon.setVisibility(View.GONE);

                HashMap<String, String> map = new HashMap<String, String>();
                if (jobResponse != null) {
                    map.put(mContext.getResources().getString(R.string.Card_hr_message), "从勾搭机会switch页面进入到职位详情再点击hr聊天");
                } else {
                    map.put(mContext.getResources().getString(R.string.Card_hr_message), "从职位列表进入到职位详情再点击hr聊天");
                }
                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Card_hr_message), map);

                Intent intent = new Intent(GoudaJobInfoUI.this, NewPrivateMessageChatUI.class);
                intent.putExtra("jobId", jobId);
                if ("GoudaChanceUI".equals(sourceActivity)) {
                    intent.putExtra(UID_KEY, jobResponse.getHrUid());
                    if (String.valueOf(jobResponse.getHrUid()).equals(
                            CytavoApp.getInstance().getUserToken())) {
                        Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(intent);
                    }
                } else {
                    if (jobDetail != null && jobDetail.data != null && jobDetail.data.jobDetailHr != null) {
                        intent.putExtra(UID_KEY, jobDetail.data.jobDetailHr.uid);
                        if (String.valueOf(jobDetail.data.jobDetailHr.uid).equals(
                                CytavoApp.getInstance().getUserToken())) {
                            Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The corp id extra is added only when it is positive; without it the company screen opens
        // with no id.
        companyDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (jobResponse != null) {
                    map.put(mContext.getResources().getString(R.string.Card_company), "从勾搭机会switch页面进入到职位详情再点击公司信息");
                } else {
                    map.put(mContext.getResources().getString(R.string.Card_company), "从职位列表进入到职位详情再点击公司信息");
                }
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Card_company), map);

                Intent intent = new Intent(GoudaJobInfoUI.this, CompanyIndexUI.class);
                if (jobDetail.data.jobDetailCorp != null && jobDetail.data.jobDetailCorp.corpId > 0) {
                    intent.putExtra("corpId", jobDetail.data.jobDetailCorp.corpId);
                }
                startActivity(intent);
            }
        });

        // Opens chat with the HR on the same self-check as chatIcon, then always returns RESULT_OK
        // with "operation" = "COLLECT" and finishes, whether or not the chat screen was started.
        chatNowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                interestedLayout.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<String, String>();
                if (jobResponse != null) {
                    map.put(mContext.getResources().getString(R.string.Card_like_message), "从勾搭机会switch页面进入到职位详情再点击对方也对你感兴趣的立即聊天");
                } else {
                    map.put(mContext.getResources().getString(R.string.Card_like_message), "从职位列表进入到职位详情再点击对方也对你感兴趣的立即聊天");
                }
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Card_like_message), map);

                Intent intent = new Intent(GoudaJobInfoUI.this, NewPrivateMessageChatUI.class);
                if ("GoudaChanceUI".equals(sourceActivity)) {
                    if (String.valueOf(jobResponse.getHrUid()).equals(
                            CytavoApp.getInstance().getUserToken())) {
                        Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra(UID_KEY, jobResponse.getHrUid());
                        startActivity(intent);
                    }
                } else {
                    if (jobDetail != null && jobDetail.data != null && jobDetail.data.jobDetailHr != null) {
                        if (String.valueOf(jobDetail.data.jobDetailHr.uid).equals(CytavoApp.getInstance().getUserToken())) {
                            Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {
                            intent.putExtra(UID_KEY, jobDetail.data.jobDetailHr.uid);
                            startActivity(intent);
                        }
                    }
                }

                GoudaJobInfoUI.this.intent.putExtra("operation", "COLLECT");
                setResult(RESULT_OK, GoudaJobInfoUI.this.intent);
                finish();
            }
        });

        // Skips the chat and returns the same "COLLECT" result before finishing.
        nextLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                interestedLayout.setVisibility(View.GONE);
                intent.putExtra("operation", "COLLECT");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Posted through the base class's executor with this activity as callback target and
     * toastOnError false, so a failed request shows no error toast.
     */
    private void requestChatJob() {
        ImRequestJobBean request = new ImRequestJobBean();
        request.jid = jobId;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        mHttpExecutor.post2(ApiUrls.imJobPath, request, ImJobresponseBean.class, this, options);
    }

    /**
     * jid comes from the extra, and only when it is empty is it taken from the bean; invitationId
     * defaults to 0 when the extra is absent.
     */
    private void readIntentExtras() {
        intent = getIntent();
        sourceActivity = intent.getStringExtra("whichActivity");
        fromChance = intent.getBooleanExtra("from_chance", false);
        jobId = intent.getStringExtra("jid");
        invitationId = intent.getIntExtra("invitationId", 0);
        jobResponse = (GoudaJobResponseBean) intent.getSerializableExtra("bean");
        if (jobResponse != null && TextUtils.isEmpty(jobId)) {
            jobId = jobResponse.getJid();
        }
    }

    /**
     * Shows the bouncing chat reminder only once per install: the HR must exist with a non-zero
     * uid that differs from the current user, and the first-visit flag is marked done before the
     * bubble is shown, so it never appears again. Every other case hides it.
     */
    private void updateChatRemind() {
        if (jobDetail != null && jobDetail.data != null) {
            if (jobDetail.data.jobDetailHr != null && jobDetail.data.jobDetailHr.uid != 0) {
                if (String.valueOf(jobDetail.data.jobDetailHr.uid).equals(
                        CytavoApp.getInstance().getUserToken())) {
                    chatRemindIcon.setVisibility(View.GONE);
                } else {
                    if (chatRemindManager.isFirstGoToUdi()) {
                        chatRemindManager.markFirstGoToUdiDone();
                        chatRemindIcon.setVisibility(View.VISIBLE);
                        AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                                R.anim.scaleyou);
                        chatRemindIcon.setAnimation(animSet);
                        animSet.start();
                    } else {
                        chatRemindIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                chatRemindIcon.setVisibility(View.GONE);
            }
        } else {
            chatRemindIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a successful invitation for this job through the shared request manager with the
     * application context and error toasts off; the reply is not used.
     */
    private void sendInviteSuccess() {
        SendInviteSuccessRequestBean request = new SendInviteSuccessRequestBean();
        request.jid = jobId;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.inviteSuccessPath, request, BaseResponse.class,
                options, CytavoApp.getInstance(), new ResponseHandler<BaseResponse>() {

                });
    }

    /**
     * Rebuilds the recommendation tabs from jobDetail. setup() is required before tabs can be
     * added to a TabHost not hosted by a TabActivity; old fragments are removed and the pending
     * transaction executed at once, so the new adapter starts from an empty fragment manager
     * state.
     */
    private void setupTabs() {
        // 注意，需要先调用本方法
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();

        // Clearing the tabs can leave the content container empty, so the shared content view is
        // put back before tabs that point at it are added.
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(tabContent);
        }

        if (pageFragments != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : pageFragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        // 添加tab
        pageFragments = new ArrayList<Fragment>();
        tabTags.clear();

        // Each shown tab gets its own fragment with jobType 0 (similar), 1 (recommended) or 2
        // (company openings) and this job id; recommendFragment ends up as the last one created.
        // With isShowMap null no tab is added.
        if (jobDetail != null && jobDetail.data != null && jobDetail.data.isShowMap != null) {
            if (jobDetail.data.isShowMap.SIMILARITY) {
                tabTags.add(SIMILAR_TAB);
                recommendFragment = new JobDetailRecommendFragment();
                tabHost.addTab(tabHost.newTabSpec(SIMILAR_TAB)
                        .setIndicator(createTabView("相似职位")).setContent(R.id.th_content));
                recommendFragment.jobType = 0;
                recommendFragment.jid = jobId;
                pageFragments.add(recommendFragment);
            }

            if (jobDetail.data.isShowMap.RECOMMEND) {
                tabTags.add(RECOMMEND_TAB);
                recommendFragment = new JobDetailRecommendFragment();
                tabHost.addTab(tabHost.newTabSpec(RECOMMEND_TAB)
                        .setIndicator(createTabView("推荐职位")).setContent(R.id.th_content));
                recommendFragment.jobType = 1;
                recommendFragment.jid = jobId;
                pageFragments.add(recommendFragment);
            }

            if (jobDetail.data.isShowMap.CORP_RECRUITING) {
                tabTags.add(CORP_TAB);
                recommendFragment = new JobDetailRecommendFragment();
                tabHost.addTab(tabHost.newTabSpec(CORP_TAB)
                        .setIndicator(createTabView("公司在招职位")).setContent(R.id.th_content));
                recommendFragment.jobType = 2;
                recommendFragment.jid = jobId;
                pageFragments.add(recommendFragment);
            }

            if (jobDetail.data.isShowMap.SIMILARITY || jobDetail.data.isShowMap.RECOMMEND
                    || jobDetail.data.isShowMap.CORP_RECRUITING) {
                // The adapter is set only when at least one tab exists; an offscreen limit of 2
                // keeps up to three pages alive, so each fragment's selection survives switching
                // tabs.
                PagerAdapter pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                        pageFragments);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0, true);
                viewPager.setOffscreenPageLimit(2);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Right avatar is the HR's, taken from the bean in the chance flow and from the detail's HR
     * data otherwise; left avatar is the current user's. Both use the shared display options.
     */
    private void showInterestedPanel() {
        ImageLoader mImageLoader = ImageLoader.getInstance();
        if (jobResponse != null) {
            mImageLoader.displayImage(jobResponse.getHrAvatar(), interestedRightAvatar,
                    displayOptions);
        } else if (jobDetail != null) {
            mImageLoader.displayImage(jobDetail.data.jobDetailHr.avatar, interestedRightAvatar,
                    displayOptions);
        }
        mImageLoader.displayImage(UserSession.currentUser.getAvatar(), interestedLeftAvatar,
                displayOptions);
        interestedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created once and reused; position shares, company opens the report URL and
     * campus_recruitment opens the card share URL in a WebView without share button, each only
     * when that URL is non-empty. The menu closes after any item, anchored under the title bar
     * with a horizontal offset of the screen width.
     */
    private void showShareMenu() {
        if (menuDialog == null) {
            menuDialog = new MenuDialog(mContext, 1,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                            case R.id.position:
                                shareJob();
                                EventTracker.onEvent(mContext, mContext.getResources().getString(
                                        R.string.JobDetail_click_share));
                                break;
                            case R.id.company:
                                if (jobDetail!=null&&jobDetail.data!=null&&jobDetail.data.jobDetailTop!=null&&!TextUtils.isEmpty(jobDetail.data.jobDetailTop.reportUrl))  {
                                Intent intent=new Intent(mContext,WebViewActivity.class);
                                intent.putExtra("url",jobDetail.data.jobDetailTop.reportUrl);
                                intent.putExtra("hasShareBtn",false);
                                startActivity(intent);
                            }
                                break;
                            case R.id.campus_recruitment:
                                if (jobDetail!=null&&jobDetail.data!=null&&jobDetail.data.jobDetailTop!=null&&!TextUtils.isEmpty(jobDetail.data.jobDetailTop.cardShareUrl))  {
                                    Intent intent=new Intent(mContext,WebViewActivity.class);
                                    intent.putExtra("url",jobDetail.data.jobDetailTop.cardShareUrl);
                                    intent.putExtra("hasShareBtn",false);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                            }
                            menuDialog.dismiss();
                        }
                    });
            menuDialog.showAsDropDown(titleLayout, CytavoApp.screenWidth, 0);
        } else {
            menuDialog.showAsDropDown(titleLayout, CytavoApp.screenWidth, 0);
        }
    }

    public void shareJob() {

    }

    /**
     * Shows the share tip at most three times per user id and never twice on one calendar day. The
     * stored time is formatted as yyyy-MM-dd and parsed back to that day's midnight before
     * comparing with now: a count of 2 last shown on an earlier day becomes 3 and is shown, after
     * which the tip stays hidden. A parse failure leaves it hidden.
     */
    private void checkShareTip() {
        shareTipImage.setVisibility(View.GONE);
        Date nowDate = new Date();
        ShareImageTipModle shareImageTipModle = DataCacheManager.getInstance(mContext)
                .selectByID(ShareImageTipModle.class,
                        StringUtils.toInt(CytavoApp.getUid()));
        if (shareImageTipModle == null) {
            shareImageTipModle = new ShareImageTipModle();
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = df.format(shareImageTipModle.time);

        Date today;
        try {
            today = df.parse(dateStr);
            if (shareImageTipModle.count < 3 && !isSameDay(today, nowDate)) {
                shareImageTipModle.count = shareImageTipModle.count + 1;
                shareTipImage.setVisibility(View.VISIBLE);
                shareImageTipModle.id = StringUtils.toInt(CytavoApp.getUid());
                shareImageTipModle.time = nowDate.getTime();
                DataCacheManager.getInstance(this).saveOrUpdate(ShareImageTipModle.class,
                        shareImageTipModle);
            } else {
                shareTipImage.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for apply code 1; an empty reason falls back to the "already applied, cannot apply
     * again" message. Any exception while building the dialog is printed and written to the crash
     * log.
     */
    private void showApplyDialog(String reason) {
        try {
            if (isFinishing()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setTitle("提示");
            if (StringUtils.isEmpty(reason)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(reason);
            }
            dialog.setSingleButton("确定", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * The parameter shadows the field and is captured for renderJobDetail. Every success reply,
     * even a null one, replaces jobDetail and triggers a render; failure or no network shows the
     * error layout and hides the content unless the activity is finishing; the waiting dialog
     * closes in onFinish in all cases.
     */
    private void loadJobDetail(final String jobId, boolean showWaiting) {
        if (showWaiting) {
            showLoadingDialog();
        }

        netErrorLayout.setVisibility(View.GONE);
        PositionRequestBean requestBean = new PositionRequestBean();
        requestBean.jid = jobId;
        requestBean.type = 1;
        requestBean.invitationId=String.valueOf(invitationId);

        RequestManager.getInstance().post(ApiUrls.positionHost + ApiUrls.positionDetailPath,
                requestBean, NewPositionDetailBean.class, null, mContext,
                new ResponseHandler<NewPositionDetailBean>() {

                    @Override
                    public void onSuccess(NewPositionDetailBean result) {
                        jobDetail = result;
                        renderJobDetail(jobId);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }

                    void showNetworkErrorToast() {
                        if (GoudaJobInfoUI.this.isFinishing()) {
                            return;
                        }
                        Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
                        netErrorLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Shows the verification dialog in its default mode, whose two buttons both lead to the apply
     * success step here; showVerifyDialog differs only by forcing MODE_VERIFY_MOBILE.
     */
    private void showUnverifiedDialog(final MobileUnVerifyDialog.OnVerifyListener listener) {
        try {
            if (isFinishing()) {
                return;
            }
            final MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows nothing when no cached user info, no resumeStatus, or a complete profile (hasCompleted
     * == 1). "Complete" opens ResumeActivity for REQUEST_RESUME so delivery is retried on return;
     * the collect button is wired only when requested, and it collects the same job id the apply
     * used.
     */
    private void showResumeIncompleteDialog(final boolean showCollectOption) {
        final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(
                mContext);
        SimpleUserInfo userInfo = UserInfoCache
                .loadUserInfo(mContext);
        if (userInfo != null && userInfo.resumeStatus != null) {
            if (userInfo.hasCompleted == 1) {// 资料完整
                return;
            }
            dialog.setCompleteItems(userInfo.resumeStatus);
            dialog.setCompleteListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 去完善
                    EventTracker.onEvent(mContext, mContext.getResources()
                            .getString(R.string.profile_imperfect_notification_to_com));
                    Intent intent = new Intent(mContext, ResumeActivity.class);
                    startActivityForResult(intent,REQUEST_RESUME);
                    dialog.dismiss();
                }
            });
            if (showCollectOption) {
                dialog.setCollectListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventTracker
                                .onEvent(
                                        mContext,
                                        mContext.getResources().getString(
                                                R.string.profile_imperfect_notification_to_can));
                        // 去收藏
                        if ("GoudaChanceUI".equals(sourceActivity)) {
                            if (jobResponse != null) {
                                collectJob(jobResponse.getJid());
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
            EventTracker.onEvent(mContext,
                    mContext.getResources().getString(R.string.profile_imperfect_notification));
        }
    }

    /**
     * Single-job apply. Code 0 logs events, then goes to the success step, through the
     * verification dialog first when phoneNeedVerify is set. -100 and -200 open the resume dialog
     * with a collect option; 100 opens applyUrl in an external viewer; 1 shows the already-applied
     * dialog; -101 verifies the phone and retries; -102 and other codes toast a non-empty server
     * message.
     */
    private void applyJob(final String jid, final boolean isInvitation) {
        showLoadingDialog();
        ApplyPositionRequestBean requestBean = new ApplyPositionRequestBean();
        requestBean.jid = jid;
        requestBean.isInvitation = isInvitation;
        RequestManager.getInstance().post(ApiUrls.applyHost + ApiUrls.applyPath, requestBean,
                ApplyPositionResponseBean.class, null, mContext,
                new ResponseHandler<ApplyPositionResponseBean>() {

                    @Override
                    public void onSuccess(final ApplyPositionResponseBean response) {
                        if (isFinishing() || response == null) {
                            return;
                        }
                        switch (response.code) {
                        case 0:
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (jobResponse != null) {
                                map.put(mContext.getResources().getString(R.string.Card_cv), "从勾搭机会switch页面进入到职位详情再点击投递");
                            } else {
                                map.put(mContext.getResources().getString(R.string.Card_cv), "从职位列表进入到职位详情再点击投递");
                            }
                            EventTracker.onEvent(mContext, mContext.getResources()
                                    .getString(R.string.Card_cv), map);
                            if (fromChance) {
                                EventTracker.onEvent(mContext, mContext.getResources()
                                                .getString(R.string.Subscribe_job_delivery_success),
                                        PageStack.getInstance().getCurrentPagePath());
                            }
                            if (response.phoneNeedVerify) {
                                final MobileUnVerifyDialog.OnVerifyListener verifyListener = new MobileUnVerifyDialog.OnVerifyListener() {

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        onApplySuccess(response);
                                    }

                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                        onApplySuccess(response);
                                    }
                                };
                                showUnverifiedDialog(verifyListener);
                            } else {
                                onApplySuccess(response);
                            }
                            break;
                        case -200:
                        case -100:
                            showResumeIncompleteDialog(true);
                            break;
                        case 100:
                            Uri uri = Uri.parse(response.applyUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        case 1:
                            showApplyDialog(response.msg);
                            break;
                        case -101:
                            showVerifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {

                                @Override
                                public void onVerified(Dialog dialog) {
                                    dialog.dismiss();
                                    applyJob(jid, false);
                                }

                                @Override
                                public void onApply(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case -102:
                            if (!StringUtils.isEmpty(response.msg)) {
                                Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            if (!StringUtils.isEmpty(response.msg)) {
                                Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }

                    void showNetworkErrorToast() {
                        Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same guards as showUnverifiedDialog, but in mobile-verification mode; callers retry the
     * apply from onVerified.
     */
    private void showVerifyDialog(final MobileUnVerifyDialog.OnVerifyListener listener) {
        try {
            if (isFinishing()) {
                return;
            }
            final MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
            dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content and button bar are shown and the error layout hidden before the null checks, so
     * even an empty reply clears the error state; updateChatRemind does its own null checks and
     * runs first for the same reason.
     */
    void renderJobDetail(final String jobId) {
        buttonsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        closeLoadingDialog();
        updateChatRemind();
        if (jobDetail == null) {
            return;
        }
        if (jobDetail.data == null) {
            return;
        }
        NewPositionDetailBean.IsShowMap isShowMap = jobDetail.data.isShowMap;
        // Only when the flags object exists and all three are false is pulling up blocked; with no
        // flags object the slide stays enabled.
        if (isShowMap != null && !isShowMap.CORP_RECRUITING && !isShowMap.SIMILARITY && !isShowMap.RECOMMEND) {
            // 没有可展示的推荐列表时禁止上拉
            slideLayout.getChildAt(1).setVisibility(View.GONE);
            slideLayout.setEnabled(false);
            nextPageLayout.setVisibility(View.GONE);
        }
        rootLayout.setVisibility(View.VISIBLE);
        jobInfoView.setData(jobDetail.data.jobDetailBase);
        JobDetailInfoBean jobDetailBase = jobDetail.data.jobDetailBase;
        if (jobDetailBase != null) {
            // A head count of 0 shows the "unspecified number" text; any other value is shown with
            // the people suffix, e.g. 5 becomes "5人".
            if (jobDetailBase.count == 0) {
                headCountView.setText("若干人");
            } else {
                headCountView.setText(jobDetail.data.jobDetailBase.count + "人");
            }
            if (jobDetail.data.jobDetailBase.isFav == 1) {
                collected = true;
            } else {
                collected = false;
            }
            if (jobDetail.data.jobDetailBase.isFav == 1) {
                collectIcon.setImageResource(R.drawable.icon_nav_collect_selected);
            } else {
                collectIcon.setImageResource(R.drawable.icon_nav_collect_black);
            }
        }
        // The HR card always gets data, null included, and the chat row is shown only when HR data
        // exists.
        hrView.setData(mContext, jobDetail.data.jobDetailHr, this.jobId);
        if (jobDetail.data.jobDetailHr != null) {
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.GONE);
        }
        NewPositionDetailBean.JobDetailTop jobDetailTop = jobDetail.data.jobDetailTop;
        if (jobDetailTop != null) {
            if (jobDetailTop.isBonus == 1) {
                redPacketIcon.setVisibility(View.VISIBLE);
                if (redPacketAnim != null) {
                    redPacketAnim.start();
                }
            } else {
                redPacketIcon.setVisibility(View.GONE);
            }
            if (jobDetail.data.jobDetailTop.showReportButton) {
                reportIcon.setVisibility(View.VISIBLE);
            } else {
                reportIcon.setVisibility(View.GONE);
            }
        }
        // Paying companies show the name in the VIP view instead of the plain one; both views hold
        // the same text, and blank names become empty text.
        NewPositionDetailBean.JobDetailCorp jobDetailCorp = jobDetail.data.jobDetailCorp;
        if (jobDetailCorp != null) {
            if (!TextUtils.isEmpty(jobDetailCorp.corpName)) {
                corpNameView.setText(jobDetail.data.jobDetailCorp.corpName);
                corpNameVipView.setText(jobDetail.data.jobDetailCorp.corpName);
            } else {
                corpNameView.setText("");
                corpNameVipView.setText("");
            }
            if (jobDetail.data.jobDetailCorp.isPayingUser == 1) {
                corpNameView.setVisibility(View.GONE);
                corpNameVipView.setVisibility(View.VISIBLE);
            } else {
                corpNameView.setVisibility(View.VISIBLE);
                corpNameVipView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(jobDetail.data.jobDetailCorp.corpAvater)) {
                imageLoader.displayImage(jobDetail.data.jobDetailCorp.corpAvater, corpLogo, displayOptions);
            }
            // Blank fields are normalised to "" so only filled ones become tags joined by " | ";
            // industry "IT", city "" and quality "Private" give "IT | Private".
            if (TextUtils.isEmpty(jobDetail.data.jobDetailCorp.corpIndustry)) {
                jobDetail.data.jobDetailCorp.corpIndustry = "";
            }
            if (TextUtils.isEmpty(jobDetail.data.jobDetailCorp.corpCity)) {
                jobDetail.data.jobDetailCorp.corpCity = "";
            }
            if (TextUtils.isEmpty(jobDetail.data.jobDetailCorp.corpQuality)) {
                jobDetail.data.jobDetailCorp.corpQuality = "";
            }
            ArrayList<String> corpTags = new ArrayList<String>();
            if (!StringUtils.isEmpty(jobDetail.data.jobDetailCorp.corpIndustry)) {
                corpTags.add(jobDetail.data.jobDetailCorp.corpIndustry);
            }
            if (!StringUtils.isEmpty(jobDetail.data.jobDetailCorp.corpCity)) {
                corpTags.add(jobDetail.data.jobDetailCorp.corpCity);
            }
            if (!StringUtils.isEmpty(jobDetail.data.jobDetailCorp.corpQuality)) {
                corpTags.add(jobDetail.data.jobDetailCorp.corpQuality);
            }
            if (corpTags.size() > 0) {
                companyIntroView.setText(TextUtils.join(" | ", corpTags));
            } else {
                companyIntroView.setText("");
            }
            companyDetailLayout.setVisibility(View.VISIBLE);
        }
        NewPositionDetailBean.JobDetailIntro jobDetailIntro = jobDetail.data.jobDetailIntro;
        if (jobDetailIntro != null) {
            if (StringUtils.isEmpty(jobDetailIntro.intro)) {
                detailLayout.setVisibility(View.GONE);
            } else {
                positionDetailView.setText(jobDetail.data.jobDetailIntro.intro);
                shortDetailView.setText(jobDetail.data.jobDetailIntro.intro);
            }
            // Posted so the line count is read after layout; before layout getLineCount reports 0
            // and the expand control would never show.
            positionDetailView.post(new Runnable() {

                @Override
                public void run() {
                    // 超过7行时才显示展开/收起
                    if (shortDetailView.getLineCount() >= 7) {
                        if (jobDetail.data.jobDetailIntro.isShowAllIntro) {
                            detailOpenLayout.setVisibility(View.GONE);
                            detailCloseLayout.setVisibility(View.VISIBLE);
                        } else {
                            detailOpenLayout.setVisibility(View.VISIBLE);
                            detailCloseLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Short text stays in the open layout with its expand button hidden, so
                        // there is nothing to toggle.
                        detailOpenLayout.setVisibility(View.VISIBLE);
                        openDetailLayout.setVisibility(View.GONE);
                        detailCloseLayout.setVisibility(View.GONE);
                    }
                }
            });
            NewPositionDetailBean.JobDetailIntro partTimeIntro = jobDetail.data.jobDetailIntro;
            // Sizes the grid for 8 columns of 40 dp by 4 rows of 22 dp plus density-scaled gaps of
            // 9 and 5; if dip2px gives 80 and 44 px at density 2.0, the grid is 8*80+18 = 658 px
            // wide and 4*44+10 = 186 px tall.
            if (partTimeIntro.isPartTime == 1 && partTimeIntro.partTimes != null) {
                partTimeTitle.setVisibility(View.VISIBLE);
                partTimeGrid.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = partTimeGrid.getLayoutParams();
                int itemWidth = DensityUtil.dip2px(mContext, 40);
                int itemHeight = DensityUtil.dip2px(mContext, 22);
                layoutParams.width = itemWidth * 8 + (int) (DensityUtil.getDensity(mContext) * 9.0F);
                layoutParams.height = itemHeight * 4 + (int) (DensityUtil.getDensity(mContext) * 5.0F);
                PartTimeGridAdapter gridAdapter = new PartTimeGridAdapter(this,
                        jobDetail.data.jobDetailIntro.partTimes, itemWidth, itemHeight);
                partTimeGrid.setAdapter(gridAdapter);
            } else {
                partTimeTitle.setVisibility(View.GONE);
                partTimeGrid.setVisibility(View.GONE);
            }
        }
        // The location row starts hidden and is shown only when the POI card carries a non-empty
        // address.
        mapDetailLayout.setVisibility(View.GONE);
        NewPositionDetailBean.PoiCard poiCard = jobDetail.data.poiCard;
        if (poiCard != null) {
            if (poiCard.hasNearByJob) {
                nearbyJobLayout.setVisibility(View.VISIBLE);
            } else {
                nearbyJobLayout.setVisibility(View.GONE);
            }
            distanceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(jobDetail.data.poiCard.distanceStr)
                    && !TextUtils.isEmpty(jobDetail.data.poiCard.distanceStr)) {
                distanceView.setText(StringUtils.formatDistance(jobDetail.data.poiCard.distanceStr));
            } else {
                distanceView.setText("未知");
            }
            if (!TextUtils.isEmpty(jobDetail.data.poiCard.address)) {
                jobAddress = jobDetail.data.poiCard.address;
                jobAddressView.setText("" + jobDetail.data.poiCard.address);
                jobAddressView.setVisibility(View.VISIBLE);
                mapDetailLayout.setVisibility(View.VISIBLE);
            } else {
                jobAddressView.setText("");
                jobAddressView.setVisibility(View.GONE);
            }
            NewPositionDetailBean.XiaopoiCard poi = jobDetail.data.poiCard.poi;
            // Coordinates are used only when longitude and latitude are both above zero; then they
            // are stored for the location screen and a pin is added. Otherwise the map is hidden
            // while the divider line stays.
            if (poi != null) {
                double lng = poi.lng;
                if (lng > 0.0) {
                    double lat = poi.lat;
                    if (lat > 0.0) {
                        jobLat = lat;
                        jobLng = lng;
                        addMapMarker(lat, lng);
                        mapView.setVisibility(View.VISIBLE);
                        baiduLine.setVisibility(View.VISIBLE);
                    } else {
                        mapView.setVisibility(View.GONE);
                        baiduLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    mapView.setVisibility(View.GONE);
                    baiduLine.setVisibility(View.VISIBLE);
                }
            } else {
                mapView.setVisibility(View.GONE);
                baiduLine.setVisibility(View.VISIBLE);
            }
        }
        // Apply bar priority: the HR's own job first, then an expired job, then one already
        // applied, each greying the bar and making it unclickable; only otherwise is it made
        // clickable again.
        if (jobDetail.data.jobDetailHr != null && currentUid.equals("" + jobDetail.data.jobDetailHr.uid)) {
            deliverLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cFFDDDDDD));
            applyTipView.setText("暂不支持本人投递");
            deliverLayout.setClickable(false);
        } else {
            NewPositionDetailBean.JobDetailBottom jobDetailBottom = jobDetail.data.jobDetailBottom;
            if (jobDetailBottom != null && jobDetailBottom.isExpired == 1) {
                deliverLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cFFDDDDDD));
                applyTipView.setText("职位已过期");
                deliverLayout.setClickable(false);
            } else {
                if (jobDetailBottom != null && jobDetailBottom.isApply == 1) {
                    deliverLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cFFDDDDDD));
                    applyTipView.setText("已投递");
                    deliverLayout.setClickable(false);
                } else {
                    deliverLayout.setClickable(true);
                }
            }
        }
    }
    
    /**
     * Closing returns to the job detail page; the slide listener then restores the detail-page
     * controls.
     */
    @Override
    public void onFirstToggle(boolean animate) {
        slideLayout.smoothClose(animate);
    }

    @Override
    public void onSecondToggle(boolean animate) {
        slideLayout.smoothOpen(animate);
    }

    /**
     * Adds a pin overlay at the point and animates the map centre there; exceptions from the map
     * SDK are printed and otherwise ignored.
     */
    private void addMapMarker(double latitude, double longitude) {
        try {
            if (baiduMap != null) {
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.pin);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                LatLng point = new LatLng(latitude, longitude);
                MarkerOptions option = new MarkerOptions().icon(mCurrentMarker).position(point);
                baiduMap.addOverlay(option);

                builder.include(point);

                MapStatusUpdate update = MapStatusUpdateFactory
                        .newLatLng(point);

                if (update != null) {
                    baiduMap.animateMapStatus(update);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greys the bar and marks it applied before opening the success screen, so returning shows the
     * delivered state; count 1 and flag 0 set this apart from the batch path's successCount and
     * flag 1.
     */
    private void onApplySuccess(final ApplyPositionResponseBean response) {
        deliverLayout.setBackgroundColor(getResources().getColor(R.color.cFFDDDDDD));
        applyTipView.setText("已投递");
        deliverLayout.setClickable(false);
        Intent intent = new Intent(mContext, DeliverSuccessActivity.class);
        intent.putExtra("count", 1);
        intent.putExtra("jobId", jobId);
        intent.putExtra("popApply", response.popApply);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }

}
