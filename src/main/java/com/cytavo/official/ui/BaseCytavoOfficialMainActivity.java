package com.cytavo.official.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.VideoCallManager;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.DatabaseCenter.UserDao;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.ad.InviteNotifier;
import com.cytavo.official.ad.ScreenAdManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedResponseBean;
import com.cytavo.official.bean.Cookie;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.GetSlideCountsRequestBean;
import com.cytavo.official.bean.GetSlideCountsResponseBean;
import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.bean.LbsZhiWeiLeiXingVisEVentBus;
import com.cytavo.official.bean.SanResponseBean;
import com.cytavo.official.bean.SanToVideo;
import com.cytavo.official.bean.ScanToHrJobsParamBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.manager.ChatManager;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.dialogs.AdSplashDialog;
import com.cytavo.official.dialogs.DialogManager;
import com.cytavo.official.dialogs.LeftFirstComingDialog;
import com.cytavo.official.dialogs.PermissionDialog;
import com.cytavo.official.eventbus.BaseProfileModifiedEvent;
import com.cytavo.official.eventbus.CardTypeChangedEvent;
import com.cytavo.official.eventbus.DashanInterestedEvent;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.eventbus.HidePrivacySettingHintEvent;
import com.cytavo.official.eventbus.IntentToDashanTabEvent;
import com.cytavo.official.eventbus.CyvaBexNetworkErrorEvent;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageUnreadCountUpdateEvent;
import com.cytavo.official.eventbus.NewInviteMsgEvent;
import com.cytavo.official.eventbus.PushRefreshEvent;
import com.cytavo.official.eventbus.RefreshCollectCountEvent;
import com.cytavo.official.eventbus.RefreshLeftDrawerEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.eventbus.UpdateLeftDrawerUserInfoEvent;
import com.cytavo.official.eventbus.UpdateUserInfoEvent2;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.init.RedBubbleManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.receivers.PushManager2;
import com.cytavo.official.util.AppUpdateManager;
import com.cytavo.official.util.WebUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.LogoutHelper;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.FragmentTabHostEx;
import com.cytavo.official.widget.MyScrollView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.draglayout.DragLayout;
import com.cytavo.official.widget.draglayout.DragRelativeLayout;
import com.google.gson.reflect.TypeToken;
import com.cyvabex.cloud.juscall.JusCallConfig;
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public abstract class BaseCytavoOfficialMainActivity extends BaseCustomTitleActivity
        implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_PHONE_STORAGE = 124;

    public static final String EXTRA_CONTACTS = "contacts";
    public static final String EXTRA_USER_PHONE = "userPhone";
    public static final String EXTRA_USER_ALIAS = "userAlias";
    public static final String EXTRA_USER_INFO = "userInfo";
    public static final int STATUS_OK = 200;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // DrawerLayout
    public DragLayout dragLayout;
    private MyScrollView chanceScrollView;
    private DragRelativeLayout dragMainLayout;
    private ImageView gradualTopImage, gradualBottomImage;
    private View currentPageView;

    private boolean drawerFirstOpen = true;
    private boolean firstResume = true;
    private long lastBackPressTime = 0L;
    public int defaultIndex = 0;
    private FrameLayout mainIndexLayout;
    public FragmentTabHostEx tabHost;
    private RadioGroup tabRadioGroup;
    public RadioButton[] tabButtons;
    private TextView messageCountWarn;
    private int currentIndex;
    public int currentSecondIndex = -1;
    public int messageIndex;
    private UserDao userManager;
    private User currentUser;

    private TextView nameView;
    private LinearLayout identityLayout;
    private TextView identityView;
    private CircleImageView avatarView;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private ImageView settingView;

    private LinearLayout slideLeftLayout;
    private View studentMenuView, workerMenuView;
    // 求职菜单区
    private RelativeLayout positionInterestedLayout;
    private TextView positionInterestedCountText;
    private LinearLayout fullTimeLayout;
    private LinearLayout internLayout;
    private LinearLayout partTimeLayout;
    private LinearLayout campusLayout;
    private LinearLayout careerTalkLayout;
    private LinearLayout companyLayout;
    private TextView fullTimeCountText;
    private TextView internCountText;
    private TextView partTimeCountText;
    private TextView campusCountText;
    private TextView careerTalkCountText;
    private TextView companyCountText;
    // 学生专属
    private View talkInterestedLayout;
    private TextView talkInterestedCountText;
    private View projectInterestedLayout;
    private TextView projectInterestedCountText;
    private RelativeLayout companyAttentiveLayout;
    private TextView companyAttentiveCountText;
    // 互动
    private RelativeLayout interestedLayout;
    private TextView interestedCountText;

    // 公用
    private GetMeResponseBean meResponse;
    private Typeface lightTypeface;

    public int userType;// 用户类型，0时显示学生菜单
    private static final int TYPE_PROFILE_COUNTS = 9999;
    private static final int TYPE_JOB_COUNTS = 9998;
    private static final int TYPE_RESUME_COUNTS = 9997;
    private static final int TYPE_SUBSCRIBE_COUNTS = 9996;

    // 获取统计数据
    private List<GetSlideCountsResponseBean.CountModel> slideCountList;
    private List<GetSlideCountsResponseBean.CountModel> slideCountsCache;

    private TextView meCountWarn;
    private SDKReceiver sdkReceiver;// SDK广播监听receiver
    private MManagerDao messageManagerDao;
    public int applyBackCount;

    public HttpManager2 appConfig;

    // 搭讪标签
    List<AccostLabsResponseBean.AccostLabsItem> accostLabs;

    public class SanRequestBean extends CommonParams {
        public String code;
    }


    private void initSlideMenuListeners() {

        tabRadioGroup.setOnCheckedChangeListener(this);
        dragLayout.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
                showGuideDialog();
                refreshSlideCounts();//获取左滑页面显示数量
                drawerFirstOpen = false;
                HashMap<String, String> map = new HashMap<String, String>();
                if (getCurrentTabIndex() == 1) {//职位TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_job_left) + "  职位tab");
                } else if (getCurrentTabIndex() == 2) {//校招TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_campus_left) + "  校招tab");
                } else if (getCurrentTabIndex() == 3) {//公司TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_company_left) + "  公司tab");
                } else if (getCurrentTabIndex() == 11) {//同行TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_profession_left) + "  同行tab");
                } else if (getCurrentTabIndex() == 12) {//同事TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_worker_left) + "  同事tab");
                } else if (getCurrentTabIndex() == 13) {//同学TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_classmate_left) + "  同学tab");
                } else if (getCurrentTabIndex() == 14) {//人才TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_hr_left) + "  人才tab");
                } else if (getCurrentTabIndex() == 15) {//同校TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_school_left) + "同校tab");
                } else if (getCurrentTabIndex() == 16) {//同专业TAB
                    map.put(getResources().getString(R.string.Slide_Left), getResources().getString(R.string.slide_major_left) + "  同专业tab");
                }
                EventTracker.onEvent(getApplicationContext(), getResources().getString(R.string.Slide_Left), map);

            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
                currentPageView = getCurrentPageView();
                if (currentPageView != null) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(currentPageView, 1 - percent);
                }
            }
        });

    }


    /**
     * 未查看条数
     */
    private void refreshMessageCount() {
        // 未查看招呼数
        messageUnreadCount = messageManagerDao.getNewMessageAllCount();
    }

    // 获取标签的请求
    public void requestAccostLabs() {
        CommonParams params = new CommonParams();
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        appConfig.post2(ApiUrls.accostLabsUrl, params, AccostLabsResponseBean.class, this, options);
    }

    /**
     * 请求常用的数据
     */
    private void requestMeCounts() {
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        appConfig.post2(ApiUrls.meCountsUrl, new CommonParams(), GetMeResponseBean.class, this, options);
    }

    private void requestMeProfileCounts() {
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        appConfig.post2(ApiUrls.meProfileCountsUrl, new CommonParams(), GetMeResponseBean.class, this, options);
    }

    private void checkProfileAndResume() {
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        CheckProfileAndResumeMergedRequestBean params = new CheckProfileAndResumeMergedRequestBean();
        params.uid = Integer.parseInt(CytavoApp.getUid());
        params.sid = 0;

        RequestManager.getInstance().post(ApiUrls.checkProfileAndResumeUrl, params, CheckProfileAndResumeMergedResponseBean.class, options, this, new ResponseHandler<CheckProfileAndResumeMergedResponseBean>() {
            @Override
            public void onSuccess(CheckProfileAndResumeMergedResponseBean response) {
                if (response != null) {
                    SimpleUserInfo simpleUserInfo = response.data;
                    if (simpleUserInfo != null && response.code == 0) {
                        updateLocalUser(mContext, simpleUserInfo);
                        UserInfoCache.saveUserInfo(getApplicationContext(), response.data);
                        if (CytavoApp.getInstance().loadingDialog == null || !CytavoApp.getInstance().loadingDialog.isShowing()) {
                            splashDialog.showResumePrompt(mContext);
                            //手机号是否拦截
                            if (response.data.isPhoneIntercept == 1) {
                                splashDialog.showMobileUnverify(mContext);
                            }
                        }
                        //  姓名异常框
                        if (response.data.isNoPass == 1) {
                            showNameIsNotApprovedDialog();
                        }
                    }
                }

            }
        });
    }

    /**
     * 用服务端返回的信息更新本地用户
     */
    private void updateLocalUser(Context context, SimpleUserInfo info) {
        AppPreferences.getInstance(context).setIsShare(info.isShare);
        UserDao dao = new DatabaseCenter(context).getUserDao();
        User user = dao.queryUser();
        user.setUserName(info.name);
        user.setAvatar(info.avatar);
        if (UserTypeManager.getInstance().getUserType() == 0) {
            user.setSchoolName(info.schoolOrCorp);
            user.setMajorName(info.majorOrPosition);
        } else {
            user.setCorpName(info.schoolOrCorp);
            user.setPosition(info.majorOrPosition);
        }
        dao.deleteAllUsers();
        dao.insertUser(user);
    }

    private void loadCookies() {
        List<Cookie> localCookies = DataCacheManager.getInstance(getApplicationContext()).selectAll(Cookie.class);
        if (!(localCookies == null || localCookies.isEmpty())) {
            WebUtil.setCookies(getApplicationContext(), localCookies);
        }
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        Type cookieListType = new TypeToken<ArrayList<Cookie>>() {
        }.getType();
        options.type = cookieListType;
        appConfig.post2(ApiUrls.cookiesUrl, new CommonParams(), Cookie.class, this, options);
    }

    /**
     * 公共点击事件
     */
    private void setClickListeners() {
        // 设置头像点击事件
        circleAvatarClick();
        chanceScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                gradualTopImage.setVisibility(View.VISIBLE);
                gradualBottomImage.setVisibility(View.VISIBLE);
                if (scrollView.isAtTop()) {
                    gradualTopImage.setVisibility(View.GONE);
                }
                if (scrollView.isAtBottom()) {
                    gradualBottomImage.setVisibility(View.GONE);
                }
            }
        });


        // 设置按钮点击事件
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
                dragLayout.close();
            }
        });
        projectInterestedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCollectActivity.class);
                intent.putExtra("currentTab", 1);
                intent.putExtra("collectProjectCounts", collectProjectCount);
                intent.putExtra("positionOrProject", "project");
                startActivity(intent);
            }
        });
        talkInterestedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomSubcribedActivity.class);
                intent.putExtra("type", "xuanjianghui_sign");
                startActivity(intent);
            }
        });

        positionInterestedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Job_like));
                Intent intent = new Intent(mContext, MyCollectActivity.class);
                intent.putExtra("currentTab", 0);
                intent.putExtra("collectPositionCounts", collectPositionCount);
                intent.putExtra("positionOrProject", "position");
                startActivity(intent);
                dragLayout.close();
            }
        });
        fullTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Job_full));
                Intent intent = new Intent(mContext, PositionfilterUI.class);
                startActivity(intent);
                dragLayout.close();
            }
        });
        internLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Job_intern));
                Intent intent = new Intent(mContext, PracticefilterUI.class);
                startActivity(intent);
                dragLayout.close();
            }
        });

        partTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Job_part));
                Intent intent = new Intent(mContext, PartTimeFilterUI.class);
                startActivity(intent);
                dragLayout.close();
            }
        });

        if (campusLayout != null) {
            campusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Campus_all));
                    Intent intent = new Intent(mContext, ProjectfilterUI.class);
                    startActivity(intent);
                    dragLayout.close();

                }
            });
        }

        if (careerTalkLayout != null) {
            careerTalkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Talk_all));
                    Intent intent = new Intent(mContext, CareerTalkFilterUI.class);
                    startActivity(intent);
                    dragLayout.close();

                }
            });
        }
        companyAttentiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Company_like));
                Intent intent = new Intent(mContext, AttentionCorpActivity.class);
                startActivity(intent);
                dragLayout.close();
            }
        });
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Company_all));
                Intent intent = new Intent(mContext, HotRecruitCompanyActivity.class);
                startActivity(intent);
                dragLayout.close();
            }
        });
        interestedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Meet_like));
                Intent intent = new Intent(mContext, DashanActivityNew.class);
                intent.putExtra("currentType", 2);
                startActivity(intent);
                dragLayout.close();

            }
        });
    }


    /**
     * 头像点击进入简历
     */
    private void circleAvatarClick() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ResumeActivity.class);
                mContext.startActivity(intent);
                dragLayout.close();
            }
        });
    }

    /**
     * 初始化侧边栏
     */
    private void initSlideMenuViews() {
        imageLoader = ImageLoader.getInstance();

        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // 侧边栏
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        identityLayout = (LinearLayout) findViewById(R.id.ll_shenfen);
        identityView = (TextView) findViewById(R.id.tv_shenfen);
        settingView = (ImageView) findViewById(R.id.iv_setting);

        // 左侧滑菜单区域
        slideLeftLayout = (LinearLayout) findViewById(R.id.layout_slide_left);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 确定显示的布局
        studentMenuView = inflater.inflate(R.layout.layout_slide_view_menu_student, null);
        workerMenuView = inflater.inflate(R.layout.layout_slide_view_menu_worker, null);
        currentUser = userManager.queryUser();
        UserTypeManager cfg = UserTypeManager.getInstance();
        userType = cfg.getUserType();
        if (userType == 0) {
            slideLeftLayout.addView(studentMenuView);
        } else {
            slideLeftLayout.addView(workerMenuView);
        }

        studentMenuView.setVisibility(View.GONE);
        workerMenuView.setVisibility(View.GONE);

        // 求职菜单区
        positionInterestedLayout = (RelativeLayout) findViewById(R.id.position_interested_layout);
        companyAttentiveLayout = (RelativeLayout) findViewById(R.id.company_attentive_layout);
        fullTimeLayout = (LinearLayout) findViewById(R.id.quanzhi_layout);
        internLayout = (LinearLayout) findViewById(R.id.shixi_layout);
        partTimeLayout = (LinearLayout) findViewById(R.id.jianzhi_layout);
        campusLayout = (LinearLayout) findViewById(R.id.xiaozhao_layout);
        careerTalkLayout = (LinearLayout) findViewById(R.id.xuanjianghui_layout);
        companyLayout = (LinearLayout) findViewById(R.id.company_layout);
        positionInterestedCountText = (TextView) findViewById(R.id.tv_position_interested_count);
        companyAttentiveCountText = (TextView) findViewById(R.id.tv_company_attentive_count);
        fullTimeCountText = (TextView) findViewById(R.id.tv_quanzhi);
        internCountText = (TextView) findViewById(R.id.tv_shixi);
        partTimeCountText = (TextView) findViewById(R.id.tv_jianzhi);
        campusCountText = (TextView) findViewById(R.id.tv_xiaozhao);
        careerTalkCountText = (TextView) findViewById(R.id.tv_xuanjianghui);
        companyCountText = (TextView) findViewById(R.id.tv_company);
        projectInterestedLayout = findViewById(R.id.project_interested_layout);
        talkInterestedLayout = findViewById(R.id.talk_interested_layout);
        projectInterestedCountText = (TextView) findViewById(R.id.tv_project_interested_count);
        talkInterestedCountText = (TextView) findViewById(R.id.tv_talk_interested_count);
        if (userType == 0) {
            projectInterestedLayout.setVisibility(View.VISIBLE);
            talkInterestedLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_stu_line_view).setVisibility(View.VISIBLE);
        } else {
            projectInterestedLayout.setVisibility(View.GONE);
            talkInterestedLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_stu_line_view).setVisibility(View.GONE);

        }

        // 今日机会
        interestedCountText = (TextView) findViewById(R.id.tv_interested_count);
        interestedLayout = (RelativeLayout) findViewById(R.id.interested_layout);
        chanceScrollView = (MyScrollView) findViewById(R.id.layout_slide_view_chance);
        gradualTopImage = (ImageView) findViewById(R.id.bg_gradual_top);
        gradualBottomImage = (ImageView) findViewById(R.id.bg_gradual_bottom);
        // 刷新用户信息
        refreshUserInfo();
        fullTimeCountText.setTypeface(lightTypeface);
        internCountText.setTypeface(lightTypeface);
        partTimeCountText.setTypeface(lightTypeface);
        if (campusCountText != null) {
            campusCountText.setTypeface(lightTypeface);
        }
        if (careerTalkCountText != null) {
            careerTalkCountText.setTypeface(lightTypeface);
        }
        companyCountText.setTypeface(lightTypeface);

        if (userType == 0) {
            gradualBottomImage.setVisibility(View.VISIBLE);
        } else {
            gradualBottomImage.setVisibility(View.GONE);
        }

        setClickListeners();
        // 初始化计数
        refreshSlideCounts();
    }

    /**
     * 调整红点数字的位置
     */
    private void adjustBadgeMargins() {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams meLayoutParams = (FrameLayout.LayoutParams) messageCountWarn.getLayoutParams();
        int eachTableWidth = screenWidth / tabCount;
        // 5个
        int messageMarginLeft = eachTableWidth * 3 + eachTableWidth / 2 + DensityUtil.dip2px(this, 17.0F) / 2;
        meLayoutParams.setMargins(messageMarginLeft, 0, 0, 0);
        messageCountWarn.setLayoutParams(meLayoutParams);

        int meMarginLeft = eachTableWidth * 4 + eachTableWidth / 2 + DensityUtil.dip2px(this, 29.0F) / 2;
        FrameLayout.LayoutParams messageLayoutParams = (FrameLayout.LayoutParams) meCountWarn.getLayoutParams();
        messageLayoutParams.setMargins(meMarginLeft, DensityUtil.dip2px(this, 5.0F), 0, 0);
        meCountWarn.setLayoutParams(messageLayoutParams);
    }

    /**
     * 未读总数（消息及侧边栏各项）
     */
    public int getUnreadSlideCount() {
        if (userType == 0) {
            return messageUnreadCount + applyBackCount + inviteCount + talentPoolCount + notificationCount + campusCount + talkCount;
        }
        return messageUnreadCount + applyBackCount + inviteCount + talentPoolCount + notificationCount;
    }

    private void updateBadgeCount() {
        int count = getUnreadSlideCount();


        if (count > 0) {
            if (messageCountWarn != null) {
                messageCountWarn.setVisibility(View.VISIBLE);
                if (count > 99) {
                    messageCountWarn.setText("99+");
                } else {
                    messageCountWarn.setText(String.valueOf(count));
                }
            }
        } else {
            if (messageCountWarn != null) {
                messageCountWarn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新侧边栏用户信息
     */
    private void refreshUserInfo() {
        currentUser = userManager.queryUser();
        imageLoader.displayImage(currentUser.getAvatar(), avatarView, avatarOptions);
        nameView.setText(currentUser.getUserName());
        if (currentUser != null) {
            String identity = currentUser.getShenFen();
            if (!(StringUtils.isEmpty(identity))) {
                int index = identity.indexOf('-');
                if (index >= 0) {
                    String s1 = identity.substring(0, index);
                    String s2 = identity.substring(index + 1);
                    identityView.setText(s1 + "." + s2);
                }
                identityLayout.setVisibility(View.VISIBLE);
            } else {
                identityLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 初始化TAB
     */
    private void initTabState() {
        // 加载tab状态
        initTabs();
        tabHost.setCurrentTab(currentIndex);
        selectTabByTag(tabHost.getCurrentTabTag());
        tabButtons[currentIndex].setChecked(true);
    }


    /**
     * 权限说明弹框，只显示一次
     */
    private void showPrivacyDialog() {
        if (!AppPreferences.getInstance(this).getAppPermissionDialogShow()) {
            PermissionDialog permissionDialog = new PermissionDialog(this);
            permissionDialog.setPositiveListener(view -> {
                phoneStateAndStorageTask();
            });
            permissionDialog.show();
            AppPreferences.getInstance(this).setAppPermissionDialogShow(true);
        }
    }

    private void showGuideDialog() {
        if (AppPreferences.getInstance(mContext).getFirstLeftComming()) {
            CytavoApp.getInstance().tipDialog = new LeftFirstComingDialog(mContext);
            CytavoApp.getInstance().tipDialog.show();
            CytavoApp.getInstance().tipDialog.setCanceledOnTouchOutside(true);
            AppPreferences.getInstance(mContext).disableFirstLeftComming();
        }
    }

    // 请求权限的时候用户选择禁止权限
    private void showPermissionDeniedDialog() {
        CustomDialog permissionDialog = new CustomDialog(this);
        permissionDialog.setMessage("您已禁止授予定位、存储和访问设备权限，可能会造成部分功能无法正常使用，如需使用请到设置中开启权限");
        permissionDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.setNegativeButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        permissionDialog.show();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mainIndexLayout = (FrameLayout) findViewById(R.id.mainIndex);
        tabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        tabButtons = createTabButtons();
        messageCountWarn = (TextView) findViewById(R.id.main_message_count_warn);
        meCountWarn = (TextView) findViewById(R.id.main_me_count_warn);
        // 添加Drawer
        dragLayout = (DragLayout) findViewById(R.id.drag_layout);
        dragMainLayout = (DragRelativeLayout) findViewById(R.id.drag_main_layout);
        centerLayout = (FrameLayout) findViewById(R.id.fl_center);
        dragLayout.setDragable(false);
    }

    /**
     * 切换Drawer的开启和关闭状态
     */
    public void toggleDrawer() {
        if (dragLayout.getStatus() == DragLayout.Status.Open) {
            dragLayout.close();
        } else {
            dragLayout.open();
        }
    }


    /**
     * 解除广播监听
     */
    public void unregisterSdkReceiver() {
        unregisterReceiver(actionReceiver);
    }

    /**
     * 获取统计数据
     */
    public void refreshSlideCounts() {
        List<GetSlideCountsResponseBean.CountModel> counts = RedBubbleManager.getInstance().getCounts();
        updateSlideCounts(counts);
    }


    /**
     * 获取公司的关注数
     */
    public int getCompanyAttentiveCount() {
        int attentiveCount = 0;
        if (!StringUtils.isEmpty(companyAttentiveCountText.getText().toString())) {
            attentiveCount = Integer.parseInt(companyAttentiveCountText.getText().toString());
        }
        return attentiveCount;
    }

    public List<GetSlideCountsResponseBean.CountModel> getSlideCountList() {
        return slideCountList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1000) {
            // 简历修改成功
            EventBus.getDefault().post(new ResumeChangedEvent());
        }
        if (requestCode == 1) {
            if (data != null) {
                String response = data.getStringExtra("result");
                if (response != null) {
                    handleScanResult(response);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (dragLayout.getStatus() == DragLayout.Status.Close) {
            List<View> views = getTabViews();
            if (views != null && views.size() != 0) {
                for (View view : views) {
                    if (view != null) {
                        com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0f);
                    }
                }
            }
        }
        onTabChecked(checkedId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_cytavo_main_layout);
        setSwipeBackEnable(false);

        UserTypeManager cfg = UserTypeManager.getInstance();
        cfg.load();
        boolean fromRegist = getIntent().getBooleanExtra("from_register", false);
        cfg.setLoaded(fromRegist);

        defaultIndex = getDefaultTabIndex();
        appConfig = CytavoApp.getInstance().requestQueue;

        messageManagerDao = DaoUtils.getManagerDao(getApplicationContext());
        // 初始化push
        PushManager2.getInstance(this).initialize();

        if (getIntent() != null) {
            // 加载当前tab index
            currentIndex = getIntent().getIntExtra("mIndex", defaultIndex);
            currentSecondIndex = getIntent().getIntExtra("mSecondIndex", -1);
            messageIndex = getIntent().getIntExtra("message_index", -1);

            if (getIntent().getBooleanExtra("com.cytavo.official.from.notification", false)) {
                LastPushMessageResponseBean message = (LastPushMessageResponseBean) getIntent().getSerializableExtra("LastPushMessageResponseBean");
                if (message != null) {
                    NetworkUtils.reportPushEvent(this, message.getType(), message.getTag(), 0, this);
                }
            }
        }

        List<GetMeResponseBean> localMeResponseList = DataCacheManager.getInstance(getApplicationContext()).selectAll(GetMeResponseBean.class);
        if (localMeResponseList != null && localMeResponseList.size() > 0) {
            meResponse = localMeResponseList.get(0);
        }
        userManager = new DatabaseCenter(getApplicationContext()).getUserDao();
        currentUser = userManager.queryUser();

        AssetManager mgr = getApplicationContext().getAssets();// 得到AssetManager
        Typeface thinTypeface = Typeface.createFromAsset(mgr, "fonts/Roboto-Thin.ttf");
        lightTypeface = Typeface.createFromAsset(mgr, "fonts/Roboto-Light.ttf");
        splashDialog = new DialogManager();
        // 注册广播监听
        registerSdkReceiver();
        loadCookies();
        initViews();
        initTabState();
        // 设置红点数字位置
        adjustBadgeMargins();
        initSlideMenuViews();
        // 添加侧滑菜单Drawer
        initSlideMenuListeners();
        // 自动更新
        new AppUpdateManager(BaseCytavoOfficialMainActivity.this).checkUpdate("NewCytavoOfficialMainActivity");

        firstResume = true;
        if (UserTypeManager.getInstance().isHr()) {
            // HR 设置红点信息
            loadMeCounts();
        }

        UserTypeManager.getInstance().fetchUserType();
        requestAccostLabs();
        // 动画广告、邀请函
        ScreenAdManager.getInstance().fetchScreenAdWithCallback(mContext, new ScreenAdManager.ScreenAdCallback() {
            @Override
            public void onScreenAdReady(GuangGaoResponseBean.ScreenData splashData, GuangGaoResponseBean.InviteData inviteData) {
                showSplashAd(splashData, inviteData);
            }

            @Override
            public void onScreenAdSkipped(GuangGaoResponseBean.ScreenData splashData, GuangGaoResponseBean.InviteData inviteData) {
                // 按需显示邀请函
                if (inviteData != null) {
                    adView = new InviteNotifier(centerLayout, inviteData);
                    adView.showIfNeeded();
                }
            }
        });
        checkProfileAndResume();

        RedBubbleManager.getInstance().setListener(new RedBubbleManager.RedBubbleListener() {
            @Override
            public void onCountsUpdated() {
                updateSlideCounts(RedBubbleManager.getInstance().getCounts());
            }
        });
        IMManager.getInstance(getApplicationContext());
        showPrivacyDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSdkReceiver();
        VideoCallManager.unregisterCallReceiver(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsZhiWeiLeiXingVisEVentBus content) {
        if (content.flag == 1) {
            mainIndexLayout.setVisibility(View.GONE);
        } else {
            mainIndexLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dragLayout.getStatus() == DragLayout.Status.Open) {
                dragLayout.close();
                return true;
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastFactory.showToast(getApplicationContext(), getResources().getString(R.string.quit_tips));
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    LogoutHelper.clearProfile();
                }
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int mindex = -1;
        int mSecondIndex = -1;
        setIntent(intent);
        if (getIntent() != null) {
            int currentTabindex = tabHost.getCurrentTab();// 底部tab当前选中项
            int dayuling = getIntent().getIntExtra("dayuling", 0);// 是否来源于大于灵,0表示不是
            if (currentTabindex > 0 && (dayuling > 0)) {
                mindex = getIntent().getIntExtra("mIndex", defaultIndex);
                mSecondIndex = getIntent().getIntExtra("mSecondIndex", -1);
            } else {
                mindex = getIntent().getIntExtra("mIndex", defaultIndex);
                mSecondIndex = getIntent().getIntExtra("mSecondIndex", -1);
                messageIndex = getIntent().getIntExtra("message_index", 0);
                if (getIntent().getBooleanExtra("com.cytavo.official.from.notification", false)) {
                    LastPushMessageResponseBean message = (LastPushMessageResponseBean) getIntent().getSerializableExtra("LastPushMessageResponseBean");
                    if (message != null) {
                        NetworkUtils.reportPushEvent(this, message.getType(), message.getTag(), 0, this);
                    }
                }
            }

        }

        if (mindex > -1) {
            currentIndex = mindex;
            tabHost.setCurrentTab(currentIndex);

            tabButtons[currentIndex].setChecked(true);
        }
        if (mSecondIndex > -1) {
            currentSecondIndex = mSecondIndex;
            if (currentSecondIndex == 1) {
                openProjectTab();
            } else if (currentSecondIndex == 2) {
                openTalkTab();
            }
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //用户永久拒绝过权限时，提示去设置中开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDeniedDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            onFirstResume();
            loadMeAndStats();
            if (UserTypeManager.getInstance().isHr()) {
                loadMeCounts();
            }
        }
        firstResume = false;
        // 获取统计数字
        updateSlideCounts(RedBubbleManager.getInstance().getCounts());

        currentPageView = getCurrentPageView();
        if (dragLayout.getStatus() == DragLayout.Status.Open) {
            if (currentPageView != null) {
                com.nineoldandroids.view.ViewHelper.setAlpha(currentPageView, 0f);
            }
        } else if (dragLayout.getStatus() == DragLayout.Status.Close) {
            if (currentPageView != null) {
                com.nineoldandroids.view.ViewHelper.setAlpha(currentPageView, 1f);
            }
        }

        refreshMessageCount();
        updateBadgeCount();
    }

    public GetMeResponseBean getMeResponse() {
        return meResponse;
    }

    @AfterPermissionGranted(REQUEST_CODE_PHONE_STORAGE)
    public void phoneStateAndStorageTask() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            CytavoApp.initPreferences();
            // 初始化Justalk
            initJusCall();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_PHONE_STORAGE, PERMISSIONS)
                    .setRationale(getString(R.string.rationale_phone_state_ask))
                    .setNegativeButtonText("")
                    .setPositiveButtonText("确定")
                    .build());
        }
    }

    //网络请求我的数据
    public void loadMeCounts() {
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.meUrl, new CommonParams(), GetMeResponseBean.class, options, this, new ResponseHandler<GetMeResponseBean>() {
            @Override
            public void onSuccess(GetMeResponseBean response) {
                //初始化
                if (meResponse == null) {
                    meResponse = new GetMeResponseBean();
                }
                meResponse.unReadResumeCnt = response.unReadResumeCnt;
                meResponse.postJobCnt = response.postJobCnt;
                meResponse.interviewCnt = response.interviewCnt;
                saveMeCounts(TYPE_RESUME_COUNTS);
            }

            @Override
            public void onFailed(String error) {
                //从本地获取
                List<GetMeResponseBean> localMeList = DataCacheManager.getInstance(getApplicationContext()).selectAll(GetMeResponseBean.class);
                if (localMeList != null && localMeList.size() > 0) {
                    meResponse = localMeList.get(0);
                } else {
                    showLoadError(true);
                }
            }

            @Override
            public void onNoNet() {
                //从本地获取
                List<GetMeResponseBean> localMeList = DataCacheManager.getInstance(getApplicationContext()).selectAll(GetMeResponseBean.class);
                if (localMeList != null && localMeList.size() > 0) {
                    meResponse = localMeList.get(0);
                } else {
                    showLoadError(true);
                }
            }
        });


    }

    public void loadMeAndStats() {
        requestMeProfileCounts();
        requestMeCounts();
    }

    //网络请求的消息提醒
    public void requestSlideCounts() {
        GetSlideCountsRequestBean params = new GetSlideCountsRequestBean();
        StringBuffer typesBuffer = new StringBuffer();
        if (userType == 0) {
            int[] types = new int[]{1, 8, 11, 3, 16, 21, 22, 23};
            for (int i = 0; i < types.length; i++) {
                typesBuffer.append(types[i] + ",");
            }
        } else {
            int[] types = new int[]{3, 1, 16, 21, 22, 23};
            for (int i = 0; i < types.length; i++) {
                typesBuffer.append(types[i] + ",");
            }
        }
        params.setTypes(typesBuffer.toString());
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.slideCountsUrl, params, GetSlideCountsResponseBean.class, options, this, new ResponseHandler<GetSlideCountsResponseBean>() {
            @Override
            public void onSuccess(GetSlideCountsResponseBean response) {
                if (response.code == 0) {
                    if (response.getCountList() != null && !response.getCountList().isEmpty()) {
                        updateSlideCounts(response.getCountList());
                    }
                }
            }
        });
    }

    protected void initJusCall() {
        try {
            if (LoginDelegate.init(this, "YOUR_CYVABEX_APP_KEY") == 1) {
                JusCallConfig.setCapacityEnabled("check_float_window_permission", false);
                MtcCallDelegate.init(this);
                JusCallConfig.setBackIntentAction("com.cyvabex.cloud.sample.call.action.backfromcall");
                VideoCallManager.registerCallReceivers(mContext);
                VideoCallManager.login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播监听
     */
    public void registerSdkReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("to_message_fragemt_action");
        iFilter.addAction("to_message_fragemt_notify_action");
        iFilter.addAction("to_me_fragemt_action");
        registerReceiver(actionReceiver, iFilter);
    }

    /**
     * 处理扫码结果
     */
    private void handleScanResult(String response) {
        showLoadingDialog();
        SanRequestBean sanParams = new SanRequestBean();
        sanParams.code = response;
        RequestManager.getInstance().post(ApiUrls.sanUrl, sanParams, SanResponseBean.class, null, mContext, new ResponseHandler<SanResponseBean>() {
            @Override
            public void onSuccess(SanResponseBean sanResponse) {
                if (sanResponse != null) {
                    if (sanResponse.code == 0 && sanResponse.data != null && sanResponse.data.paramJson != null) {
                        if (sanResponse.data.type == 1) {
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setMessage("您将向对方发起视频面试");
                            dialog.setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("确定", false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SanToVideo content = sanResponse.getContent(SanToVideo.class);
                                    if (content != null) {
                                        if (content.code == 0) {
                                            VideoCallManager.startVideoInterviewWith(String.valueOf(content.receiverUid), content.receiverName, mContext);
                                        } else {
                                            if (!StringUtils.isEmpty(sanResponse.data.msg)) {
                                                ToastFactory.showToast(mContext, sanResponse.data.msg);
                                            }
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (sanResponse.data.type == 2) {
                            if (!TextUtils.isEmpty(sanResponse.data.msg)) {
                                ToastFactory.showToast(mContext, sanResponse.data.msg);
                            }
                        } else if (sanResponse.data.type == 3) {
                            ScanToHrJobsParamBean content = sanResponse.getContent(ScanToHrJobsParamBean.class);
                            if (content != null) {
                                Intent intent = new Intent(mContext, HrJobsActivity.class);
                                intent.putExtra("uid", content.uid);
                                intent.putExtra("name", content.name);
                                startActivity(intent);
                            }
                        } else {
                            openScanResult(response);
                        }
                    } else {
                        openScanResult(response);
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                closeLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onNoNet() {
                closeLoadingDialog();
            }
        });
    }

    // 记录本地
    private void saveMeCounts(int flag) {
        if (meResponse != null) {
            GetMeResponseBean me = null;
            List<GetMeResponseBean> localMeResponseList = DataCacheManager.getInstance(getApplicationContext()).selectAll(GetMeResponseBean.class);
            if (!(localMeResponseList == null || localMeResponseList.size() == 0)) {
                me = localMeResponseList.get(0);
            }
            if (me == null) {
                DataCacheManager.getInstance(getApplicationContext()).saveOrUpdate(GetMeResponseBean.class, meResponse);
            } else {
                if (flag == TYPE_PROFILE_COUNTS) {
                    me.followCorpCnt = meResponse.followCorpCnt;
                    me.friendsCnt = meResponse.friendsCnt;// 新增关系数
                    me.unHandleFriendsCnt = meResponse.unHandleFriendsCnt;// 待处理关系请求数
                    me.unHandleJobInvitationCnt = meResponse.unHandleJobInvitationCnt;
                    me.recentVisitorCnt = meResponse.recentVisitorCnt;
                    me.totalVisitorCnt = meResponse.totalVisitorCnt;
                    me.bothFeeling = meResponse.bothFeeling;
                    me.feelingTome = meResponse.feelingTome;
                    me.unHandleFeelingTome = meResponse.unHandleFeelingTome;
                    me.feelingProjectCnt = meResponse.feelingProjectCnt;
                    me.signScheduleCnt = meResponse.signScheduleCnt;
                    me.myFeelingCnt = meResponse.myFeelingCnt;
                    DataCacheManager.getInstance(getApplicationContext()).saveOrUpdate(GetMeResponseBean.class, me);
                } else if (flag == TYPE_JOB_COUNTS) {
                    me.followJobCnt = meResponse.followJobCnt;
                    me.followProjectCnt = meResponse.followProjectCnt;
                    me.unHandleJobApplyFeedBack = meResponse.unHandleJobApplyFeedBack;
                    me.jobApplyFeedBackCnt = meResponse.jobApplyFeedBackCnt;
                    me.unHandleCommentCnt = meResponse.unHandleCommentCnt;
                    me.cInterviewCnt = meResponse.cInterviewCnt;
                    DataCacheManager.getInstance(getApplicationContext()).saveOrUpdate(GetMeResponseBean.class, me);
                } else if (flag == TYPE_RESUME_COUNTS) {
                    me.unReadResumeCnt = meResponse.unReadResumeCnt;
                    me.postJobCnt = meResponse.postJobCnt;
                    me.interviewCnt = meResponse.interviewCnt;
                    DataCacheManager.getInstance(getApplicationContext()).saveOrUpdate(GetMeResponseBean.class, me);
                } else if (flag == TYPE_SUBSCRIBE_COUNTS) {
                    me.subscribeCnt = meResponse.subscribeCnt;
                    DataCacheManager.getInstance(getApplicationContext()).saveOrUpdate(GetMeResponseBean.class, me);
                }
            }
            int jobApplyMsgCount = meResponse.unHandleCommentCnt;
            int newFriendsCount = meResponse.unHandleFriendsCnt;
            int unHandleCount = 0;
            if (meResponse.recentVisitorCnt >= 0) {
                unHandleCount = meResponse.recentVisitorCnt;
            }
            int jobApplyCount = 0;
            if (meResponse.unHandleJobApplyFeedBack >= 0) {
                jobApplyCount = meResponse.unHandleJobApplyFeedBack;
            }

            int interviewCount = 0;
            if (meResponse.cInterviewCnt >= 0) {
                interviewCount = meResponse.cInterviewCnt;
            }

            int unReadResumePop = 0;
            if (meResponse.unReadResumeCnt >= 0) {
                unReadResumePop = meResponse.unReadResumeCnt;
            }
            int dashanCount = 0;

            if (meResponse.unHandleFeelingTome >= 0) {
                dashanCount = meResponse.unHandleFeelingTome;
            }

            if (UserTypeManager.getInstance().isHr()) {
                totalMeBadge = unHandleCount + jobApplyCount + unReadResumePop;
            } else {
                totalMeBadge = unHandleCount + interviewCount + dashanCount;
            }
            if (totalMeBadge > 0) {
                meCountWarn.setVisibility(View.VISIBLE);
            } else {
                meCountWarn.setVisibility(View.GONE);
            }
        } else {
            meCountWarn.setVisibility(View.GONE);
        }

        //更新显示
        updateMeView(meResponse);
    }

    public void selectTabByTag(String tag) {
        resetTabState();
        showTabFragment(tag);
    }

    public void setCurrentTabByTag(String tag) {
        tabHost.setCurrentTabByTag(tag);
        if (tabHost.getCurrentTab() < tabButtons.length) {
            tabButtons[tabHost.getCurrentTab()].setChecked(true);
        }
    }

    public void openMenu() {
        dragLayout.open();
    }

    /**
     * 消息列表下拉刷新后更新未读数
     */
    public void onConversationListRefresh() {
        refreshMessageCount();
        updateBadgeCount();
    }

    public void closeDrawer() {
        if (dragLayout.getStatus() == DragLayout.Status.Open) {
            dragLayout.close();
        }
    }

    public abstract void initTabs();

    public abstract void showTabFragment(String tag);

    public abstract void onBroadcastAction(String action);

    public abstract void showLoadError(boolean b);

    public abstract void onTabChecked(int checkedId);

    public abstract void resetTabState();

    public abstract List<View> getTabViews();

    public abstract View getCurrentPageView();

    public abstract int getDefaultTabIndex();

    public abstract int getCurrentTabIndex();

    public abstract void updateMeView(GetMeResponseBean response);




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<Cookie> container) {
        if (container != null && container.requestParams.posterClass == getClass() && container.requestParams.url.equals(ApiUrls.cookiesUrl)) {
            if (!(container.responseList == null || container.responseList.isEmpty())) {
                DataCacheManager.getInstance(getApplicationContext()).insert(Cookie.class, container.responseList, true);
                WebUtil.setCookies(getApplicationContext(), container.responseList);
            }
        }
    }

    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();

            if (s.equals("permission check error")) {
            } else if (s.equals("network error")) {
            }
        }
    }


    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            onBroadcastAction(action);

        }
    };
    DialogManager splashDialog;
    private int messageUnreadCount;
    public int inviteCount;
    public int talentPoolCount;
    public int campusCount;
    public int talkCount;
    private int collectProjectCount;
    private int collectPositionCount;
    public int interestedCount;
    public int visitorCount;
    public int notificationCount;
    private InviteNotifier adView;
    // 邀请函布局
    private FrameLayout centerLayout;
    private int totalMeBadge;//底部未处理红点

    private final int tabCount = 5;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushRefreshEvent event) {
        currentIndex = event.mIndex;
        messageIndex = event.mMessageIndex;

        tabHost.setCurrentTab(currentIndex);
        tabButtons[currentIndex].setChecked(true);
    }

    public void addMessageCount(int add) {
        messageUnreadCount += add;
        updateBadgeCount();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        if (response != null) {
            RequestConfig requestParams = response.requestParams;
            if (requestParams != null && requestParams.url != null) {
                if (getClass() == requestParams.posterClass && requestParams.url.equals(ApiUrls.flagUpdateUrl) && response.code == 0) {
                    AppPreferences.getInstance(this).markFlagUpdated();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetMeResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.code == 0) {
                if (meResponse == null) {
                    meResponse = new GetMeResponseBean();
                }
                if (ApiUrls.meProfileCountsUrl.equals(response.requestParams.url)) {

                    meResponse.followCorpCnt = response.followCorpCnt;
                    meResponse.friendsCnt = response.friendsCnt;// 新增关系数
                    meResponse.unHandleFriendsCnt = response.unHandleFriendsCnt;// 待处理关系请求数
                    meResponse.unHandleJobInvitationCnt = response.unHandleJobInvitationCnt;
                    meResponse.recentVisitorCnt = response.recentVisitorCnt;
                    meResponse.totalVisitorCnt = response.totalVisitorCnt;
                    meResponse.bothFeeling = response.bothFeeling;
                    meResponse.feelingTome = response.feelingTome;
                    meResponse.unHandleFeelingTome = response.unHandleFeelingTome;
                    meResponse.feelingProjectCnt = response.feelingProjectCnt;
                    meResponse.signScheduleCnt = response.signScheduleCnt;
                    meResponse.myFeelingCnt = response.myFeelingCnt;
                    saveMeCounts(TYPE_PROFILE_COUNTS);
                } else

                    // 获取常用数据
                    if (ApiUrls.meCountsUrl.equals(response.requestParams.url)) {
                        meResponse.followJobCnt = response.followJobCnt;
                        meResponse.followProjectCnt = response.followProjectCnt;
                        meResponse.unHandleJobApplyFeedBack = response.unHandleJobApplyFeedBack;
                        meResponse.jobApplyFeedBackCnt = response.jobApplyFeedBackCnt;
                        meResponse.unHandleCommentCnt = response.unHandleCommentCnt;
                        meResponse.cInterviewCnt = response.interviewCnt;
                        saveMeCounts(TYPE_JOB_COUNTS);
                    }
            }
        }
    }


    private void updateSlideCounts(List<GetSlideCountsResponseBean.CountModel> cacheCountList) {
        if (cacheCountList == null || cacheCountList.size() == 0) {
            return;
        }
        for (GetSlideCountsResponseBean.CountModel model : cacheCountList) {

            switch (model.getType()) {
                case 1://邀请面试
                    inviteCount = model.getNewCount();
                    break;
                case 3://简历投递数
                    applyBackCount = model.getNewCount();
                    break;
                case 21://谁看过我
                    visitorCount = model.getNewCount();
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.recentVisitorCnt = model.getNewCount();
                    meResponse.totalVisitorCnt = model.getTotalCount();
                    saveMeCounts(TYPE_PROFILE_COUNTS);
                    break;

                case 22:
                    notificationCount = model.getNewCount();
                    break;
                case 16:
                    interestedCount = model.getNewCount();
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.unHandleFeelingTome = model.getNewCount();
                    meResponse.feelingTome = model.getTotalCount();
                    saveMeCounts(TYPE_PROFILE_COUNTS);
                    break;
                case 8://校招
                    campusCount = model.getNewCount();
                    break;
                case 23://人才池
                    talentPoolCount = model.getNewCount();
                    break;
                case 11://宣讲会
                    talkCount = model.getNewCount();
                    break;

                default:
                    break;
            }

        }
        // 发送EventBus
        MessageUnreadCountUpdateEvent event = new MessageUnreadCountUpdateEvent();
        event.unread_count_applyback = applyBackCount;
        event.unread_count_invite = inviteCount;
        event.unread_count_interest = interestedCount;
        event.unread_count_recent = visitorCount;
        event.unread_count_campus = campusCount;
        event.unread_count_talk = talkCount;
        event.unread_count_notification = notificationCount;
        event.unread_count_talent_pool = talentPoolCount;
        EventBus.getDefault().post(event);

        updateBadgeCount();


        // 保存数字
        slideCountsCache = cacheCountList;
        // 发送广播
        sendBroadcast(new Intent("get_unread_slide_count"));
        // 更新count显示
        for (GetSlideCountsResponseBean.CountModel model : cacheCountList) {
            switch (model.getType()) {
                case 2:
                    if (positionInterestedCountText == null) {
                        break;
                    }

                    // 职位兴趣的
                    collectPositionCount = model.getTotalCount();
                    positionInterestedCountText.setText("" + collectPositionCount);
                    if (collectPositionCount == 0) {
                        positionInterestedCountText.setVisibility(View.GONE);
                    } else if (collectPositionCount != 0) {
                        positionInterestedCountText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (fullTimeCountText == null) {
                        break;
                    }

                    fullTimeCountText.setText("" + model.getTotalCount());
                    break;
                case 6:
                    if (internCountText == null) {
                        break;
                    }

                    internCountText.setText("" + model.getTotalCount());
                    break;
                case 5:
                    if (partTimeCountText == null) {
                        break;
                    }

                    partTimeCountText.setText("" + model.getTotalCount());
                    break;
                case 7:
                    if (campusCountText == null) {
                        break;
                    }

                    campusCountText.setText("" + model.getTotalCount());
                    break;
                case 10:
                    if (careerTalkCountText == null) {
                        break;
                    }

                    careerTalkCountText.setText("" + model.getTotalCount());
                    break;
                case 14:
                    if (companyCountText == null) {
                        break;
                    }

                    companyCountText.setText("" + model.getTotalCount());
                    break;

                case 15:
                    if (companyAttentiveCountText == null) {
                        break;
                    }

                    companyAttentiveCountText.setText("" + model.getTotalCount());
                    if (model.getTotalCount() == 0) {
                        companyAttentiveCountText.setVisibility(View.GONE);
                    } else if (model.getTotalCount() != 0) {
                        companyAttentiveCountText.setVisibility(View.VISIBLE);
                    }
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.followCorpCnt = model.getTotalCount();
                    saveMeCounts(TYPE_PROFILE_COUNTS);
                    break;
                case 19:
                    if (projectInterestedCountText == null) {
                        break;
                    }

                    collectProjectCount = model.getTotalCount();
                    projectInterestedCountText.setText("" + collectProjectCount);
                    if (collectProjectCount <= 0) {
                        projectInterestedCountText.setVisibility(View.GONE);
                    } else if (model.getTotalCount() != 0) {
                        projectInterestedCountText.setVisibility(View.VISIBLE);
                    }
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.feelingProjectCnt = model.getTotalCount();
                    saveMeCounts(TYPE_PROFILE_COUNTS);
                    break;
                case 13:
                    if (talkInterestedCountText == null) {
                        break;
                    }

                    talkInterestedCountText.setText("" + model.getTotalCount());
                    if (model.getTotalCount() <= 0) {
                        talkInterestedCountText.setVisibility(View.GONE);
                    } else if (model.getTotalCount() != 0) {
                        talkInterestedCountText.setVisibility(View.VISIBLE);
                    }
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.signScheduleCnt = model.getTotalCount();
                    saveMeCounts(TYPE_PROFILE_COUNTS);

                    break;

                case 17:
                    if (interestedCountText != null) {
                        interestedCountText.setText("" + model.getTotalCount());
                        if (model.getTotalCount() == 0) {
                            interestedCountText.setVisibility(View.GONE);
                        } else if (model.getTotalCount() != 0) {
                            interestedCountText.setVisibility(View.VISIBLE);
                        }
                        if (meResponse == null) {
                            meResponse = new GetMeResponseBean();
                        }
                        meResponse.myFeelingCnt = model.getTotalCount();
                        saveMeCounts(TYPE_PROFILE_COUNTS);
                    }
                    break;
                case 18://双方感兴趣
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.bothFeeling = model.getTotalCount();
                    saveMeCounts(TYPE_PROFILE_COUNTS);
                    break;
                case 20:
                    if (meResponse == null) {
                        meResponse = new GetMeResponseBean();
                    }
                    meResponse.subscribeCnt = model.getTotalCount();
                    saveMeCounts(TYPE_SUBSCRIBE_COUNTS);
                    break;
                default:
                    break;
            }
        }

        RefreshCollectCountEvent event2 = new RefreshCollectCountEvent();
        event2.followJobCnt = collectPositionCount;
        event2.followProjectCnt = collectProjectCount;//学生
        EventBus.getDefault().post(event2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageArrivedEvent event) {
        if (event != null && event.requestId != 0) {
            if (messageUnreadCount <= 0 || event.index >= event.size - 1) {
                boolean isChatting = ChatManager.getChatManager().isChating(ImUtils.regroupFromId(event.msg));
                if (!isChatting) {
                    refreshMessageCount();
                    updateBadgeCount();
                }
            }
        }
    }

    private void openScanResult(String str) {
        String url = str;
        try {
            new URL(str);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        } catch (MalformedURLException e) {
            //不是url
            String sanResult = str;
            Intent intent = new Intent(mContext, ZxingEmptyActivity.class);
            intent.putExtra("sanresult", sanResult);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccostLabsResponseBean response) {
        if (response != null && response.requestParams != null) {
            if (getClass() == response.requestParams.posterClass) {
                if (response.getData() != null && response.getData().getLabs() != null) {
                    accostLabs = response.getData().getLabs();
                    AppPreferences.getInstance(this).saveAccostLabs(accostLabs);
                }
            }
        }

    }

    public void onFirstResume() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExperinceChangedEvent event) {
        if (event != null) {
            refreshExperience();
        }
    }

    public abstract void refreshExperience();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetSlideCountsResponseBean response) {
        if (response != null) {
            if (response.requestParams.posterClass == getClass()) {
                if (response.code == 0) {
                    if (response.requestParams.url.equals(ApiUrls.slideCountsUrl)) {
                        // 保存数字
                        slideCountsCache = response.getCountList();
                        // 发送广播
                        sendBroadcast(new Intent("get_unread_slide_count"));
                        // 更新count显示
                        if (response.getCountList() == null || response.getCountList().size() == 0) {
                            return;
                        }
                        for (int i = 0; i < response.getCountList().size(); i++) {
                            GetSlideCountsResponseBean.CountModel model = response.getCountList().get(i);
                            slideCountList = response.getCountList();
                            switch (model.getType()) {
                                case 2:
                                    // 职位兴趣的
                                    collectPositionCount = model.getTotalCount();
                                    positionInterestedCountText.setText("" + collectPositionCount);
                                    if (collectPositionCount == 0) {
                                        positionInterestedCountText.setVisibility(View.GONE);
                                    } else if (collectPositionCount != 0) {
                                        positionInterestedCountText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 4:
                                    fullTimeCountText.setText("" + model.getTotalCount());
                                    break;
                                case 6:
                                    internCountText.setText("" + model.getTotalCount());
                                    break;
                                case 5:
                                    partTimeCountText.setText("" + model.getTotalCount());
                                    break;
                                case 7:
                                    campusCountText.setText("" + model.getTotalCount());
                                    break;
                                case 10:
                                    careerTalkCountText.setText("" + model.getTotalCount());
                                    break;
                                case 14:
                                    companyCountText.setText("" + model.getTotalCount());
                                    break;
                                case 15:
                                    companyAttentiveCountText.setText("" + model.getTotalCount());
                                    if (model.getTotalCount() == 0) {
                                        companyAttentiveCountText.setVisibility(View.GONE);
                                    } else if (model.getTotalCount() != 0) {
                                        companyAttentiveCountText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 17:
                                    interestedCountText.setText("" + model.getTotalCount());
                                    if (model.getTotalCount() == 0) {
                                        interestedCountText.setVisibility(View.GONE);
                                    } else if (model.getTotalCount() != 0) {
                                        interestedCountText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 19:
                                    collectProjectCount = model.getTotalCount();
                                    projectInterestedCountText.setText("" + collectProjectCount);
                                    if (collectProjectCount <= 0) {
                                        projectInterestedCountText.setVisibility(View.GONE);
                                    } else if (model.getTotalCount() != 0) {
                                        projectInterestedCountText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 13:
                                    talkInterestedCountText.setText("" + model.getTotalCount());
                                    if (model.getTotalCount() <= 0) {
                                        talkInterestedCountText.setVisibility(View.GONE);
                                    } else if (model.getTotalCount() != 0) {
                                        talkInterestedCountText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 20:
                                    if (meResponse == null) {
                                        meResponse = new GetMeResponseBean();
                                    }
                                    meResponse.subscribeCnt = model.getTotalCount();
                                    saveMeCounts(TYPE_SUBSCRIBE_COUNTS);
                                    break;
                            }
                        }

                        RefreshCollectCountEvent event = new RefreshCollectCountEvent();
                        event.followJobCnt = collectPositionCount;
                        event.followProjectCnt = collectProjectCount;// 学生
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NewInviteMsgEvent event) {
        //邀请通知
        refreshSlideCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProfileModifiedEvent event) {
        slideLeftLayout.removeViewAt(8);
        initSlideMenuViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardTypeChangedEvent event) {
        if (event != null) {
            refreshUserInfo();
        }

    }

    public abstract RadioButton[] createTabButtons();

    public int getInitialTabIndex() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DashanInterestedEvent event) {
        refreshSlideCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegetSlideCountsEvent event) {// 重新获取统计数据
        if (event != null) {
            refreshSlideCounts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntentToDashanTabEvent event) {// 跳转到搭讪tab
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                tabButtons[1].performClick();
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(RequestHolder holder) {
        ToastFactory.showToast(BaseCytavoOfficialMainActivity.this, getResources().getString(R.string.network_error));
        if (holder == null || holder.params.posterClass != getClass()) {
            return;
        }
        List<GetMeResponseBean> localMeResponseList = DataCacheManager.getInstance(getApplicationContext()).selectAll(GetMeResponseBean.class);
        if (ApiUrls.meProfileCountsUrl.equals(holder.params.url)) {

            if (localMeResponseList != null && localMeResponseList.size() > 0) {
                meResponse = localMeResponseList.get(0);
            } else {
                showLoadError(true);
            }

        } else if (ApiUrls.meCountsUrl.equals(holder.params.url)) {
            if (localMeResponseList != null && localMeResponseList.size() > 0) {
                meResponse = localMeResponseList.get(0);
            } else {
                showLoadError(true);
            }
        } else if (ApiUrls.slideCountsUrl.equals(holder.params.url)) {
            if (localMeResponseList != null && localMeResponseList.size() > 0) {
                meResponse = localMeResponseList.get(0);
            } else {
                showLoadError(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent statusEvent) {
        switch (statusEvent.status) {
            case 0:
            case 1:
                break;
            case 2:
                // 请求出错时读取本地数据
                List<GetMeResponseBean> localMeResponseList = DataCacheManager.getInstance(getApplicationContext()).selectAll(GetMeResponseBean.class);

                if (ApiUrls.meProfileCountsUrl.equals(statusEvent.requestParams.url)) {
                    if (localMeResponseList != null && localMeResponseList.size() > 0) {
                        meResponse = localMeResponseList.get(0);
                    } else {
                        showLoadError(true);
                    }

                } else if (ApiUrls.meCountsUrl.equals(statusEvent.requestParams.url)) {
                    if (localMeResponseList != null && localMeResponseList.size() > 0) {
                        meResponse = localMeResponseList.get(0);
                    } else {
                        showLoadError(true);
                    }
                } else if (ApiUrls.slideCountsUrl.equals(statusEvent.requestParams.url)) {
                    if (localMeResponseList != null && localMeResponseList.size() > 0) {
                        meResponse = localMeResponseList.get(0);
                    } else {
                        showLoadError(true);
                    }
                }
                break;

        }
    }

    /**
     * 展示开屏动画
     *
     */
    private void showSplashAd(final GuangGaoResponseBean.ScreenData splashData, final GuangGaoResponseBean.InviteData inviteData) {
        if (splashData == null) {
            return;
        }

        CytavoApp.getInstance().loadingDialog = new AdSplashDialog(mContext, splashData);
        CytavoApp.getInstance().loadingDialog.show();
        CytavoApp.getInstance().loadingDialog.setCanceledOnTouchOutside(true);
        CytavoApp.getInstance().loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 闪屏关闭后按需显示邀请函
                if (inviteData != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adView = new InviteNotifier(centerLayout, inviteData);
                            adView.showIfNeeded();
                        }
                    }, inviteData.jumpTime * 1000);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateLeftDrawerUserInfoEvent event) {
        MProfile cUser = event.profile;
        if (cUser != null) {
            imageLoader.displayImage(cUser.getAvatar(), avatarView, avatarOptions);
            nameView.setText(cUser.getName());
            identityView.setText(cUser.getSchoolOrCorp() + "." + cUser.getMajorOrPosition());

            currentUser = userManager.queryUser();
            currentUser.setUserName(cUser.getName());
            currentUser.setAvatar(cUser.getAvatar());
            if (userType == 0) {
                currentUser.setSchoolName(cUser.getSchoolOrCorp());
                currentUser.setMajorName(cUser.getMajorOrPosition());
            } else {
                currentUser.setCorpName(cUser.getSchoolOrCorp());
                currentUser.setPosition(cUser.getMajorOrPosition());
            }
            userManager.deleteAllUsers();
            userManager.insertUser(currentUser);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HidePrivacySettingHintEvent event) {
        if (totalMeBadge > 0) {
            meCountWarn.setVisibility(View.VISIBLE);
        } else {
            meCountWarn.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent2 event) {
        nameView.setText(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshLeftDrawerEvent event) {
        refreshUserInfo();
    }

    public abstract void openProjectTab();

    public abstract void openTalkTab();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CyvaBexNetworkErrorEvent event) {
        ToastFactory.showToast(mContext, "当前网络已断开，用户可随时主动挂断");
    }
}
