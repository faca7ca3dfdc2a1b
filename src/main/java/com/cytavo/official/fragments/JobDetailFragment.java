/*
 * Shows the detail page of one job inside its host activity. onCreate reads the job id and launch
 * source from the activity intent and the fragment arguments, looks up the views, wires the
 * listeners and posts a detail request; the response is kept in detail and drawn by
 * renderJobDetail. A SlideDetailsLayout lets the user drag to a second sheet of similar,
 * recommended and company jobs, built on first open from flags in the response, with a ViewPager
 * and a TabHost kept on the same index. The apply, batch-apply and collect requests branch on the
 * server's response code to open verification or resume dialogs or the success screen. The fields
 * detail, goudaJob, jid and sourceClassName are read at click time by most listeners, and the map
 * view receives the fragment's lifecycle calls.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.PageStack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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
import com.cytavo.official.bean.HideApplyBottomEvent;
import com.cytavo.official.bean.ImJobresponseBean;
import com.cytavo.official.bean.ImRequestJobBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DeliverSuccessActivity;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.WorkLocationActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.widget.SlideDetailsLayout;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位信息详情页
 */
public class JobDetailFragment extends PullRefreshFragment {

    private static final String JOB_INFO_TAG = "JobInfoFragment";
    public static final String UID_KEY = "uid";
    public static final String AVATAR_KEY = "avatar";
    public static final String TITLE_KEY = "title";
    /**
     * Request code for the resume editor opened from the incomplete-resume dialog. When that
     * editor returns RESULT_OK under this code, onActivityResult clicks the apply bar again, so
     * the application is retried without a second tap.
     */
    public static final int REQUEST_CODE_RESUME = 101;

    private ViewPager viewPager;
    private TabHost tabHost;
    private View tabContentView;
    /**
     * Index of the visible tab in tabKeys and fragments. The tab-change listener sets it, and it
     * becomes -1 when the tab id is not in tabKeys. sendBatchApply reads it to choose which tab's
     * selected job ids to submit.
     */
    public int selectedTabIndex;
    /**
     * Tab ids in the order setupTabs added their tabs and fragments, so the position of an id here
     * is also its page index in the ViewPager.
     */
    private List<String> tabKeys = new ArrayList<String>();
    public static final String SIMILAR_TAB = "similar";
    public static final String RECOMMEND_TAB = "recommend";
    public static final String CORP_TAB = "corp";
    /**
     * One JobDetailRecommendFragment per shown tab, in the same order as tabKeys. It stays null
     * until setupTabs first runs, which happens the first time the second sheet opens.
     */
    public List<Fragment> fragments;
    /**
     * Holds only the most recent tab fragment built by setupTabs; every tab gets its own new
     * instance, and all of them are kept in fragments.
     */
    private JobDetailRecommendFragment recommendFragment;

    /**
     * Latest job detail response. Each successful requestJobDetail replaces it, and
     * renderJobDetail and most click listeners read it, usually after checking that it and its
     * data are non-null.
     */
    public NewPositionDetailBean detail;

    /**
     * Id of the shown job. It comes from the "jids" argument, or from goudaJob when that argument
     * is empty. Every detail, apply, chat and tab request uses it.
     */
    private String jid;

    /**
     * detailOpenLayout and detailCloseLayout are two versions of the description block, and only
     * one is visible at a time. openDetailLayout switches from the first to the second, and
     * closeDetailLayout switches back.
     */
    private LinearLayout detailCloseLayout;
    private LinearLayout detailOpenLayout;
    private RelativeLayout openDetailLayout;
    private RelativeLayout closeDetailLayout;

    private String cityName;
    /**
     * The host activity's own launch intent. It is read for the source extras, then reused as the
     * RESULT_OK intent carrying operation "COLLECT" when the mutual-interest card closes the page.
     */
    Intent resultIntent;

    /** 勾搭机会职位对象 */
    GoudaJobResponseBean goudaJob = null;

    /**
     * Taken from the "from_chance" argument and false by default. When it is set, tapping apply
     * and a successful application each log an extra tracking event with the current page path.
     */
    private boolean fromChance;

    private RelativeLayout detailRelativeLayout;

    private RelativeLayout loadingView;

    private RelativeLayout nextPageLayout;

    private LinearLayout companyLayout;

    private ImageView corpLogo;
    private TextView corpNameText;
    private TextureMapView mapView = null;
    private LinearLayout interestedLayout;
    private CircleImageView interestedLeftAvatar;
    private CircleImageView interestedRightAvatar;
    private LinearLayout chatNowLayout;
    private LinearLayout goudaNextLayout;

    private ImageView redPacketIcon;
    private ImageView reportIcon;

    private AnimationDrawable redPacketAnimation;

    private SharePanelBannerResBean sharePanelBanner;

    /************************** 地图所需 **********************************/
    private LinearLayout mapLayout;
    private RelativeLayout nearByLayout;
    private String jobAddress;
    private BaiduMap baiduMap;
    private TextView addressText;
    /**
     * Job coordinates, which the map and nearby rows pass to the location screen. renderJobDetail
     * sets them only when the response has both values positive; otherwise they keep their earlier
     * values, 0 at first.
     */
    private double jobLatitude;
    private double jobLongitude;
    private View mapDivider;

    /**
     * Name of the launching screen, from the intent's "classname" extra. "GoudaChanceUI" routes
     * apply and chat through goudaJob instead of the response. The three filter-screen names let
     * renderJobDetail show the first-visit chat reminder.
     */
    private String sourceClassName;

    private Button deliverButton;

    private LinearLayout netErrorLayout;

    private TextView companyNameVipText;
    private TextView companyIntroText;

    private SlideDetailsLayout slideDetailsLayout;
    /**
     * Set once setupTabs has built the tabs for the current response. The refresh event clears it,
     * so the next open of the second sheet rebuilds the tabs from the new flags.
     */
    private boolean sheetShown;
    private LinearLayout deliverLayout;
    /**
     * Collected state of the job. renderJobDetail sets it from isFav equal to 1, and it becomes
     * true after a collect request succeeds with code 0.
     */
    public boolean favorited;
    private ImageView remainderChatIcon;

    /**
     * A single event object reused for every sheet change and posted on EventBus with the title to
     * show. Closing the sheet posts a fixed detail title; opening it posts the job name when that
     * name is known.
     */
    private HideApplyBottomEvent hideApplyEvent;
    private TextView applyTipText;
    private LinearLayout bottomDetailLayout;
    private LinearLayout batchApplyLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout chatLayout;
    AppPreferences appPreferences;
    private ImageView chatIcon;

    private TextView headCountText;
    private JobDetailInfoView jobInfoView;
    private JobDetailHrView hrView;
    private TextView distanceText;
    private TextView positionDetailText;
    /**
     * Current user token, captured once in onCreate. renderJobDetail compares it with the HR uid
     * as a string to detect a job the user posted. The chat listeners read the token fresh on each
     * tap instead.
     */
    private String userToken;
    private TextView positionDetailShortText;
    private LinearLayout contentLayout;
    private TextView pullTipText;
    private TextView partTimeTitle;
    private GridView partTimeGrid;
    private RelativeLayout buttonsLayout;
    private LinearLayout backLayout;
    private ImageView rightIcon;
    /**
     * Job ids submitted by sendBatchApply. A comma means it may hold several ids. It keeps its
     * previous value whenever the current tab's fragment cannot be read.
     */
    private String selectedJid;
    private ImageLoader imageLoader;
    /**
     * Image options shared by the company logo and both avatars on the mutual-interest card.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Taken from the "invitationIds" argument, and 0 when that argument is missing. Each detail
     * request sends it as a string, for example "0".
     */
    private int invitationId;
    /**
     * Main-thread handler that delays the batch-apply success screen. onDestroy clears its
     * callbacks, so the delayed screen does not start after the fragment is destroyed.
     */
    private Handler uiHandler = new Handler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_RESUME) {
                deliverLayout.performClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_job_info_item);
        userToken = CytavoApp.getInstance().getUserToken();
        readArguments();
        initViews();
        bindListeners();
        requestJobDetail(jid);
        requestSharePanelBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
            if (uiHandler != null)
                uiHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        remainderChatIcon.setVisibility(View.GONE);
        if (redPacketAnimation != null) {
            redPacketAnimation.stop();
            redPacketAnimation = null;
        }
    }

    /** 刷新职位详情页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JobInfoRefreshEvent event) {
        if (event.jobid.equals(jid)) {
            requestJobDetail(jid);
            sheetShown = false;
            slideDetailsLayout.smoothClose(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        partTimeGrid.setFocusable(false);
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (!StringUtils.isEmpty(jid)) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("joblist_jobid", jid);
            EventTracker.onEvent(context, "job_detail_page", map);
        }
    }

    /**
     * Attaches every click, slide, tab and page listener once. The listeners read the fields when
     * they fire, so they always act on the most recent response, goudaJob and jid.
     */
    private void bindListeners() {
        // Opens the work-location screen with the coordinates, address, city and job id, but only
        // when the map view is visible. renderJobDetail makes it visible only for a response with
        // positive coordinates; otherwise the tap only logs the event.
        nearByLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_click_jobList_nearby));

                if (mapView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(context, WorkLocationActivity.class);

                    intent.putExtra("lat", jobLatitude);
                    intent.putExtra("lng", jobLongitude);
                    intent.putExtra("jobAddr", jobAddress);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("jobId", jid);
                    startActivity(intent);
                }
            }
        });


        batchApplyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, "JobDetail_click_batch_apply");
                sendBatchApply();
            }
        });

        nextPageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slideDetailsLayout.smoothOpen(false);
            }
        });
        // Launches the same location screen as the nearby row, under the same map-visibility
        // condition, and logs its own tracking event.
        mapLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_click_map));

                if (mapView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(context, WorkLocationActivity.class);

                    intent.putExtra("lat", jobLatitude);
                    intent.putExtra("lng", jobLongitude);
                    intent.putExtra("jobAddr", jobAddress);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("jobId", jid);
                    startActivity(intent);
                }
            }
        });

        // Requests the detail again. When jid is empty it first takes goudaJob's id, so goudaJob
        // must be non-null on that path.
        deliverButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(jid)) {
                    requestJobDetail(jid);
                } else {
                    jid = goudaJob.getJid();
                    requestJobDetail(jid);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onShare();
                EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_click_share));
            }
        });

        // Apply flow with three exits, checked in order. When launched from GoudaChanceUI with a
        // goudaJob, an online-apply job opens its apply URL in the web view and any other job is
        // applied by goudaJob's id. Otherwise, a response marked online-apply with a non-empty URL
        // opens that URL. Everything else calls applyJob with jid and invite set to false.
        deliverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromChance)
                    EventTracker.onEvent(context, context.getResources().getString(R.string.Subscribe_job_delivery_click),
                            PageStack.getInstance().getCurrentPagePath());
                if ("GoudaChanceUI".equals(sourceClassName)) {
                    if (goudaJob != null) {
                        if (goudaJob.isOnlineApplyJob()) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", goudaJob.getApplyUrl());
                            intent.putExtra("hasShareBtn", true);
                            startActivity(intent);
                            return;
                        }
                        applyJob(goudaJob.getJid(), false);
                        return;
                    }
                }

                if (detail != null && detail.data != null) {
                    if (detail.data.jobDetailBottom != null && detail.data.jobDetailBottom.isOnlineApplyJob
                            && !TextUtils.isEmpty(detail.data.jobDetailBottom.applyUrl)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", detail.data.jobDetailBottom.applyUrl);
                        intent.putExtra("hasShareBtn", true);
                        startActivity(intent);
                        return;
                    }
                }

                applyJob(jid, false);
            }
        });

        // Swaps the two description blocks. renderJobDetail chooses the first state after the
        // short text has been measured.
        openDetailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailOpenLayout.setVisibility(View.GONE);
                detailCloseLayout.setVisibility(View.VISIBLE);
            }
        });

        closeDetailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailCloseLayout.setVisibility(View.GONE);
                detailOpenLayout.setVisibility(View.VISIBLE);
            }
        });

        // Forwards to chatIcon, so the bottom chat row and the HR card share one chat path.
        chatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chatIcon.performClick();
            }
        });

        // Keeps the bottom bars, the top icons, the pull hint and the title event in step with
        // which sheet is shown.
        slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {

            @Override
            public void onStatusChanged(SlideDetailsLayout.Status status) {
                switch (status) {
                    // Back on the first sheet, the red-packet and report icons are restored from
                    // the current response, because OPEN hides them. The single-job apply bar
                    // replaces the batch-apply bar.
                    case CLOSE:
                        if (detail != null && detail.data != null && detail.data.jobDetailTop != null) {
                            if (detail.data.jobDetailTop.isBonus == 1) {
                                redPacketIcon.setVisibility(View.VISIBLE);
                                if (redPacketAnimation != null) {
                                    redPacketAnimation.start();
                                }
                            } else {
                                redPacketIcon.setVisibility(View.GONE);
                            }
                            if (detail.data.jobDetailTop.showReportButton) {
                                reportIcon.setVisibility(View.VISIBLE);
                            } else {
                                reportIcon.setVisibility(View.GONE);
                            }
                        }
                        batchApplyLayout.setVisibility(View.GONE);
                        bottomDetailLayout.setVisibility(View.VISIBLE);
                        pullTipText.setText("继续拖动，查看更多相似职位");
                        if (hideApplyEvent == null) {
                            hideApplyEvent = new HideApplyBottomEvent();
                        }
                        hideApplyEvent.title = "职位详情";
                        EventBus.getDefault().post(hideApplyEvent);
                        break;
                    case OPEN:
                        EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_drag_down));
                        if (detail != null && detail.data != null && detail.data.jobDetailBase != null) {
                            if (!TextUtils.isEmpty(detail.data.jobDetailBase.jobName)) {
                                if (hideApplyEvent == null) {
                                    hideApplyEvent = new HideApplyBottomEvent();
                                }
                                hideApplyEvent.title = detail.data.jobDetailBase.jobName;
                                EventBus.getDefault().post(hideApplyEvent);
                            }
                        }

                        // setupTabs removes the old child fragments and creates new ones. Running
                        // it only on the first open per response keeps the tab fragments alive
                        // while the user drags between the two sheets.
                        if (!sheetShown) {
                            sheetShown = true;
                            setupTabs();
                        }
                        batchApplyLayout.setVisibility(View.VISIBLE);
                        bottomDetailLayout.setVisibility(View.GONE);
                        pullTipText.setText("下拉，返回职位详情");

                        redPacketIcon.setVisibility(View.GONE);
                        reportIcon.setVisibility(View.GONE);

                        break;
                    default:
                        break;
                }
            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Maps the tab id to its page through tabKeys. An unknown id gives -1, which
                // leaves the pager where it is. The tracking event is chosen by the tab id.
                selectedTabIndex = tabKeys.indexOf(tabId);
                if (tabId.equals(SIMILAR_TAB)) {
                    EventTracker.onEvent(context, "JobDetail_click_jobList_similarity");
                } else if (tabId.equals(RECOMMEND_TAB)) {
                    EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_click_jobList_recommend));
                } else if (tabId.equals(CORP_TAB)) {
                    EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_click_jobList_corp_recruit));
                }
                if (selectedTabIndex != -1) {
                    viewPager.setCurrentItem(selectedTabIndex, true);
                }
            }
        });

        // Together with the tab listener this keeps the pager and the tabs on the same index,
        // whether the user swipes pages or taps tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
            }
        });

        redPacketIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Opens the report URL from the top section in the web view, without a share button, and
        // only when the response carried a non-empty URL.
        reportIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detail != null && detail.data != null && detail.data.jobDetailTop != null) {
                    if (!TextUtils.isEmpty(detail.data.jobDetailTop.reportUrl)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", detail.data.jobDetailTop.reportUrl);
                        intent.putExtra("hasShareBtn", false);
                        startActivity(intent);
                    }
                }
            }
        });

        remainderChatIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remainderChatIcon.setVisibility(View.GONE);
            }
        });
        // Sends the IM job request when jid is set, logs where the user came from, then opens a
        // private chat with the HR. From GoudaChanceUI the HR uid comes from goudaJob, which must
        // be non-null there; otherwise it comes from the response. A toast refuses the chat when
        // that uid, as a string, equals the current user token. On the normal path with no HR
        // data, nothing opens.
        chatIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jid))
                    requestImJob();
                EventTracker.onEvent(context, context.getResources().getString(R.string.HrCard_chat));
                remainderChatIcon.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<String, String>();
                if (goudaJob != null) {
                    map.put(context.getResources().getString(R.string.Card_hr_message), "从勾搭机会switch页面进入到职位详情再点击hr聊天");
                } else {
                    map.put(context.getResources().getString(R.string.Card_hr_message), "从职位列表进入到职位详情再点击hr聊天");
                }
                EventTracker.onEvent(context, context.getResources().getString(R.string.Card_hr_message), map);

                Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                intent.putExtra("jobId", jid);
                if ("GoudaChanceUI".equals(sourceClassName)) {
                    intent.putExtra("uid", goudaJob.getHrUid());
                    if (String.valueOf(goudaJob.getHrUid()).equals(CytavoApp.getInstance().getUserToken())) {
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(intent);
                    }
                } else {
                    if (detail != null && detail.data != null && detail.data.jobDetailHr != null) {
                        intent.putExtra("uid", detail.data.jobDetailHr.uid);
                        if (String.valueOf(detail.data.jobDetailHr.uid).equals(CytavoApp.getInstance().getUserToken())) {
                            Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Opens the company page and passes corpId only when it is positive. detail.data is read
        // without a guard, so the detail response must have arrived before the company row is
        // tapped.
        companyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (goudaJob != null) {
                    map.put(context.getResources().getString(R.string.Card_company), "从勾搭机会switch页面进入到职位详情再点击公司信息");
                } else {
                    map.put(context.getResources().getString(R.string.Card_company), "从职位列表进入到职位详情再点击公司信息");
                }
                EventTracker.onEvent(context, context.getResources().getString(R.string.Card_company), map);

                Intent intent = new Intent(context, CompanyIndexUI.class);
                NewPositionDetailBean.JobDetailCorp corp = detail.data.jobDetailCorp;
                if (corp != null) {
                    if (corp.corpId > 0) {
                        intent.putExtra("corpId", corp.corpId);
                    }
                }
                startActivity(intent);
            }
        });

        // Hides the mutual-interest card and opens a chat with the HR under the same self-chat
        // check as chatIcon. It then returns RESULT_OK with operation "COLLECT" on the launch
        // intent and finishes the activity, whether or not a chat was opened.
        chatNowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isActivityGone())
                    return;
                interestedLayout.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<String, String>();
                if (goudaJob != null) {
                    map.put(context.getResources().getString(R.string.Card_like_message), "从勾搭机会switch页面进入到职位详情再点击对方也对你感兴趣的立即聊天");
                } else {
                    map.put(context.getResources().getString(R.string.Card_like_message), "从职位列表进入到职位详情再点击对方也对你感兴趣的立即聊天");
                }
                EventTracker.onEvent(context, context.getResources().getString(R.string.Card_like_message), map);

                Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                if ("GoudaChanceUI".equals(sourceClassName)) {
                    if (String.valueOf(goudaJob.getHrUid()).equals(CytavoApp.getInstance().getUserToken())) {
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("uid", goudaJob.getHrUid());
                        startActivity(intent);
                    }
                } else if (detail != null && detail.data != null && detail.data.jobDetailHr != null) {
                    if (String.valueOf(detail.data.jobDetailHr.uid).equals(CytavoApp.getInstance().getUserToken())) {
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("uid", detail.data.jobDetailHr.uid);
                        startActivity(intent);
                    }
                }
                resultIntent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                closeIfAlive();
            }

        });

        // Returns the same "COLLECT" result and finishes the activity like the chat button,
        // without opening a chat.
        goudaNextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isActivityGone()) {
                    return;
                }
                interestedLayout.setVisibility(View.GONE);
                resultIntent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                closeIfAlive();
            }
        });
    }

    /**
     * Submits the ids selected on the current tab, read from that fragment's jidBuffer, to the
     * apply endpoint. When the tab index is out of range, the previous selectedJid is sent
     * unchanged. An empty selection only shows a toast and posts nothing.
     */
    private void sendBatchApply() {
        // The range check guards the cast and read. For example, with three tabs an index of 2
        // reads the third fragment, while -1 from an unknown tab id or an empty list skips the
        // read.
        if (!fragments.isEmpty() && fragments.size() > selectedTabIndex && selectedTabIndex >= 0) {
            selectedJid = ((JobDetailRecommendFragment) fragments.get(selectedTabIndex)).jidBuffer.toString();
        }
        LbsSendJobRequestBean bean = new LbsSendJobRequestBean();
        bean.jid = selectedJid;
        bean.isInvitation = false;
        if (!TextUtils.isEmpty(bean.jid)) {
            if (bean.jid.contains(",")) {
                bean.isBatch = 1;
            } else {
                bean.isBatch = 1;
            }
            // The loading overlay stays up until a response branch hides it. On success it also
            // stays up during the 2000 ms delay before the success screen.
            showLoading();
            RequestManager.getInstance().post(ApiUrls.APPLY_BASE_URL + ApiUrls.APPLY_PATH, bean, MultiApplyResponseBean.class, null, context, new ResponseHandler<MultiApplyResponseBean>() {
                public void onSuccess(final MultiApplyResponseBean response) {
                    // Code 0 opens the success screen after a delay. Codes -100 and -200 toast the
                    // message and open the resume dialog without a collect option. Code -101 asks
                    // for mobile verification and resends once verified. Code -102 and unknown
                    // codes toast any non-empty message.
                    switch (response.code) {
                        case 0: // SUCCESS
                            EventTracker.onEvent(context, "JobDetail_click_batch_apply_success_j");
                            // The toast and DeliverSuccessActivity run 2000 ms later on uiHandler,
                            // with successCount, the job id, popApply and flag 1. onDestroy
                            // removes the callback if the page goes away first.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    ToastFactory.showToast(context, response.msg);
                                    Intent intent = new Intent(context, DeliverSuccessActivity.class);
                                    intent.putExtra("count", response.successCount);
                                    intent.putExtra("jobId", jid);
                                    intent.putExtra("popApply", response.popApply);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                }
                            }, 2000);
                            break;
                        case -100:
                        case -200:
                            dismissLoading();
                            ToastFactory.showToast(context, response.msg);
                            showResumeIncompleteDialog(false);
                            break;
                        case -101:
                            dismissLoading();
                            showVerifyDialogWithMode(new MobileUnVerifyDialog.OnVerifyListener() {
                                @Override
                                public void onVerified(Dialog dlg) {
                                    dlg.dismiss();
                                    // The resend reads fragments and selectedTabIndex again, so
                                    // switching tabs while the dialog is open changes which ids
                                    // are resent.
                                    sendBatchApply();
                                }

                                @Override
                                public void onApply(Dialog dlg) {
                                    dlg.dismiss();
                                }
                            });
                            break;
                        case -102:
                            dismissLoading();
                            if (!StringUtils.isEmpty(response.msg)) {
                                ToastFactory.showToast(context, response.msg);
                            }
                            break;
                        default:
                            dismissLoading();
                            if (!StringUtils.isEmpty(response.msg)) {
                                ToastFactory.showToast(context, response.msg);
                            }
                            break;
                    }
                }

                // A failed or offline batch request only hides the loading overlay and shows no
                // message of its own.
                public void onFailed(String err) {
                    dismissLoading();
                }

                public void onNoNet() {
                    dismissLoading();
                }
            });
        } else {
            ToastFactory.showToast(context, "还没选择职位哦");
        }
    }

    private void requestSharePanelBanner() {
        SharePanelBannerFetcher bannerFetcher = new SharePanelBannerFetcher();
        bannerFetcher.fetchSharePanelBanner(getActivity(), 0, jid, new ResponseHandler<SharePanelBannerResBean>() {
            @Override
            public void onSuccess(SharePanelBannerResBean response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * The activity intent supplies the source screen name and an optional serialized gouda job.
     * The fragment arguments supply jid, the invitation id and the chance flag. A missing
     * "invitationIds" value reads as 0.
     */
    private void readArguments() {
        if (getActivity() != null)
            resultIntent = getActivity().getIntent();
        if (resultIntent != null) {
            sourceClassName = resultIntent.getStringExtra("classname");
            goudaJob = (GoudaJobResponseBean) resultIntent.getSerializableExtra("bean");
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromChance = arguments.getBoolean("from_chance", false);
            jid = arguments.getString("jids");
            invitationId = arguments.getInt("invitationIds");
        }

        // When the arguments gave no job id, goudaJob's id is used. With no goudaJob, jid keeps
        // its null or empty value.
        if (TextUtils.isEmpty(jid)) {
            jid = goudaJob == null ? jid : goudaJob.getJid();
        }
    }

    /**
     * Looks up the views from the layout set in onCreate and configures the map and the image
     * options. It must run before bindListeners, which attaches listeners to these fields.
     */
    private void initViews() {
        mapDivider = findViewById(R.id.baiduLine);

        nearByLayout = (RelativeLayout) findViewById(R.id.nearByJob);
        bottomDetailLayout = (LinearLayout) findViewById(R.id.buttom_job_detail);
        contentLayout = (LinearLayout) findViewById(R.id.allView);
        deliverLayout = (LinearLayout) findViewById(R.id.btnDeliver_linearlayout);

        appPreferences = AppPreferences.getInstance(context.getApplicationContext());

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabHost = (TabHost) findViewById(R.id.th);
        tabContentView = findViewById(R.id.th_content);
        backLayout = (LinearLayout) findViewById(R.id.btnBack);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_job_detail_share);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        backLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        jobInfoView = (JobDetailInfoView) findViewById(R.id.view_job);
        hrView = (JobDetailHrView) findViewById(R.id.view_hr);
        mapLayout = (LinearLayout) findViewById(R.id.map_detail_lin);
        headCountText = (TextView) findViewById(R.id.tvJobHeadCount);
        detailCloseLayout = (LinearLayout) findViewById(R.id.tv_detail_close_lin);
        detailOpenLayout = (LinearLayout) findViewById(R.id.tv_detail_open_lin);

        openDetailLayout = (RelativeLayout) findViewById(R.id.open_detail_rel);
        closeDetailLayout = (RelativeLayout) findViewById(R.id.close_rel);
        detailRelativeLayout = (RelativeLayout) findViewById(R.id.detail_relativeLayout);

        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        nextPageLayout = (RelativeLayout) findViewById(R.id.next_page_relativ);
        // The map is clickable, has its zoom controls hidden and uses the normal map type.
        // baiduMap is kept so addMarkerAndCenter can place the pin later.
        mapView = (TextureMapView) findViewById(R.id.bmapview);
        mapView.setClickable(true);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        addressText = (TextView) findViewById(R.id.jobAddress);
        slideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        deliverButton = (Button) findViewById(R.id.btnEvent);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        redPacketIcon = (ImageView) findViewById(R.id.gif_red_packet);
        reportIcon = (ImageView) findViewById(R.id.iv_ft_report);
        remainderChatIcon = (ImageView) findViewById(R.id.remainder_chat);
        batchApplyLayout = (LinearLayout) findViewById(R.id.btnDeliver);
        applyTipText = (TextView) findViewById(R.id.applyTip);
        distanceText = (TextView) findViewById(R.id.distance);
        positionDetailText = (TextView) findViewById(R.id.tv_positionDetail);
        positionDetailShortText = (TextView) findViewById(R.id.tv_positionDetail_xiao);
        pullTipText = (TextView) findViewById(R.id.pull_tip_txt);
        partTimeTitle = (TextView) findViewById(R.id.tv_partTime);
        partTimeGrid = (GridView) findViewById(R.id.gv_partTime);

        chatIcon = (ImageView) findViewById(R.id.iv_chat);
        companyLayout = (LinearLayout) findViewById(R.id.ll_company_detail);
        chatLayout = (RelativeLayout) findViewById(R.id.rl_job_detail_chat);
        corpLogo = (ImageView) findViewById(R.id.iv_corp_logo);
        corpNameText = (TextView) findViewById(R.id.tv_corp_name);
        companyIntroText = (TextView) findViewById(R.id.company_introduction);
        companyNameVipText = (TextView) findViewById(R.id.tv_corp_name_vip);
        buttonsLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons);

        imageLoader = ImageLoader.getInstance();
        // While loading, or for an empty URI, the placeholder logo is shown. Images are cached in
        // memory and on disk and scaled to the exact view size.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        interestedLayout = (LinearLayout) findViewById(R.id.ll_interested_in_each_other);
        interestedLeftAvatar = (CircleImageView) findViewById(R.id.ivInterestedLeft);
        interestedRightAvatar = (CircleImageView) findViewById(R.id.ivInterestedRight);
        chatNowLayout = (LinearLayout) findViewById(R.id.ll_chat_now);
        goudaNextLayout = (LinearLayout) findViewById(R.id.ll_gouda_next);

        // The red-packet image's drawable must be an AnimationDrawable, otherwise this cast
        // throws. The same reference is started and stopped elsewhere.
        redPacketAnimation = (AnimationDrawable) redPacketIcon.getDrawable();
    }

    /**
     * Posts the job id to the IM job endpoint with error toasts turned off. The fragment is passed
     * to httpManager.post2 as the callback target.
     */
    private void requestImJob() {
        ImRequestJobBean bean = new ImRequestJobBean();
        bean.jid = jid;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        httpManager.post2(ApiUrls.IM_JOB_URL, bean, ImJobresponseBean.class, this, options);
    }

    private void sendInviteSuccess() {
        SendInviteSuccessRequestBean bean = new SendInviteSuccessRequestBean();
        bean.jid = jid;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.SEND_INVITE_SUCCESS_URL, bean, BaseResponse.class, options, CytavoApp.getInstance(), new ResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {

            }
        });
    }

    /**
     * Rebuilds the second sheet. It resets the TabHost and synchronously removes earlier child
     * fragments, then adds one tab and one JobDetailRecommendFragment for each isShowMap flag, in
     * the fixed order similar (jobType 0), recommended (1) and company (2). Without a response or
     * without flags, the adapter gets an empty list.
     */
    private void setupTabs() {
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        // All tabs point at the same content view, and it is added only when the container is
        // empty, so repeated rebuilds do not add it twice. The pages themselves live in the
        // ViewPager.
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(tabContentView);
        }

        if (fragments != null) {
            // executePendingTransactions applies the removals immediately, before the new adapter
            // adds fragments to the same child manager.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            getChildFragmentManager().executePendingTransactions();
        }
        // fragments and tabKeys are rebuilt together so an index names the same tab in both. For
        // example, with only RECOMMEND and CORP_RECRUITING set, tabKeys is [recommend, corp] and
        // those tabs are pages 0 and 1.
        fragments = new ArrayList<Fragment>();
        tabKeys.clear();

        if (detail != null && detail.data != null && detail.data.isShowMap != null) {
            if (detail.data.isShowMap.SIMILARITY) {
                tabKeys.add(SIMILAR_TAB);
                recommendFragment = new JobDetailRecommendFragment();

                tabHost.addTab(tabHost.newTabSpec(SIMILAR_TAB).setIndicator(buildTabIndicator("相似职位"))
                        .setContent(R.id.th_content));
                recommendFragment.jobType = 0;
                recommendFragment.jid = jid;
                fragments.add(recommendFragment);
            }
            if (detail.data.isShowMap.RECOMMEND) {
                tabKeys.add(RECOMMEND_TAB);
                recommendFragment = new JobDetailRecommendFragment();
                recommendFragment.jobType = 1;
                tabHost.addTab(tabHost.newTabSpec(RECOMMEND_TAB).setIndicator(buildTabIndicator("推荐职位"))
                        .setContent(R.id.th_content));
                recommendFragment.jid = jid;
                fragments.add(recommendFragment);
            }
            if (detail.data.isShowMap.CORP_RECRUITING) {
                tabKeys.add(CORP_TAB);
                recommendFragment = new JobDetailRecommendFragment();
                recommendFragment.jobType = 2;
                tabHost.addTab(tabHost.newTabSpec(CORP_TAB).setIndicator(buildTabIndicator("公司在招职位"))
                        .setContent(R.id.th_content));
                recommendFragment.jid = jid;
                fragments.add(recommendFragment);
            }

        }

        PagerAdapter pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
        // With at most three pages, an offscreen limit of 2 keeps every tab fragment alive while
        // the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.notifyDataSetChanged();
    }

    public void closeIfAlive() {
        if (!isActivityGone())
            getActivity().finish();
    }

    /**
     * Shows the mutual-interest card. The right avatar is the HR's, taken from goudaJob or else
     * from the response when non-empty; the left avatar is the current user's. The collect request
     * calls this when it returns code 100.
     */
    public void showInterestedAvatars() {
        ImageLoader avatarLoader = ImageLoader.getInstance();
        if (goudaJob != null) {
            avatarLoader.displayImage(goudaJob.getHrAvatar(), interestedRightAvatar, displayOptions);
        } else {
            if (detail != null && detail.data != null && detail.data.jobDetailHr != null
                    && !TextUtils.isEmpty(detail.data.jobDetailHr.avatar)) {
                avatarLoader.displayImage(detail.data.jobDetailHr.avatar, interestedRightAvatar, displayOptions);
            }
        }
        avatarLoader.displayImage(UserSession.currentUser.getAvatar(), interestedLeftAvatar, displayOptions);
        interestedLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Inflates a tab label with no parent, which is why the lint warning is suppressed, then sets
     * its text and a 14sp size.
     */
    @SuppressLint("InflateParams")
    private View buildTabIndicator(String title) {
        View tabIndicator = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab_blue, null);
        ((TextView) tabIndicator.findViewById(R.id.tvType)).setText(title);
        ((TextView) tabIndicator.findViewById(R.id.tvType)).setTextSize(14);
        return tabIndicator;
    }

    /**
     * Draws the stored response into the views. It returns at once when the activity is gone, and
     * returns after the chat-reminder step when the response has no data, leaving the content
     * visible but unfilled. The jid parameter is only passed on to hrView.
     */
    private void renderJobDetail(String jid) {
        if (isActivityGone())
            return;

        netErrorLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        // The chat reminder and its scale animation appear only on the first visit from one of the
        // three filter screens. The preference is marked done immediately, so later renders and
        // visits hide the reminder.
        if ("PositionfilterUI".equals(sourceClassName) || "PartTimeFilterUI".equals(sourceClassName) || "PracticefilterUI".equals(sourceClassName)) {
            if (appPreferences.isFirstGoToUdi()) {
                appPreferences.markFirstGoToUdiDone();
                remainderChatIcon.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.scaleyou);
                remainderChatIcon.setAnimation(animation);
                animation.start();
            } else {
                remainderChatIcon.setVisibility(View.GONE);
            }
        }
        // detail itself must be non-null here. requestJobDetail sets it from the response just
        // before calling this method.
        if (detail.data == null)
            return;

        // 上滑没有数据的时候 不加载tab
        NewPositionDetailBean.IsShowMap isShowMap = detail.data.isShowMap;
        // When the response turns off all three tab flags, the second sheet is hidden and dragging
        // is disabled. A null isShowMap leaves the slide enabled.
        if (isShowMap != null && !isShowMap.CORP_RECRUITING && !isShowMap.SIMILARITY && !isShowMap.RECOMMEND) {
            slideDetailsLayout.getChildAt(1).setVisibility(View.GONE);
            slideDetailsLayout.setEnabled(false);
            nextPageLayout.setVisibility(View.GONE);
        }
        jobInfoView.setData(detail.data.jobDetailBase);
        if (detail.data.jobDetailBase != null) {
            // 职位对应城市
            cityName = detail.data.jobDetailBase.workCity;
            // 招聘人数
            if (detail.data.jobDetailBase.count == 0) {
                headCountText.setText("若干人");
            } else {
                headCountText.setText(detail.data.jobDetailBase.count + "人");
            }
            // 是否已收藏标识
            if (detail.data.jobDetailBase.isFav == 1) {
                favorited = true;
            } else {
                favorited = false;
            }
            ((JobInfoActivity) getActivity()).initListeners();
        }
        // hrView receives the HR data even when it is null. The chat row is shown only when HR
        // data exists.
        hrView.setData(context, detail.data.jobDetailHr, jid);
        if (detail.data.jobDetailHr != null) {
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.GONE);
        }

        // Uses the same red-packet and report rules as the CLOSE state of the slide listener, so
        // the first render and a later return to this sheet look the same.
        if (detail.data.jobDetailTop != null) {
            if (detail.data.jobDetailTop.isBonus == 1) {
                redPacketIcon.setVisibility(View.VISIBLE);
                if (redPacketAnimation != null) {
                    redPacketAnimation.start();
                }
            } else {
                redPacketIcon.setVisibility(View.GONE);
            }
            if (detail.data.jobDetailTop.showReportButton) {
                reportIcon.setVisibility(View.VISIBLE);
            } else {
                reportIcon.setVisibility(View.GONE);
            }
        }

        if (detail.data.jobDetailCorp != null) {
            if (!TextUtils.isEmpty(detail.data.jobDetailCorp.corpName)) {
                corpNameText.setText(detail.data.jobDetailCorp.corpName);
                companyNameVipText.setText(detail.data.jobDetailCorp.corpName);
            } else {
                corpNameText.setText("");
                companyNameVipText.setText("");
            }
            // Paying companies show the name in the VIP text view and others in the plain one;
            // both views hold the same name.
            if (detail.data.jobDetailCorp.isPayingUser == 1) {
                corpNameText.setVisibility(View.GONE);
                companyNameVipText.setVisibility(View.VISIBLE);
            } else {
                corpNameText.setVisibility(View.VISIBLE);
                companyNameVipText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(detail.data.jobDetailCorp.corpAvater)) {
                imageLoader.displayImage(detail.data.jobDetailCorp.corpAvater, corpLogo, displayOptions);
            }
            // Missing industry, city or quality values are written back into the response as empty
            // strings and then skipped. The rest are joined with " | ", so an industry "IT" and a
            // city "Beijing" with no quality give "IT | Beijing".
            if (TextUtils.isEmpty(detail.data.jobDetailCorp.corpIndustry)) {
                detail.data.jobDetailCorp.corpIndustry = "";
            }
            if (TextUtils.isEmpty(detail.data.jobDetailCorp.corpCity)) {
                detail.data.jobDetailCorp.corpCity = "";
            }
            if (TextUtils.isEmpty(detail.data.jobDetailCorp.corpQuality)) {
                detail.data.jobDetailCorp.corpQuality = "";
            }
            List<String> array = new ArrayList<String>();
            if (!StringUtils.isEmpty(detail.data.jobDetailCorp.corpIndustry)) {
                array.add(detail.data.jobDetailCorp.corpIndustry);
            }
            if (!StringUtils.isEmpty(detail.data.jobDetailCorp.corpCity)) {
                array.add(detail.data.jobDetailCorp.corpCity);
            }
            if (!StringUtils.isEmpty(detail.data.jobDetailCorp.corpQuality)) {
                array.add(detail.data.jobDetailCorp.corpQuality);
            }
            if (array.size() > 0) {
                companyIntroText.setText(TextUtils.join(" | ", array));
            } else {
                companyIntroText.setText("");
            }
            companyLayout.setVisibility(View.VISIBLE);
        }
        if (detail.data.jobDetailIntro != null) {
            if (StringUtils.isEmpty(detail.data.jobDetailIntro.intro)) {
                detailRelativeLayout.setVisibility(View.GONE);
            } else {
                positionDetailText.setText(detail.data.jobDetailIntro.intro);
                positionDetailShortText.setText(detail.data.jobDetailIntro.intro);
            }
            // Line counts are known only after layout, so the check is posted to the view's queue.
            // Seven or more lines in the short text offer the toggle, starting expanded when
            // isShowAllIntro is set; shorter text shows the open block with its expand button
            // hidden.
            positionDetailText.post(new Runnable() {

                @Override
                public void run() {
                    if (positionDetailShortText.getLineCount() >= 7) {
                        if (detail.data.jobDetailIntro.isShowAllIntro) {
                            detailOpenLayout.setVisibility(View.GONE);
                            detailCloseLayout.setVisibility(View.VISIBLE);
                        } else {
                            detailOpenLayout.setVisibility(View.VISIBLE);
                            detailCloseLayout.setVisibility(View.GONE);
                        }
                    } else {
                        detailOpenLayout.setVisibility(View.VISIBLE);
                        openDetailLayout.setVisibility(View.GONE);
                        detailCloseLayout.setVisibility(View.GONE);
                    }
                }
            });

            // The grid is sized for 8 columns of 40dp cells and 4 rows of 22dp cells, plus 9dp and
            // 5dp of gaps. At density 2.0 that gives 80×8+18 = 658 px wide and 44×4+10 = 186 px
            // high, and the adapter uses the same cell size.
            if (detail.data.jobDetailIntro.isPartTime == 1 && detail.data.jobDetailIntro.partTimes != null) {
                partTimeTitle.setVisibility(View.VISIBLE);
                partTimeGrid.setVisibility(View.VISIBLE);
                final ViewGroup.LayoutParams params = partTimeGrid.getLayoutParams();
                final int w = DensityUtil.dip2px(context, 40);
                final int h = DensityUtil.dip2px(context, 22);
                params.width = w * 8 + (int) (9.0f * DensityUtil.getDensity(context));
                params.height = h * 4 + (int) (5.0f * DensityUtil.getDensity(context));
                PartTimeGridAdapter adapter = new PartTimeGridAdapter(getActivity(), detail.data.jobDetailIntro.partTimes, w, h);
                partTimeGrid.setAdapter(adapter);
            } else {
                partTimeTitle.setVisibility(View.GONE);
                partTimeGrid.setVisibility(View.GONE);
            }
        }
        // The map block starts hidden on every render and is shown again only when the response
        // has a non-empty address.
        mapLayout.setVisibility(View.GONE);
        if (detail.data.poiCard != null) {
            if (detail.data.poiCard.hasNearByJob == true) {
                nearByLayout.setVisibility(View.VISIBLE);
            } else {
                nearByLayout.setVisibility(View.GONE);
            }
            distanceText.setVisibility(View.VISIBLE);
            // A non-empty distance string is formatted by StringUtils; otherwise a fixed "unknown"
            // label is shown.
            if (!TextUtils.isEmpty(detail.data.poiCard.distanceStr)
                    && !TextUtils.isEmpty(detail.data.poiCard.distanceStr)) {
                distanceText.setText(StringUtils.formatDistance(detail.data.poiCard.distanceStr));
            } else {
                distanceText.setText("未知");
            }
            if (!TextUtils.isEmpty(detail.data.poiCard.address)) {
                jobAddress = detail.data.poiCard.address;
                addressText.setText(jobAddress);
                mapLayout.setVisibility(View.VISIBLE);
            } else {
                addressText.setText("");
            }
            // The coordinates are used only when both are positive. In that case the pin is added
            // and centred and the map and its divider are shown; otherwise both are hidden and the
            // location rows do nothing on tap.
            if (detail.data.poiCard.poi != null && detail.data.poiCard.poi.lng > 0 && detail.data.poiCard.poi.lat > 0) {
                jobLatitude = detail.data.poiCard.poi.lat;
                jobLongitude = detail.data.poiCard.poi.lng;
                addMarkerAndCenter(jobLatitude, jobLongitude);
                mapView.setVisibility(View.VISIBLE);
                mapDivider.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.GONE);
                mapDivider.setVisibility(View.GONE);
            }
        }
        // Apply-bar states in priority order: the HR is the user, then the job has expired, then
        // the job was already applied to. Each of these greys the bar, sets a tip and disables
        // clicks; otherwise clicks are re-enabled. Appending the uid to "" turns it into a string
        // that can be compared with userToken.
        if (detail.data.jobDetailHr != null && userToken.equals(detail.data.jobDetailHr.uid + "")) { // hr是自己
            deliverLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
            applyTipText.setText("暂不支持本人投递");
            deliverLayout.setClickable(false);

        } else if (detail.data.jobDetailBottom != null && detail.data.jobDetailBottom.isExpired == 1) { // 职位已过期
            deliverLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
            applyTipText.setText("职位已过期");
            deliverLayout.setClickable(false);
        } else if (detail.data.jobDetailBottom != null && detail.data.jobDetailBottom.isApply == 1) { // 已投过
            deliverLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
            applyTipText.setText("已投递");
            deliverLayout.setClickable(false);
        } else {
            deliverLayout.setClickable(true);
        }
    }

    @Override
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /** 重新请求职位详情 */
    public void refreshDetail() {
        requestJobDetail(jid);
    }

    /**
     * Posts the job id with type 1 and the invitation id as a string. On success the response is
     * stored in detail and rendered. On failure or without a network, the error layout is shown
     * with a toast and the content and buttons are hidden. onFinish hides the loading view.
     */
    private void requestJobDetail(final String jid) {
        showLoading();
        PositionRequestBean bean = new PositionRequestBean();
        bean.jid = jid;
        bean.type = 1;
        bean.invitationId = String.valueOf(invitationId);
        RequestManager.getInstance().post(ApiUrls.JOB_DETAIL_BASE_URL + ApiUrls.JOB_DETAIL_PATH, bean, NewPositionDetailBean.class, null, context, new ResponseHandler<NewPositionDetailBean>() {
            public void onSuccess(NewPositionDetailBean result) {
                detail = result;
                renderJobDetail(jid);
            }

            public void onFailed(String msg) {
                showRequestError();
            }

            public void onFinish() {
                dismissLoading();
            }

            void showRequestError() {
                // Skipped once the activity is gone, so a finished page's views are not changed
                // and no toast is shown.
                if (isActivityGone())
                    return;
                Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                netErrorLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }

            public void onNoNet() {
                showRequestError();
            }
        });
    }

    @Override
    protected void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderChatRightEvent event) {
        remainderChatIcon.setVisibility(View.GONE);
    }


    public void onShare() {
    }

    /**
     * Sends a collect request with favType 0, which is reached from the collect button of the
     * resume dialog. Code 0 broadcasts the collect-refresh action, posts a slide-count refresh and
     * a JobCollectionEvent, shows a toast and sets favorited. Code 100 shows the mutual-interest
     * card, -100 reports a duplicate, and any other code shows a failure toast. Results are
     * ignored once the activity is gone.
     */
    private void collectJob(String jid) {
        if (isActivityGone())
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        if (goudaJob != null) {
            map.put(context.getResources().getString(R.string.Card_like), "从勾搭机会switch页面进入到职位详情再点击感兴趣");
        } else {
            map.put(context.getResources().getString(R.string.Card_like), "从职位列表进入到职位详情再点击感兴趣");
        }
        EventTracker.onEvent(context, context.getResources().getString(R.string.Card_like), map);

        CollectionRequest request = new CollectionRequest();
        request.id = jid;
        request.favType = 0;
        RequestManager.getInstance().post(ApiUrls.COLLECT_BASE_URL + ApiUrls.COLLECT_PATH, request, BaseResponse.class, null, context, new ResponseHandler<BaseResponse>() {
            void showNetError() {
                Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(BaseResponse response) {
                if (!isActivityGone() && response != null) {
                    switch (response.code) {
                        case 0:
                            Intent refreshIntent = new Intent();
                            refreshIntent.setAction("com.cytavo.campus.refresh.position_collect");
                            getActivity().sendBroadcast(refreshIntent);

                            RegetSlideCountsEvent event = new RegetSlideCountsEvent();

                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(new JobCollectionEvent(jid, true));
                            Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
                            favorited = true;
                            break;
                        case 100:
                            showInterestedAvatars();
                            break;
                        case -100:
                            Toast.makeText(context, R.string.coll_repeat, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, R.string.coll_failed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            public void onFailed(String msg) {
                showNetError();
            }

            public void onFinish() {
                dismissLoading();
            }

            public void onNoNet() {
                showNetError();
            }
        });
    }

    // 投递职位
    private void applyJob(final String jid, boolean invite) {
        showLoading();
        ApplyPositionRequestBean bean = new ApplyPositionRequestBean();
        bean.jid = jid;
        bean.isInvitation = invite;
        RequestManager.getInstance().post(ApiUrls.APPLY_BASE_URL + ApiUrls.APPLY_PATH, bean, ApplyPositionResponseBean.class, null, context, new ResponseHandler<ApplyPositionResponseBean>() {
            void showNetError() {
                Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(final ApplyPositionResponseBean response) {
                if (!isActivityGone() && response != null) {
                    switch (response.code) {
                        case 0: // 投递成功

                            HashMap<String, String> map = new HashMap<String, String>();
                            if (goudaJob != null) {
                                map.put(context.getResources().getString(R.string.Card_cv), "从勾搭机会switch页面进入到职位详情再点击投递");
                            } else {
                                map.put(context.getResources().getString(R.string.Card_cv), "从职位列表进入到职位详情再点击投递");
                            }
                            EventTracker.onEvent(context, context.getResources().getString(R.string.Card_cv), map);

                            if (fromChance) {
                                EventTracker.onEvent(context, context.getResources().getString(R.string.Subscribe_job_delivery_success),
                                        PageStack.getInstance().getCurrentPagePath());
                            }
                            // When the server asks for phone verification, success is shown only
                            // once the dialog is closed. Both listener callbacks lead to
                            // onApplySuccess.
                            if (response.phoneNeedVerify) {
                                showVerifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {
                                    @Override
                                    public void onVerified(Dialog dlg) {
                                        dlg.dismiss();
                                        onApplySuccess(response);
                                    }

                                    @Override
                                    public void onApply(Dialog dlg) {
                                        dlg.dismiss();
                                        onApplySuccess(response);
                                    }
                                });
                            } else
                                onApplySuccess(response);
                            break;
                        case -100: // 未填完简历
                        case -200: // 未填完简历

                            showResumeIncompleteDialog(true);
                            break;
                        case -101:
                            showVerifyDialogWithMode(new MobileUnVerifyDialog.OnVerifyListener() {
                                @Override
                                public void onVerified(Dialog dlg) {
                                    dlg.dismiss();
                                    // The retry uses the fragment's jid field, not this method's
                                    // jid parameter.
                                    applyJob(JobDetailFragment.this.jid, false);
                                }

                                @Override
                                public void onApply(Dialog dlg) {
                                    dlg.dismiss();
                                }
                            });
                            break;
                        case -102:
                            if (!StringUtils.isEmpty(response.msg)) {
                                Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            showApplyWarning(response.msg);
                            break;
                        case 100:
                            // applyUrl is handed to whichever app handles ACTION_VIEW for it.
                            // Uri.parse needs a non-null string here.
                            Uri uri = Uri.parse(response.applyUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                            break;
                        default:
                            if (!StringUtils.isEmpty(response.msg)) {
                                Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }

            public void onFailed(String msg) {
                showNetError();
            }

            public void onFinish() {
                dismissLoading();
            }

            public void onNoNet() {
                showNetError();
            }
        });
    }

    /**
     * Single-button dialog that shows the server message, or a default "already applied" text when
     * the message is empty. Any exception while building or showing it is printed and saved
     * through CrashHandler.
     */
    private void showApplyWarning(String message) {
        try {
            if (isActivityGone()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setTitle("提示");
            if (StringUtils.isEmpty(message)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(message);
            }
            dialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Shows the mobile verification dialog in its default mode. Any exception is printed and
     * ignored.
     */
    private void showVerifyDialog(final MobileUnVerifyDialog.OnVerifyListener listener) {
        try {
            if (isActivityGone()) {
                return;
            }
            final MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showVerifyDialog but switches the dialog to MODE_VERIFY_MOBILE. Both apply paths use
     * it for response code -101.
     */
    private void showVerifyDialogWithMode(final MobileUnVerifyDialog.OnVerifyListener listener) {
        try {
            if (isActivityGone()) {
                return;
            }
            final MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
            dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is shown when the cached profile or its resumeStatus is missing, or when
     * hasCompleted is 1. Otherwise the dialog lists the missing resume items. Its complete button
     * opens the resume editor for a result, and a RESULT_OK there re-clicks the apply bar. When
     * collect is true, a second button collects the job instead.
     */
    private void showResumeIncompleteDialog(boolean collect) {
        final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(context);
        SimpleUserInfo profile = UserInfoCache.loadUserInfo(context);
        if (profile == null || profile.resumeStatus == null)
            return;
        if (profile.hasCompleted == 1) {
            return;
        }
        dialog.setCompleteItems(profile.resumeStatus);
        dialog.setCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context,
                        context.getResources().getString(R.string.profile_imperfect_notification_to_com));
                Intent intent = new Intent(context, ResumeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RESUME);
                dialog.dismiss();
            }
        });
        if (collect) {
            dialog.setCollectListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(context,
                            context.getResources().getString(R.string.profile_imperfect_notification_to_can));
                    // From GoudaChanceUI the gouda job's id is collected, and nothing is collected
                    // when goudaJob is null. Every other source collects jid.
                    if ("GoudaChanceUI".equals(sourceClassName)) {
                        if (goudaJob != null)
                            collectJob(goudaJob.getJid());
                    } else {
                        collectJob(jid);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        EventTracker.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification));
    }

    /**
     * Adds a pin overlay at the given point and animates the map centre to it. Map errors are
     * printed and do not stop the render.
     */
    private void addMarkerAndCenter(double lat, double lng) {
        try {
            if (baiduMap != null) {
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                LatLng position = new LatLng(lat, lng);
                LatLngBounds.Builder bounder = new LatLngBounds.Builder();
                MarkerOptions markerOption = new MarkerOptions().icon(descriptor).position(position);
                baiduMap.addOverlay(markerOption);
                bounder.include(position);
                MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(position);
                if (center != null) {
                    baiduMap.animateMapStatus(center);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the bar as applied locally, matching the already-applied look that renderJobDetail
     * uses, then opens the success screen with count 1 and flag 0. The batch path sends
     * successCount and flag 1 instead.
     */
    private void onApplySuccess(ApplyPositionResponseBean response) {
        deliverLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
        applyTipText.setText("已投递");
        deliverLayout.setClickable(false);
        Intent intent = new Intent(context, DeliverSuccessActivity.class);
        intent.putExtra("count", 1);
        intent.putExtra("jobId", jid);
        intent.putExtra("popApply", response.popApply);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }
}
