/*
 * Builds the personal "me" screen: a profile header, count badges for social and saved-item
 * entries, and a row of three entry tabs that switches between a recruiter set and a job-seeker
 * set. onCreate binds every view first and then attaches listeners; it shows the cached profile
 * card at once and then asks the server for a fresh one. Counts come from the host activity's
 * cached response through updateCounts, and EventBus handlers and pull-to-refresh trigger later
 * reloads. Shared state ties the pieces together: profileCard drives the header, meResponse feeds
 * click extras, and isHrMode plus currentAnimIndex and animationOffset drive the three-step
 * tab-swap animation.
 */
package com.cytavo.official.fragments;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.GetSlideCountsResponseBean;
import com.cytavo.official.bean.LastUpdateTimeResponseBean;
import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.dialogs.GoToBusinessAppDialog;
import com.cytavo.official.eventbus.CardTypeChangedEvent;
import com.cytavo.official.eventbus.HideCompleteButtonEvent;
import com.cytavo.official.eventbus.HideCompleteProfileButtonEvent;
import com.cytavo.official.eventbus.HidePrivacySettingHintEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RefreshLeftDrawerEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.eventbus.ResumeCompleteNumEvent;
import com.cytavo.official.eventbus.UpdateUserInfoEvent;
import com.cytavo.official.eventbus.UpdateUserInfoEvent2;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.init.VisitorEntranceManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.BaseCytavoOfficialMainActivity;
import com.cytavo.official.ui.BlackListActivity;
import com.cytavo.official.ui.CardActivity;
import com.cytavo.official.ui.CustomSubcribedActivity;
import com.cytavo.official.ui.DashanActivityNew;
import com.cytavo.official.ui.MyCollectActivity;
import com.cytavo.official.ui.MyContactsActivity;
import com.cytavo.official.ui.MyInterviewActivity;
import com.cytavo.official.ui.MyVisitorActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewSubscribeActivity;
import com.cytavo.official.ui.PrivilegeActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SetActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import android.view.animation.RotateAnimation;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends NewBaseFragment implements View.OnClickListener {

    private ImageView avatarImage;

    private TextView nameText;

    private TextView marksText;

    private TextView feedbackCountText;

    private TextView subscriptionCountText;

    private TextView collectCountText;

    private PullToRefreshLayout refreshLayout;

    private ImageView subscriptionIcon;

    private TextView completeNumberText;

    private RelativeLayout completeLine;

    private LinearLayout networkErrorLayout;

    private RelativeLayout completeLayout;

    private View completeProgressView;

    private TextView completeText;

    private ImageView goIcon;

    /**
     * Created in onCreate. refreshProfileHead uses it to rewrite the locally stored user after a
     * fresh profile card arrives.
     */
    private DatabaseCenter userManager;

    private User user;

    private TextView changeIdentityText;

    private RelativeLayout animationLayout;

    private LinearLayout hrLayout;

    private LinearLayout normalLayout;

    private Typeface robotoTypeface;

    private AssetManager assetManager;

    private TextView jobTitleText;

    private ImageView unhandledPersonIcon;

    private TextView unhandledPersonCountText;

    private ImageView positionIcon;

    private TextView positionCountText;

    private ImageView interviewIcon;

    private TextView interviewCountText;

    private View topTransparentView;

    private View dividerView;

    private RelativeLayout changeIdentityLayout;

    private RelativeLayout unhandledPersonLayout;

    private RelativeLayout positionLayout;

    private RelativeLayout interviewScheduleLayout;

    private ImageView collectIcon;

    private View feedbackLayout;

    private View collectLayout;

    private TextView noNetworkText;

    private ImageView settingsButton;

    private View interestedProjectLayout;

    private RelativeLayout mySubscriptionLayout;
    private RelativeLayout visitorLayout;

    private RelativeLayout resumeLayout;

    private RelativeLayout cardLayout;

    private RelativeLayout privilegeLayout;
    private RelativeLayout miGuLayout;
    private RelativeLayout miGuQuickLayout;

    private LinearLayout contactsLayout;

    private LinearLayout blackListLayout;

    private View announcementLayout;

    private View attentionCompanyLayout;

    private LinearLayout topLayout;

    private RelativeLayout photoLayout;

    private LinearLayout baseInfoLayout;

    private LinearLayout baseInfoContainer;

    private RelativeLayout titleLayout;

    private PullableScrollView scrollView;

    private View myInterestedPerLayout;

    private View interestInMeLayout;

    private View bothFeelingsLayout;

    private TextView newTipText;

    private TextView contactsCountText;

    private TextView bothFeelingsCountText;

    private TextView interestInMeCountText;

    private TextView visitorCountText;

    private TextView contactsUnhandledText;

    private TextView visitorUnhandledText;

    private TextView interestInMeUnhandledText;

    /**
     * Copy of feelingProjectCnt from the latest updateCounts call, passed along when the
     * interested-project entry is opened. It stays 0 until counts have been rendered once.
     */
    private int interestedProjectCount;

    private AppPreferences configManager;

    private TextView profileCompleteText;

    /**
     * Set in onCreate and null-checked before each requestProfileAndResume call.
     */
    private CytavoApp app;

    private TextView businessAppText;

    /**
     * Holds the card from the cache or from the latest GET_ME_HEAD response. The request callbacks
     * show the error state only when this is still null at onFinish, so a cached card keeps the
     * header visible if the network request fails.
     */
    private ProfileCardInfo profileCard;

    List<GetSlideCountsResponseBean.CountModel> slideCounts;//侧边栏计数数据
    /**
     * Assigned only in onCreate from the host activity. Later updateCounts calls take their own
     * argument and leave this field alone, so the collect and subscription click handlers read the
     * onCreate snapshot.
     */
    GetMeResponseBean meResponse;//我的页面计数数据

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 设置按钮
            case R.id.searchBtn:
                intent = new Intent();
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.baseinfoLayout:
                // Logs the avatar analytics event before opening the resume screen, so the event
                // is recorded even if the screen fails to start.
                EventTracker.onEvent(context,context.getResources().getString(R.string.Personal_Avatar));
                intent = new Intent(context, ResumeActivity.class);
                context.startActivity(intent);
                break;
            case R.id.layout_me_attention_company://关注公司
                intent = new Intent(context, AttentionUI2.class);
                // The boolean flag and index 0 are read by the target screen; keep these keys in
                // step with it.
                intent.putExtra("intent_key_attention_int_index_fragment", true);
                intent.putExtra("mIndex",0);
                startActivity(intent);
                break;
            case R.id.layout_me_announcement://宣讲会
                intent = new Intent(context, CustomSubcribedActivity.class);
                intent.putExtra("type", "xuanjianghui_sign");
                startActivity(intent);
                break;
            case R.id.layout_me_collect://收藏
                intent = new Intent(getActivity(), MyCollectActivity.class);
                // Before counts have loaded, the collect screen opens without count extras and
                // must fall back to its own defaults.
                if (null != meResponse) {
                    intent.putExtra("collectPositionCounts", meResponse.followJobCnt);
                    intent.putExtra("collectProjectCounts", meResponse.followProjectCnt);
                }
                startActivity(intent);
                break;
            case R.id.layout_me_interested_project://感兴趣的项目
                intent = new Intent(context, MyCollectActivity.class);
                // Unlike the collect entry, this passes the locally stored project count, which
                // updateCounts refreshes.
                intent.putExtra("currentTab", 1);
                intent.putExtra("collectProjectCounts", interestedProjectCount);
                intent.putExtra("positionOrProject", "project");
                startActivity(intent);
                break;
            case R.id.layout_my_interested_per://我感兴趣的人
                EventTracker.onEvent(context,context.getResources().getString(R.string.Meet_like));
                intent = new Intent(context, DashanActivityNew.class);
                // The same activity serves three lists, chosen by currentType: 2 here, 4 for
                // mutual interest, 1 for interest in me.
                intent.putExtra("currentType", 2);
                startActivity(intent);
                break;
            case R.id.layout_both_feelings://互相感兴趣
                intent = new Intent(getActivity(), DashanActivityNew.class);
                intent.putExtra("currentType", 4);
                startActivity(intent);
                break;
            case R.id.layout_interest_in_me://对我很感兴趣
                intent = new Intent(getActivity(), DashanActivityNew.class);
                intent.putExtra("currentType", 1);
                startActivity(intent);
                break;
            case R.id.layout_me_visitor://最近来访

                intent = new Intent(getActivity(), MyVisitorActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_contacts://我的同学
                intent = new Intent(getActivity(), MyContactsActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_black://黑名单
                intent = new Intent(getActivity(), BlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_me_feedback:
                intent = new Intent(context, MyInterviewActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_subscription://定向订阅
                // Picks the screen from the subscription count. If there is no response, or
                // subscribeCnt is 0 or negative, the setup screen opens; a positive count opens
                // the subscribed list. For example, subscribeCnt 3 opens
                // SubscribedChancesActivity, and -1 opens NewSubscribeActivity.
                if (null == meResponse) {
                    intent = new Intent();
                    intent.setClass(context, NewSubscribeActivity.class);
                    startActivity(intent);
                } else {
                    int subscribeCount = meResponse.subscribeCnt;
                    if (subscribeCount <= 0) {
                        intent = new Intent();
                        intent.setClass(context, NewSubscribeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(getActivity(), SubscribedChancesActivity.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.layout_change_identity://切换身份
                // The mode is flipped before the runnable is posted, so the runnable and the step
                // listeners read the new mode. animationOffset is a random number from 0 to 9, and
                // its remainder mod 3 picks which tab animates first. For example, 7 gives 1, so
                // the second tab leads. A delay of 0 still defers the first step to the next pass
                // of the message loop.
                isHrMode = !isHrMode;
                Random rand = new Random();
                animationOffset = rand.nextInt(10);
                if (isHrMode) { // HR模式
                    handler2.postDelayed(animationRunnable, 0);
                } else {
                    handler2.postDelayed(animationRunnable, 0);
                }
                break;
            case R.id.rl_me_mi_gu://米谷
                intent = new Intent(context, WebViewActivity.class);
                // Web entries open WebViewActivity with a page URL and hide the share button.
                intent.putExtra("url",
                        "http://app.jobsite.example/h5/migu/subscribe");
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                break;

            case R.id.rl_me_resume: //查看我的简历
                intent = new Intent(context, ResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_card://我的名片
                intent = new Intent(context, CardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_privilege://我的特权
                intent = new Intent(context, PrivilegeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_mi_gu_quick://米谷快招
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://app.jobsite.example/h5/migujob/jobsubscribe");
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                break;

            case R.id.layout_network_error:
                // Retry from the error layout works only when hosted by the main activity. It asks
                // the host to reload the side-bar counts and the me stats; nothing on this screen
                // is redrawn directly here.
                if (getActivity() instanceof NewCytavoOfficialMainActivity) {
                    BaseCytavoOfficialMainActivity activityForUpdate = (BaseCytavoOfficialMainActivity) getActivity();
                    activityForUpdate.refreshSlideCounts();
                    activityForUpdate.loadMeAndStats();
                    //如果是HR，这里还需要请求几个数据
                    if (UserTypeManager.getInstance().isHr()) {
                        activityForUpdate.loadMeCounts();
                    }
                }

                break;

            //未处理候选人
            case R.id.layout_unhandled_person:
                // The three recruiter tabs each open a web page in WebViewActivity with sharing
                // turned off.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.jobsite.example/recruit/candidate/unread");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
                break;
            //招聘职位
            case R.id.layout_position:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.jobsite.example/recruit/job/release");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
                break;
            //面试日程
            case R.id.layout_interview_schedule:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.jobsite.example/recruit/interview/schedule");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
                break;

        }
    }

    private RotateAnimation rotateAnimation = null;

    /**
     * Starts false. Only the identity-switch tap toggles it. When it is true, updateIdentityViews
     * and setErrorMode show the normal layout and hide the HR layout; when false, the HR layout
     * shows.
     */
    private boolean isHrMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, because every findViewById there reads this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_me);

        // Both managers are built before bindViews, which reads preferences through context.
        userManager = new DatabaseCenter(getActivity());
        configManager = AppPreferences.getInstance(context);
        //如果是HR加载数据
        if (getActivity() instanceof NewCytavoOfficialMainActivity) {
            BaseCytavoOfficialMainActivity activityForHR = (BaseCytavoOfficialMainActivity) getActivity();
            // Only recruiter accounts ask the host for the extra counts; the request runs in the
            // host activity.
            if (UserTypeManager.getInstance().isHr()) {
                activityForHR.loadMeCounts();
            }
        }
        // bindViews must run before setListeners, because setListeners attaches handlers to the
        // fields that bindViews assigns.
        bindViews();
        setListeners();

        // The cached card is drawn before the network request, so the header shows content at once
        // and the request result overwrites it later.
        loadCachedProfile(); // 加载缓存的名片
        refreshUserInfo();
        loadProfileHead(); // 请求名片数据
        registerUserInfoReceiver(); // 注册用户信息改变的广播接收器

        //以下是显示所有红点
        meResponse = getActivityAs(NewCytavoOfficialMainActivity.class).getMeResponse();
        updateCounts(meResponse);
        slideCounts = getActivityAs(NewCytavoOfficialMainActivity.class).getSlideCountList();

        app = CytavoApp.getInstance();
        if (app != null) app.requestProfileAndResume();

        // Visibility of the two web-entry rows is decided by VisitorEntranceManager rather than by
        // this fragment.
        VisitorEntranceManager.getInstance(getActivity().getApplicationContext()).updateMiGuEntrances(miGuLayout, miGuQuickLayout);

    }

    @Override
    public void onDestroy() {

        getActivity().unregisterReceiver(userInfoReceiver);
        PageStack.getInstance().removeFragment(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {

        loadCachedProfile();
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadLastUpdateTime();
    }

    /**
     * Empty hook, called from onCreate and from the UpdateUserInfoEvent handler; being protected,
     * a subclass can override it.
     */
    protected void refreshUserInfo() {
    }

    /**
     * 按当前身份切换标题和显示的入口
     */
    private void updateIdentityViews() {
        // Uses the same mapping as setErrorMode. Each of the three step listeners calls it, and
        // repeated calls leave the same state, so the layouts switch when the first outgoing tab
        // finishes.
        if (isHrMode) {
            jobTitleText.setText(R.string.my_job);
            changeIdentityText.setText(R.string.my_recruitment);
            hrLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        } else {
            jobTitleText.setText(R.string.my_recruitment);
            changeIdentityText.setText(R.string.my_job);
            normalLayout.setVisibility(View.GONE);
            hrLayout.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindViews() {
        //我的简历
        resumeLayout = (RelativeLayout) findViewById(R.id.rl_me_resume);
        resumeLayout.setOnClickListener(this);
        //名片
        cardLayout = (RelativeLayout) findViewById(R.id.rl_me_card);
        cardLayout.setOnClickListener(this);
        //我的特权
        privilegeLayout = (RelativeLayout) findViewById(R.id.rl_me_privilege);
        privilegeLayout.setOnClickListener(this);
        //米谷快招
        miGuQuickLayout = (RelativeLayout) findViewById(R.id.rl_me_mi_gu_quick);
        miGuQuickLayout.setOnClickListener(this);
        //米谷
        miGuLayout = (RelativeLayout) findViewById(R.id.rl_me_mi_gu);
        miGuLayout.setOnClickListener(this);

        completeLayout = (RelativeLayout) findViewById(R.id.complete_layout);
        completeLine = (RelativeLayout) findViewById(R.id.complete_xian);
        completeProgressView = findViewById(R.id.complete_view);
        nameText = (TextView) findViewById(R.id.tv_name);
        completeNumberText = (TextView) findViewById(R.id.complete_number);
        completeText = (TextView) findViewById(R.id.complete_text);

        settingsButton = (ImageView) findViewById(R.id.searchBtn);
        settingsButton.setBackgroundResource(R.drawable.my_set);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(this);

        avatarImage = (ImageView) findViewById(R.id.iv_avatar);

        blackListLayout = (LinearLayout) findViewById(R.id.layout_black);
        blackListLayout.setOnClickListener(this);

        mySubscriptionLayout = (RelativeLayout) findViewById(R.id.layout_my_subscription);
        mySubscriptionLayout.setOnClickListener(this);

        contactsLayout = (LinearLayout) findViewById(R.id.layout_my_contacts);
        contactsLayout.setOnClickListener(this);

        visitorLayout = (RelativeLayout) findViewById(R.id.layout_me_visitor);
        visitorLayout.setOnClickListener(this);

        feedbackLayout = findViewById(R.id.layout_me_feedback);
        feedbackLayout.setOnClickListener(this);

        bothFeelingsLayout = findViewById(R.id.layout_both_feelings);
        bothFeelingsLayout.setOnClickListener(this);

        interestInMeLayout = findViewById(R.id.layout_interest_in_me);
        interestInMeLayout.setOnClickListener(this);

        myInterestedPerLayout = findViewById(R.id.layout_my_interested_per);
        myInterestedPerLayout.setOnClickListener(this);

        interestedProjectLayout = findViewById(R.id.layout_me_interested_project);
        interestedProjectLayout.setOnClickListener(this);

        announcementLayout = findViewById(R.id.layout_me_announcement);
        announcementLayout.setOnClickListener(this);

        attentionCompanyLayout = findViewById(R.id.layout_me_attention_company);
        attentionCompanyLayout.setOnClickListener(this);

        View line1 = findViewById(R.id.me_line_1);
        View line2 = findViewById(R.id.me_line_2);
        // User type 0 shows all four job-seeker entries and both divider lines. Any other type
        // hides the project and announcement entries and the lines, but keeps the
        // interested-people and followed-company entries.
        if (UserTypeManager.getInstance().getUserType() == 0) {//求职者
            myInterestedPerLayout.setVisibility(View.VISIBLE);
            interestedProjectLayout.setVisibility(View.VISIBLE);
            announcementLayout.setVisibility(View.VISIBLE);
            attentionCompanyLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {//HR
            myInterestedPerLayout.setVisibility(View.VISIBLE);//感兴趣
            interestedProjectLayout.setVisibility(View.GONE);
            announcementLayout.setVisibility(View.GONE);
            attentionCompanyLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        collectLayout = findViewById(R.id.layout_me_collect);
        collectLayout.setOnClickListener(this);

        contactsCountText = (TextView) findViewById(R.id.my_contacts_text);
        bothFeelingsCountText = (TextView) findViewById(R.id.me_both_feelings_text);
        interestInMeCountText = (TextView) findViewById(R.id.me_interest_in_me_text);
        visitorCountText = (TextView) findViewById(R.id.my_visitor_text);
        contactsUnhandledText = (TextView) findViewById(R.id.my_contacts_unhandle_text);
        visitorUnhandledText = (TextView) findViewById(R.id.my_visitor_unhandle_text);
        interestInMeUnhandledText = (TextView) findViewById(R.id.me_interest_in_me_unhandle_text);
        feedbackCountText = (TextView) findViewById(R.id.my_feedback_text);
        collectCountText = (TextView) findViewById(R.id.my_collect_text);
        // These two fields are declared lower in the class but must be assigned here, before
        // updateCounts touches them.
        lastUpdateText = (TextView) findViewById(R.id.last_update_time);
        feedbackIcon = (ImageView) findViewById(R.id.iv_my_feedback);
        subscriptionIcon = (ImageView) findViewById(R.id.iv_my_subscription);

        collectIcon = (ImageView) findViewById(R.id.iv_my_collect);
        changeIdentityText = (TextView) findViewById(R.id.tv_change_identity);
        changeIdentityLayout = (RelativeLayout) findViewById(R.id.layout_change_identity);
        changeIdentityLayout.setOnClickListener(this);

        animationLayout = (RelativeLayout) findViewById(R.id.layout_animation);
        hrLayout = (LinearLayout) findViewById(R.id.layout_hr);
        normalLayout = (LinearLayout) findViewById(R.id.layout_normal);
        jobTitleText = (TextView) findViewById(R.id.tv_my_job);

        unhandledPersonCountText = (TextView) findViewById(R.id.tv_unhandled_person_count);
        unhandledPersonIcon = (ImageView) findViewById(R.id.iv_unhandled_person);

        positionCountText = (TextView) findViewById(R.id.tv_position_count);
        positionIcon = (ImageView) findViewById(R.id.iv_position);

        interviewCountText = (TextView) findViewById(R.id.tv_interview_count);
        interviewIcon = (ImageView) findViewById(R.id.iv_interview);

        subscriptionCountText = (TextView) findViewById(R.id.tv_subscription_count);

        dividerView = findViewById(R.id.view_divider);
        dividerView.setVisibility(View.GONE);
        topTransparentView = findViewById(R.id.view_top_trans);
        topTransparentView.setVisibility(View.GONE);

        marksText = (TextView) findViewById(R.id.tv_marks);

        goIcon = (ImageView) findViewById(R.id.iv_go);

        baseInfoLayout = (LinearLayout) findViewById(R.id.baseinfoLayout);
        baseInfoLayout.setOnClickListener(this);

        unhandledPersonLayout = (RelativeLayout) findViewById(R.id.layout_unhandled_person);
        unhandledPersonLayout.setOnClickListener(this);

        positionLayout = (RelativeLayout) findViewById(R.id.layout_position);
        positionLayout.setOnClickListener(this);

        interviewScheduleLayout = (RelativeLayout) findViewById(R.id.layout_interview_schedule);
        interviewScheduleLayout.setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshBackgroundColor(getResources().getColor(
                R.color.title_bg));
        refreshLayout.setRefreshColorWhite();

        scrollView = (PullableScrollView) findViewById(R.id.scroll_view);

        networkErrorLayout = (LinearLayout) findViewById(R.id.layout_network_error);
        networkErrorLayout.setOnClickListener(this);

        noNetworkText = (TextView) findViewById(R.id.tv_no_network);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        baseInfoContainer = (LinearLayout) findViewById(R.id.ll_baseinfo);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // The title bar starts fully transparent, and the scroll listener in setListeners fades it
        // in as the header scrolls away.
        titleLayout.setAlpha(0);

        topLayout = (LinearLayout) findViewById(R.id.topLayout);

        profileCompleteText = (TextView) findViewById(R.id.tv_profile_complete);
        newTipText = (TextView) findViewById(R.id.tv_new_tip);
        // The new-tip badge appears only when deviceType equals 4120 and the first-visit privacy
        // flag is set. HidePrivacySettingHintEvent hides it later.
        if (CytavoApp.deviceType == 4120
                && AppPreferences.getInstance(context).isFirstComingPrivacySettingV412()) {
            newTipText.setVisibility(View.VISIBLE);
        } else {
            newTipText.setVisibility(View.GONE);
        }

        // The prompt ends GONE in both branches; when the completed flag is 0, the branch also
        // starts the prompt animation.
        if (AppPreferences.getInstance(context).getHasCompleted() == 0) {
            profileCompleteText.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.me_profile_complete_anim);
            profileCompleteText.startAnimation(anim);
        } else {
            profileCompleteText.setVisibility(View.GONE);
        }

        assetManager = getActivity().getAssets();
        // Loaded once and shared by the six count labels. createFromAsset throws if the font file
        // is missing from assets.
        robotoTypeface = Typeface.createFromAsset(assetManager, "fonts/Roboto-Light.ttf");
        subscriptionCountText.setTypeface(robotoTypeface);
        feedbackCountText.setTypeface(robotoTypeface);
        collectCountText.setTypeface(robotoTypeface);
        unhandledPersonCountText.setTypeface(robotoTypeface);
        positionCountText.setTypeface(robotoTypeface);
        interviewCountText.setTypeface(robotoTypeface);

        businessAppText = (TextView) findViewById(R.id.tv_exp_business_app);

        // Recruiter accounts start on the HR layout with the identity switch visible. The span
        // colors the text from the first occurrence of the marker character to the end, so the
        // string resource must contain that character; a missing one makes indexOf return -1,
        // which setSpan rejects.
        if (UserTypeManager.getInstance().isHr()) {
            //显示下载商务电话的链接
            hrLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            jobTitleText.setText(R.string.my_recruitment);
            changeIdentityLayout.setVisibility(View.VISIBLE);
            String content = getString(R.string.exp_business_app);
            SpannableString ss = new SpannableString(content);
            int spaceIndex = content.indexOf("立");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")), spaceIndex, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            businessAppText.setText(ss);
            businessAppText.setVisibility(View.VISIBLE);

            // The dialog is shown only while the preference allows it. Each showing increments the
            // stored count, so the preference can stop offering it.
            if (AppPreferences.getInstance(context).shouldShowGoToBusinessApp()) {
                showBusinessPhoneDialog();
                AppPreferences.getInstance(context).increaseGoToBusinessAppShowCount();
            }
        }

        // 动画

        firstStepAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_change_identity);
        secondStepAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_change_identity);
        thirdStepAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_change_identity);

        resetAnimFirst = AnimationUtils.loadAnimation(context,
                R.anim.anim_change_identity2);
        resetAnimSecond = AnimationUtils.loadAnimation(context,
                R.anim.anim_change_identity2);
        resetAnimThird = AnimationUtils.loadAnimation(context,
                R.anim.anim_change_identity2);

        // Only the forward animations have listeners; the reset animations that bring in the other
        // tab set end without a callback.
        firstStepAnim.setAnimationListener(firstStepListener);
        secondStepAnim.setAnimationListener(secondStepListener);
        thirdStepAnim.setAnimationListener(thirdStepListener);

        // Index order pairs each outgoing tab with its step animation. The listeners hard-code the
        // incoming partner: 0 unhandled-person with subscription, 1 position with feedback, 2
        // interview-schedule with collect. Reordering either array breaks that pairing.
        hrTabViews = new View[]{unhandledPersonLayout, positionLayout, interviewScheduleLayout};
        normalTabViews = new View[]{mySubscriptionLayout, feedbackLayout, collectLayout};
    }


    /**
     * 获取最近更新时间
     */
    private void loadLastUpdateTime() {
        // Uses the application context for the request, so it does not hold the activity.
        Context mContext = CytavoApp.getInstance().getApplicationContext();

        String url = ApiUrls.GET_LAST_UPDATE_TIME;
        CommonParams params = new CommonParams();

        RequestManager.getInstance().post(url, params, LastUpdateTimeResponseBean.class, null, mContext,
                new ResponseHandler<LastUpdateTimeResponseBean>() {
                    @Override
                    public void onSuccess(LastUpdateTimeResponseBean bean) {
                        // Skips the view update when context is null when the response arrives.
                        if (context == null) {
                            return;
                        }
                        // Only code 0 with a positive updateDate changes the label. Failures,
                        // no-network and zero dates leave the previous text as it is.
                        if (bean.code == 0) {
                            LastUpdateTimeResponseBean.Data data = bean.data;
                            if (data != null) {
                                if (bean.data.updateDate > 0) {
                                    // updateDate is epoch milliseconds, formatted as
                                    // year-month-day in the device's default time zone.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String time = dateFormat.format(new Date(bean.data.updateDate));
                                    lastUpdateText.setText("最后更新 ：" + time);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }

                    @Override
                    public void onNoNet() {

                    }
                });
    }


    /**
     * 获取名片数据
     */
    private void loadProfileHead() {
        // toastOnError is off, so failures stay silent and show only as the header's error state.
        CommonParams params = new CommonParams();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.GET_ME_HEAD, params, GetMeHeadResponseBean.class,
                requestOptions, CytavoApp.getInstance(), new ResponseHandler<GetMeHeadResponseBean>() {
                    @Override
                    public void onSuccess(GetMeHeadResponseBean bean) {
                        // A successful response with null data also sets profileCard to null,
                        // which replaces any cached card and leads onFinish to show the error
                        // state.
                        profileCard = bean.getData();
                        if (profileCard != null) {
                            DataCacheManager.getInstance(context).saveOrUpdate(ProfileCardInfo.class, profileCard);
                        }
                        bindProfileCard(profileCard);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and failure. Because it only checks for
                        // null, an earlier cached card keeps the header visible when this request
                        // fails.
                        super.onFinish();
                        if (profileCard == null) {

                            showProfileError();

                        }
                    }
                });
    }

    /**
     * 显示名片内容
     */
    private void showProfileContent() {
        // The reverse of showProfileError: it hides the no-network text and shows name, marks and
        // the arrow.
        noNetworkText.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        marksText.setVisibility(View.VISIBLE);
        goIcon.setVisibility(View.VISIBLE);
    }


    /**
     * 获取缓存数据
     */
    private void loadCachedProfile() {
        // Only the first cached entry is used. An empty or null cache leaves profileCard
        // unchanged, so the network result decides what is shown.
        List<ProfileCardInfo> cardinfos = DataCacheManager.getInstance(context).selectAll(ProfileCardInfo.class);
        if (cardinfos != null && cardinfos.size() > 0) {
            profileCard = cardinfos.get(0);
            bindProfileCard(profileCard);
        }
    }

    /**
     * Works like loadProfileHead, but also copies the new card into the stored user.
     * Recruiter-type users get corp and position; type 0 gets school and major; every type gets
     * name and avatar. The queried user is dereferenced without a check, so a stored user must
     * already exist.
     */
    private void refreshProfileHead() {
        CommonParams params = new CommonParams();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.GET_ME_HEAD, params, GetMeHeadResponseBean.class, requestOptions, CytavoApp.getInstance(), new ResponseHandler<GetMeHeadResponseBean>() {
            @Override
            public void onSuccess(GetMeHeadResponseBean bean) {
                profileCard = bean.getData();
                if (profileCard != null) {
                    DataCacheManager.getInstance(context).saveOrUpdate(ProfileCardInfo.class, profileCard);
                    nameText.setText(profileCard.getName());
                    DatabaseCenter.UserDao dao = userManager.getUserDao();
                    User user = dao.queryUser();
                    if (UserTypeManager.getInstance().getUserType() == 0) {
                        user.setSchoolName(profileCard.getSchoolOrCorp());
                        user.setMajorName(profileCard.getMajorOrPosition());
                    } else {
                        user.setCorpName(profileCard.getSchoolOrCorp());
                        user.setPosition(profileCard.getMajorOrPosition());
                    }
                    user.setUserName(profileCard.getName());
                    user.setAvatar(profileCard.getAvatarUrl());
                    // Replaces the stored users with this one updated record. The left drawer is
                    // told to refresh only when the insert reports success.
                    dao.deleteAllUsers();
                    boolean success = dao.insertUser(user);
                    if (success) {
                        EventBus.getDefault().post(new RefreshLeftDrawerEvent());
                    }
                    bindProfileCard(profileCard);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (profileCard == null) {
                    showProfileError();
                }
            }
        });
    }

    // 注册用户信息改变的广播接收器
    private void registerUserInfoReceiver() {
        IntentFilter userInfoFilter = new IntentFilter();
        // The action string must match the one used by the sender of this broadcast, or onReceive
        // never fires.
        userInfoFilter
                .addAction("com.cytavo.offical.change_userinfo");
        getActivity().registerReceiver(userInfoReceiver, userInfoFilter);
    }

    /**
     * 显示数据加载异常状态
     */
    private void showProfileError() {
        // Uses INVISIBLE rather than GONE for name, marks and arrow, so the header keeps its
        // layout size while the no-network text shows.
        noNetworkText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        marksText.setVisibility(View.INVISIBLE);
        goIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Bound to the thread that constructs the fragment. animationRunnable reposts itself through
     * it.
     */
    private Handler handler2 = new Handler();

    /**
     * A small state machine: each run starts one tab's outgoing animation, advances
     * currentAnimIndex and reposts itself after 100 ms. The fourth run resets the index to -1 and
     * stops. The remainder of animationOffset mod 3 rotates the start tab: 0 gives tabs 0,1,2; 1
     * gives 1,2,0; 2 gives 2,0,1. For example, offset 5 animates tab 2 at 0 ms, tab 0 at 100 ms
     * and tab 1 at 200 ms, then stops at 300 ms.
     */
    private Runnable animationRunnable = new Runnable() {
        public void run() {
            if (animationOffset % 3 == 0) {
                // currentAnimIndex counts completed steps, not tab positions. Within each
                // rotation, each tab keeps its own animation object.
                if (currentAnimIndex == -1) {
                    if (isHrMode) {
                        hrTabViews[0].startAnimation(firstStepAnim);
                    } else {
                        normalTabViews[0].startAnimation(firstStepAnim);
                    }
                    currentAnimIndex = 0;
                } else if (currentAnimIndex == 0) {
                    if (isHrMode) {
                        hrTabViews[1].startAnimation(secondStepAnim);
                    } else {
                        normalTabViews[1].startAnimation(secondStepAnim);
                    }
                    currentAnimIndex = 1;
                } else if (currentAnimIndex == 1) {
                    if (isHrMode) {
                        hrTabViews[2].startAnimation(thirdStepAnim);
                    } else {
                        normalTabViews[2].startAnimation(thirdStepAnim);
                    }
                    currentAnimIndex = 2;
                } else if (currentAnimIndex == 2) {
                    // Returns without reposting, which ends the chain. Resetting to -1 makes the
                    // next identity tap start from the first step.
                    handler2.removeCallbacks(animationRunnable);
                    currentAnimIndex = -1;
                    return;
                }
            } else if (animationOffset % 3 == 1) {
                if (currentAnimIndex == -1) {
                    if (isHrMode) {
                        hrTabViews[1].startAnimation(secondStepAnim);
                    } else {
                        normalTabViews[1].startAnimation(secondStepAnim);
                    }
                    currentAnimIndex = 0;
                } else if (currentAnimIndex == 0) {
                    if (isHrMode) {
                        hrTabViews[2].startAnimation(thirdStepAnim);
                    } else {
                        normalTabViews[2].startAnimation(thirdStepAnim);
                    }
                    currentAnimIndex = 1;
                } else if (currentAnimIndex == 1) {
                    if (isHrMode) {
                        hrTabViews[0].startAnimation(firstStepAnim);
                    } else {
                        normalTabViews[0].startAnimation(firstStepAnim);
                    }
                    currentAnimIndex = 2;
                } else if (currentAnimIndex == 2) {
                    // Same stop step as in the first rotation.
                    handler2.removeCallbacks(animationRunnable);
                    currentAnimIndex = -1;
                    return;
                }
            } else if (animationOffset % 3 == 2) {
                if (currentAnimIndex == -1) {
                    if (isHrMode) {
                        hrTabViews[2].startAnimation(thirdStepAnim);
                    } else {
                        normalTabViews[2].startAnimation(thirdStepAnim);
                    }
                    currentAnimIndex = 0;
                } else if (currentAnimIndex == 0) {
                    if (isHrMode) {
                        hrTabViews[0].startAnimation(firstStepAnim);
                    } else {
                        normalTabViews[0].startAnimation(firstStepAnim);
                    }
                    currentAnimIndex = 1;
                } else if (currentAnimIndex == 1) {
                    if (isHrMode) {
                        hrTabViews[1].startAnimation(secondStepAnim);
                    } else {
                        normalTabViews[1].startAnimation(secondStepAnim);
                    }
                    currentAnimIndex = 2;
                } else if (currentAnimIndex == 2) {
                    // Same stop step as in the first rotation.
                    handler2.removeCallbacks(animationRunnable);
                    currentAnimIndex = -1;
                    return;
                }
            }
            // Reached only after a step starts an animation, so each tab begins 100 ms after the
            // one before it.
            handler2.postDelayed(this, 100);
        }
    };

    /**
     * setErrorMode reads the three main layouts through these accessors.
     */
    public LinearLayout getHrLayout() {
        return hrLayout;
    }

    public LinearLayout getNetworkErrorLayout() {
        return networkErrorLayout;
    }

    public LinearLayout getNormalLayout() {
        return normalLayout;
    }

    /**
     * Stays -1 until the first identity tap, then holds a value from 0 to 9 chosen by Random.
     */
    private int animationOffset = -1;

    private static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;

    private TextView lastUpdateText;

    private ImageView feedbackIcon;

    /**
     * HR 身份下的三个入口
     */
    private View[] hrTabViews;

    /**
     * 求职者身份下的三个入口
     */
    private View[] normalTabViews;

    private Animation firstStepAnim;

    private Animation secondStepAnim;

    private Animation thirdStepAnim;

    private Animation resetAnimFirst;

    private Animation resetAnimSecond;

    private Animation resetAnimThird;

    /**
     * Last completion percentage passed to setCompleteProgress. The complete-layout tap uses it to
     * choose between the complete and incomplete analytics events.
     */
    private int completeProgress;

    /**
     * 每一个图标动画执行的结果监听器
     */
    private Animation.AnimationListener firstStepListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            updateIdentityViews();
            if (isHrMode) {
                mySubscriptionLayout.startAnimation(resetAnimFirst);
            } else {
                unhandledPersonLayout.startAnimation(resetAnimFirst);
            }
        }
    };

    /**
     * Second step: feedback comes in when isHrMode is true, position otherwise.
     */
    private Animation.AnimationListener secondStepListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            updateIdentityViews();
            if (isHrMode) {
                feedbackLayout.startAnimation(resetAnimSecond);
            } else {
                positionLayout.startAnimation(resetAnimSecond);
            }
        }
    };

    /**
     * Third step: collect comes in when isHrMode is true, interview schedule otherwise.
     */
    private Animation.AnimationListener thirdStepListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            updateIdentityViews();
            if (isHrMode) {
                collectLayout.startAnimation(resetAnimThird);
            } else {
                interviewScheduleLayout.startAnimation(resetAnimThird);
            }
        }
    };

    /**
     * Registered in onCreate for the user-info action and unregistered in onDestroy.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * -1 means idle; 0 to 2 count how many steps of the current toggle have run.
     */
    int currentAnimIndex = -1;

    private void showBusinessPhoneDialog() {
        // Tapping the dialog image opens the download page through ACTION_VIEW and then closes the
        // dialog. The dialog variable is captured by the inner listener, so it must stay
        // effectively final.
        GoToBusinessAppDialog goToBusinessAppDialog = new GoToBusinessAppDialog(context);
        goToBusinessAppDialog.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jobsite.example/app/businessphone/download?id=59")));
                goToBusinessAppDialog.dismiss();
            }
        });
        goToBusinessAppDialog.show();
    }


    /**
     * Must run after bindViews, because it attaches handlers to views that bindViews assigns.
     */
    public void setListeners() {
        completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly 100 counts as complete. For example, 85 logs the incomplete event,
                // and both cases then open the resume screen.
                if (completeProgress == 100) {
                    EventTracker.onEvent(context,context.getResources().getString(R.string.Personal_Profile_Complete));
                } else {
                    EventTracker.onEvent(context,context.getResources().getString(R.string.Personal_Profile_Incomplete));
                }
                Intent intent = new Intent(context, ResumeActivity.class);
                context.startActivity(intent);
            }
        });

        // The same download page the dialog image opens; here the screen is left in place.
        businessAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jobsite.example/app/businessphone/download?id=59")));

            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshListener());

        // Before Honeycomb, views have no setAlpha, so the title bar switches between the title
        // color and transparent once the scroll passes the header.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            scrollView
                    .setOnScrollViewListener(new PullableScrollView.ScrollViewListener() {
                        @Override
                        public void onScrollChanged(PullableScrollView scrollView,
                                                    int x, int y, int oldx, int oldy) {
                            int height = baseInfoLayout.getHeight();
                            int topHeight = topLayout.getHeight();
                            // The threshold is the header height minus the top bar height, which
                            // is the point where the header has scrolled under the top bar.
                            if (y >= (height - topHeight)) {
                                titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
                            } else {
                                titleLayout.setBackgroundColor(getResources().getColor(R.color.tran));
                            }

                        }

                    });

        } else {
            scrollView
                    .setOnScrollViewListener(new PullableScrollView.ScrollViewListener() {

                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onScrollChanged(PullableScrollView scrollView,
                                                    int x, int y, int oldx, int oldy) {
                            int height = baseInfoLayout.getHeight();
                            int topHeight = topLayout.getHeight();
                            if (y >= (height - topHeight)) {
                                photoLayout.setAlpha(0);
                                baseInfoContainer.setAlpha(0);
                                nameText.setAlpha(0);
                                titleLayout.setAlpha(1);
                            } else {
                                // Fades the header linearly. With a header of 600 px, a top bar of
                                // 200 px and y of 100, the alpha is 1 - 100/400 = 0.75. The float
                                // cast keeps the division from truncating to 0. At y of 400 or
                                // more, the other branch hides the header and shows the title bar.
                                photoLayout.setAlpha(1 - (float) y / (height - topHeight));
                                baseInfoContainer
                                        .setAlpha(1 - (float) y / (height - topHeight));
                                nameText.setAlpha(1 - (float) y / (height - topHeight));
                                titleLayout.setAlpha(0);
                            }

                        }

                    });
        }

        profileCompleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context,context.getResources().getString(R.string.profile_complete_profile));
                Intent intent = new Intent(context, ResumeActivity.class);
                context.startActivity(intent);
            }
        });

    }

    private class PullToRefreshListener implements
            PullToRefreshLayout.OnRefreshListener {

        public PullToRefreshListener() {
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            if (getActivity() instanceof NewCytavoOfficialMainActivity) {
                BaseCytavoOfficialMainActivity activityForUpdate = (BaseCytavoOfficialMainActivity) getActivity();
                activityForUpdate.onFirstResume();
                loadProfileHead();
                if (UserTypeManager.getInstance().isHr()) {
                    activityForUpdate.loadMeCounts();
                }
                activityForUpdate.refreshSlideCounts();
                activityForUpdate.loadMeAndStats();
            }
            // The spinner is closed right away with code 0; the requests started above finish on
            // their own later.
            refreshLayout.refreshFinish(0);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }

    }

    /**
     * A visible business-app text means the recruiter header is active, and then the completion
     * row is hidden. Otherwise an empty content string hides the row, 100 shows the view-resume
     * state without a bar, and any other value shows the fill-profile state.
     */
    public void setCompleteProgress(int completeNumber, String content) {
        if (this.businessAppText.getVisibility() == View.GONE) {
            //能学生提供完善资料回调时。在HR状态的时候正好返回去，所以需要判断
            completeLine.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);

            this.completeProgress = completeNumber;
            if (!StringUtils.isEmpty(content)) {
                if (completeNumber == 100) {
                    completeProgressView.setVisibility(View.GONE);
                    completeText.setText("查看");
                    completeNumberText.setTextColor(getResources().getColor(R.color.cFF333333));
                } else {
                    completeText.setText("完善简历");
                    completeNumberText.setTextColor(getResources().getColor(R.color.text_warn));

                    // A 0 percent value hides the bar instead of drawing it at zero width.
                    if (completeNumber == 0) {
                        completeProgressView.setVisibility(View.GONE);
                    } else {
                        completeProgressView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = completeProgressView.getLayoutParams();
                        // Multiplying before dividing keeps integer precision. For example, 40 on
                        // a 1080 px screen gives 40 × 1080 / 100 = 432 px, whereas 40 / 100 first
                        // would give 0.
                        layoutParams.width = completeNumber * DensityUtil.getScreenWidth(context) / 100;
                        completeProgressView.setLayoutParams(layoutParams);
                    }
                }
                // The label shows the server-supplied content string, not the number.
                completeNumberText.setText(content + "");
            } else {
                completeLayout.setVisibility(View.GONE);
                completeLine.setVisibility(View.GONE);
            }
        } else {
            //能学生提供完善资料回调时。在HR状态的时候正好返回去，所以需要判断
            completeLayout.setVisibility(View.GONE);
            completeLine.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardTypeChangedEvent event) {
        // A card-type change reloads the header card from the server; a null event is ignored.
        if (event != null) {
            loadProfileHead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder requestHolder) {
        // Any RequestHolder posted on the bus shows the network-error toast, whatever the request
        // was.
        ToastFactory.showToast(context, getResources().getString(R.string.network_error));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideCompleteButtonEvent hideCompleteButtonEvent) {
        // Repeats the prompt visibility logic from bindViews, then asks the app to reload profile
        // and resume data.
        if (AppPreferences.getInstance(context).getHasCompleted() == 0) {
            profileCompleteText.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.me_profile_complete_anim);
            profileCompleteText.startAnimation(anim);
        } else {
            profileCompleteText.setVisibility(View.GONE);
        }
        if (app != null) app.requestProfileAndResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResumeCompleteNumEvent resumeCompleteNumEvent) {
        // Passes the resume completion percentage and message to setCompleteProgress.
        setCompleteProgress(resumeCompleteNumEvent.resumeCompleteNum, resumeCompleteNumEvent.resumeCompleteMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeCountChangeEvent meCountChangeEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HidePrivacySettingHintEvent hidePrivacySettingHintEvent) {
        // Hides the new-tip badge that bindViews may have shown.
        newTipText.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideCompleteProfileButtonEvent hideCompleteProfileButton) {
        // Hides the prompt without checking the completed flag, then asks the app to reload
        // profile and resume data.
        profileCompleteText.setVisibility(View.GONE);

        if (app != null) app.requestProfileAndResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent2 updateUserInfoEvent) {
        //设置中更新了用户名，这里同步更新名字
        nameText.setText(updateUserInfoEvent.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMeHeadEvent refreshMeHeadEvent) {
        // Takes the full refresh path, which also updates the stored user and the left drawer.
        refreshProfileHead();
    }

    /**
     * For each social entry, both of its labels are hidden first. Then either a red unhandled
     * badge (capped at 99, with a wider background above 9) or a grey total is shown. For example,
     * 120 unhandled friends shows 99 on the wide background, while 0 unhandled with 5 friends
     * shows a grey 5. A null response switches to the error layout.
     */
    public void updateCounts(GetMeResponseBean response) {
        if (null != response) {
            contactsUnhandledText.setVisibility(View.GONE);
            contactsCountText.setVisibility(View.GONE);
            bothFeelingsCountText.setVisibility(View.GONE);
            interestInMeCountText.setVisibility(View.GONE);

            if (response.unHandleFriendsCnt > 0) {
                //同学未处理
                contactsUnhandledText.setVisibility(View.VISIBLE);
                boolean lengthMoreThan1 = response.unHandleFriendsCnt > 9;
                contactsUnhandledText.setBackgroundResource(lengthMoreThan1 ? R.drawable.bg_prompt : R.drawable.bg_prompt_normal);
                contactsUnhandledText.setText(capCount(response.unHandleFriendsCnt) + "");
            } else {
                if (response.friendsCnt > 0) {
                    //有数量的话显示灰色
                    contactsCountText.setVisibility(View.VISIBLE);
                    contactsCountText.setText(response.friendsCnt + "");
                }
            }

            //感兴趣
            if (response.myFeelingCnt <= 0) {
                // These four labels are looked up on every call instead of being cached in fields.
                findViewById(R.id.me_my_interested_per_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_my_interested_per_text)).setText(response.myFeelingCnt + "");
                findViewById(R.id.me_my_interested_per_text).setVisibility(View.VISIBLE);
            }

            //感兴趣的项目
            if (response.feelingProjectCnt <= 0) {
                findViewById(R.id.me_interested_project_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_interested_project_text)).setText(response.feelingProjectCnt + "");
                findViewById(R.id.me_interested_project_text).setVisibility(View.VISIBLE);
            }
            // Stored so the interested-project click can pass it on.
            interestedProjectCount = response.feelingProjectCnt;

            //宣讲会通知
            if (response.signScheduleCnt <= 0) {
                findViewById(R.id.me_announcement_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_announcement_text)).setText(response.signScheduleCnt + "");
                findViewById(R.id.me_announcement_text).setVisibility(View.VISIBLE);
            }
            //关注公司
            if (response.followCorpCnt <= 0) {
                findViewById(R.id.me_attention_company_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_attention_company_text)).setText(response.followCorpCnt + "");
                findViewById(R.id.me_attention_company_text).setVisibility(View.VISIBLE);
            }

            //互相有好感
            if (response.bothFeeling > 0) {
                bothFeelingsCountText.setVisibility(View.VISIBLE);
                bothFeelingsCountText.setText(response.bothFeeling + "");
            }

            //有人对我有好感
            interestInMeUnhandledText.setVisibility(View.GONE);
            interestInMeCountText.setVisibility(View.GONE);
            if (response.unHandleFeelingTome > 0) {
                //有人对我感兴趣未处理
                interestInMeUnhandledText.setVisibility(View.VISIBLE);
                boolean lengthMoreThan = response.unHandleFeelingTome > 9;
                interestInMeUnhandledText.setBackgroundResource(lengthMoreThan ? R.drawable.bg_prompt : R.drawable.bg_prompt_normal);
                interestInMeUnhandledText.setText(capCount(response.unHandleFeelingTome) + "");
            } else {
                if (response.feelingTome > 0) {
                    //有数量的话显示灰色
                    interestInMeCountText.setVisibility(View.VISIBLE);
                    interestInMeCountText.setText(response.feelingTome + "");
                }
            }

            //简历查看
            visitorUnhandledText.setVisibility(View.GONE);
            visitorCountText.setVisibility(View.GONE);
            if (response.recentVisitorCnt > 0) {
                //最近来访未处理
                visitorUnhandledText.setVisibility(View.VISIBLE);
                boolean lengthMoreThan = response.recentVisitorCnt > 9;
                visitorUnhandledText.setBackgroundResource(lengthMoreThan ? R.drawable.bg_prompt : R.drawable.bg_prompt_normal);
                visitorUnhandledText.setText(capCount(response.recentVisitorCnt) + "");
            } else {
                if (response.totalVisitorCnt > 0) {
                    //有数量的话显示灰色
                    visitorCountText.setVisibility(View.VISIBLE);
                    visitorCountText.setText(response.totalVisitorCnt + "");
                }
            }

            // A negative count marks a failed value. Each check calls setErrorMode, so the last
            // check decides the final layout. For example, a feedback count of -1 followed by a
            // follow-job count of 3 turns the error layout on and then off again. For job seekers,
            // subscribeCnt decides; for recruiters, interviewCnt does.
            if (response.jobApplyFeedBackCnt >= 0) {
                feedbackCountText.setText(String.valueOf(response.cInterviewCnt));
                if (response.cInterviewCnt > 0) {
                    feedbackIcon.setVisibility(View.VISIBLE);
                } else {
                    feedbackIcon.setVisibility(View.INVISIBLE);
                }
                setErrorMode(false);
            } else {
                feedbackIcon.setVisibility(View.INVISIBLE);
                setErrorMode(true);
            }
            if (response.followJobCnt >= 0) {
                collectCountText.setText(String.valueOf(response.followJobCnt));
                setErrorMode(false);
            } else {
                setErrorMode(true);
            }
            if (response.subscribeCnt >= 0) {
                subscriptionCountText.setText(String.valueOf(response.subscribeCnt));
                setErrorMode(false);
            } else {
                setErrorMode(true);
            }

            // Only recruiter accounts fill the three recruiter tab counts; the red dot shows only
            // for more than zero unread resumes.
            if (UserTypeManager.getInstance().isHr()) {
                if (response.unReadResumeCnt >= 0) {
                    unhandledPersonCountText.setText(response.unReadResumeCnt + "");
                    if (response.unReadResumeCnt > 0) {
                        unhandledPersonIcon.setVisibility(View.VISIBLE);
                    } else {
                        unhandledPersonIcon.setVisibility(View.INVISIBLE);
                    }
                    setErrorMode(false);
                } else {
                    unhandledPersonIcon.setVisibility(View.INVISIBLE);
                    setErrorMode(true);
                }
                if (response.postJobCnt >= 0) {
                    positionCountText.setText(response.postJobCnt + "");
                    setErrorMode(false);
                } else {
                    setErrorMode(true);
                }
                if (response.interviewCnt >= 0) {
                    interviewCountText.setText(response.interviewCnt + "");
                    setErrorMode(false);
                } else {
                    setErrorMode(true);
                }
            }

        } else {
            setErrorMode(true);
        }
    }


    /**
     * In error mode, both tab sets and the identity switch are hidden, leaving only the retry
     * layout. Otherwise recruiter accounts follow isHrMode with the switch visible, and every
     * other account always gets the normal layout with the switch hidden.
     */
    public void setErrorMode(boolean error) {
        if (error) {
            getNetworkErrorLayout().setVisibility(View.VISIBLE);
            getNormalLayout().setVisibility(View.GONE);
            getHrLayout().setVisibility(View.GONE);
            changeIdentityLayout.setVisibility(View.GONE);
        } else {
            getNetworkErrorLayout().setVisibility(View.GONE);
            if (UserTypeManager.getInstance().isHr()) {
                if (isHrMode) {
                    getNormalLayout().setVisibility(View.VISIBLE);
                    getHrLayout().setVisibility(View.GONE);
                    jobTitleText.setText(R.string.my_job);
                    changeIdentityText.setText(R.string.my_recruitment);
                    changeIdentityLayout.setVisibility(View.VISIBLE);
                } else {
                    getNormalLayout().setVisibility(View.GONE);
                    getHrLayout().setVisibility(View.VISIBLE);
                    jobTitleText.setText(R.string.my_recruitment);
                    changeIdentityText.setText(R.string.my_job);
                    changeIdentityLayout.setVisibility(View.VISIBLE);
                }
            } else {
                getNormalLayout().setVisibility(View.VISIBLE);
                getHrLayout().setVisibility(View.GONE);
                jobTitleText.setText(R.string.my_job);
                changeIdentityText.setText(R.string.my_recruitment);
                changeIdentityLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindProfileCard(ProfileCardInfo cardinfo) {
        if (cardinfo != null) {
            // A card whose uid does not match the current session's uid is ignored, so a cached
            // card from another account is never drawn. A matching card with an empty name shows
            // the error state.
            if (CytavoApp.getUid().equals(String.valueOf(cardinfo.getUid()))) {
                if (StringUtils.isEmpty(cardinfo.getName())) {
                    showProfileError();
                } else {
                    // Gender 1 picks the male placeholder; any other value picks the female one.
                    // The placeholder is used while loading and for an empty URL.
                    DisplayImageOptions mOptionsWithFadeInAnimation = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .showImageOnLoading(1 == cardinfo.getGender() ? R.drawable.icon_avatar_male : R.drawable.icon_avatar_female)
                            .showImageForEmptyUri(1 == cardinfo.getGender() ? R.drawable.icon_avatar_male : R.drawable.icon_avatar_female)
                            .imageScaleType(ImageScaleType.EXACTLY).build();
                    ImageLoader.getInstance().displayImage(cardinfo.getAvatarUrl(), avatarImage, mOptionsWithFadeInAnimation);
                    nameText.setText(cardinfo.getName());
                    // Joins the non-empty parts with " | ". School "A", an empty major and
                    // industry "B" give "A | B". An empty school with major "M" gives " | M", with
                    // a leading separator.
                    StringBuffer marks = new StringBuffer();
                    if (!StringUtils.isEmpty(cardinfo.getSchoolOrCorp())) {
                        marks.append(cardinfo.getSchoolOrCorp());
                    }
                    if (!StringUtils.isEmpty(cardinfo.getMajorOrPosition())) {
                        marks.append(" " + "| " + cardinfo.getMajorOrPosition());
                    }
                    if (!StringUtils.isEmpty(cardinfo.getPositionIndustryName())) {
                        marks.append(" " + "| " + cardinfo.getPositionIndustryName());
                    }

                    marksText.setText(marks.toString());
                    // The arrow shows only when the marks line has any text.
                    if (marks.length() > 0) {
                        goIcon.setVisibility(View.VISIBLE);
                    } else {
                        goIcon.setVisibility(View.GONE);
                    }
                    showProfileContent(); // 更新UI
                }
            }
        }
    }

    // 计数最多显示 99
    private int capCount(int count) {
        // For example, 150 becomes 99, while 99 and below pass through unchanged.
        return count > 99 ? 99 : count;
    }
}
