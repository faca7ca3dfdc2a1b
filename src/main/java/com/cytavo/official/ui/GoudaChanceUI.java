/*
 * Runs a job-chance card screen. Cards come from a paged job-list request, a left swipe posts an
 * ignore request, a right swipe posts a collect request, and the title bar shows the remaining
 * count plus a dropdown of subscriptions and an optional temporary filter. Job-list, ignore and
 * request-error results arrive as EventBus events that are kept only when their poster class is
 * this screen, while collect results come back through a callback that posts to messageHandler.
 * The fields currentFilterKey, currentConditionType and currentTitle select the active list and
 * are shared by requestJobList, handleJobListResponse, loadChanceList and refreshPositionDropList.
 * When a temporary filter is not saved, its results are cached in DataCacheManager and pruned one
 * row per acted-on card, so that entry can be reloaded without a request.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.GoudaJobAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.GuideDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Gouda main page ui
 */
@SuppressLint("NewApi")
public class GoudaChanceUI extends BaseSwitchActivity {

    /**
     * 请求当前Job详情
     */
    private static final int REQUEST_JOB_INFO = 1111;
    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell which
     * screen returned: job details, the forced condition change after too many left swipes, or the
     * filter editor.
     */
    private static final int REQUEST_CONDITION_CHANGE = 2222;
    private static final int REQUEST_MODIFY_CONDITION = 3333;
    /**
     * The "what" codes for messageHandler. sendLikeRequest posts MSG_COLLECT_LOADING from onSend,
     * but no case handles it, so it ends in default and does nothing.
     */
    private static final int MSG_COLLECT_LOADING = 1001;
    private static final int MSG_COLLECT_RESULT = 1002;
    private static final int MSG_OTHER = 1003;
    private static final int MSG_NETWORK_ERROR = 1004;
    private static final int MSG_COLLECT_SUCCESS = 1005;
    private static final int MSG_COLLECT_FAILED = 1006;
    /**
     * Same number as the server's repeat-collect code in sendLikeRequest, which maps code -100 to
     * this message.
     */
    private static final int MSG_COLLECT_REPEAT = -100;
    /**
     * Posted when the collect call returns code 100, which shows the mutual-interest layer with
     * both avatars.
     */
    private static final int MSG_REFRESH_AVATARS = 100;
    /**
     * 页面Title
     */
    public static final String TITLE_KEY = "title";
    /**
     * 对应机会各种类型的关键字key
     */
    public static final String ALL_CHANCES_TITLE = "全部机会";
    /**
     * Title shown in the bar whenever currentFilterKey is ALL_CHANCES_TITLE; any other key shows
     * currentTitle instead.
     */
    public static final String CHANCE_TITLE = "机会";
    /**
     * Negative values kept in currentConditionType next to the filter types read from
     * subscriptions. ALL means the unfiltered list, TEMP an unsaved filter and SAVED a filter just
     * saved whose key is still a title rather than an id.
     */
    public static final int CONDITION_TYPE_ALL = -1;
    /**
     * Also serves as currentFilterKey while the unsaved temporary filter is active, and the code
     * checks for it to read cached cards and to keep totalJobCount.
     */
    public static final String TEMP_FILTER_KEY = "临时筛选条件";
    public static final int CONDITION_TYPE_TEMP = -2;
    public static final int CONDITION_TYPE_SAVED = -3;
    /**
     * Key of user's uid
     */
    public static final String UID_KEY = "uid";
    /**
     * Key of user's avatar url
     */
    public static final String AVATAR_KEY = "avatar";
    /**
     * Parent of the swipe view from the base class. handleJobListResponse makes it visible on
     * every job-list response.
     */
    ViewGroup switchContainer;
    /**
     * 当前the id of job info
     */
    private String currentJid;
    /**
     * 上一条the id of job info
     */
    private String pendingJid;
    /**
     * 当前职位类型
     */
    private int currentInfoType;
    /**
     * HR id
     */
    private int currentHrUid;
    /**
     * HR's avatar
     */
    private String currentHrAvatar;
    /**
     * HR's name
     */
    private String currentHrName;
    /**
     * Three empty states that handleJobListResponse picks by the server's resultStatus and
     * filterCount when a job list comes back empty.
     */
    View emptyNoneView;
    View emptyEmptyView;
    View emptyOverView;
    /**
     * Holds one-time flags (first visit, first left/right swipe, swipe shown today) that decide
     * whether a guide dialog appears. It is assigned in initView, so listeners must not run before
     * it.
     */
    AppPreferences chanceStore;
    /**
     * Set from the job-details result to an operation string. While it holds APPLY or COLLECT, the
     * next right exit skips the like request, and first-swipe guides are suppressed while it is
     * non-null.
     */
    private String pendingOperation;
    /**
     * Dropdown of filter entries, rebuilt by refreshPositionDropList; positionMask is the overlay
     * behind it, and its visibility is what marks the dropdown as open.
     */
    ViewGroup positionContainer;
    ViewGroup positionMask;
    TranslateAnimation showAnimation;
    TranslateAnimation hideAnimation;
    View titleLayout;
    /**
     * 机会Title
     */
    TextView positionTitleView;
    /**
     * 机会数量
     */
    TextView positionCountView;
    /**
     * Shown only when there is at least one subscription or a cached temporary filter, so the
     * dropdown cannot be opened with nothing to choose from.
     */
    ImageView listArrowView;
    /**
     * 职位条件筛选列表
     */
    ArrayList<MessageIndexBean> filterMessages;
    /**
     * 机会数量
     */
    int chanceCount;
    /**
     * Set when a child screen may have changed subscriptions. onResume reacts to it, and
     * loadChanceList clears it at the start so the reload runs once.
     */
    boolean needRefresh;
    /**
     * 筛选订阅是否匹配
     */
    boolean filterMatched;
    /**
     * 互相感兴趣的提示层
     */
    private LinearLayout interestedLayout;
    private CircleImageView interestedLeftAvatar;
    private CircleImageView interestedRightAvatar;
    private LinearLayout chatNowLayout;
    private LinearLayout nextLayout;
    private DisplayImageOptions imageOptions;
    /**
     * 左滑的次数
     */
    int swipeCount;
    /**
     * The status of result
     */
    int resultStatus;
    /**
     * 订阅条件数量
     */
    int filterCount;
    /**
     * 滑动次数上限（有订阅）
     */
    int slideLimitWithSub = 50;
    /**
     * 滑动次数上限（无订阅）
     */
    int slideLimitWithoutSub = 3;
    // 机会筛选图标
    private ImageView filterButton;
    /**
     * Filter returned by the condition editor. Once set, requestJobList copies its fields into
     * every later job-list request.
     */
    private FilterInfoBean currentFilter;
    /**
     * Cached temporary filters, re-read from DataCacheManager before the arrow is shown or hidden.
     */
    List<FilterInfoBean> filterList;
    LinearLayout leftBackLayout;
    /**
     * Key of the active list: ALL_CHANCES_TITLE, TEMP_FILTER_KEY, a subscription's filter id in
     * decimal, or a title right after saving. requestJobList parses it as a long only when it is
     * none of the fixed keys and the type is not SAVED.
     */
    String currentFilterKey = ALL_CHANCES_TITLE;
    /**
     * Passed to the condition screens so they open on the active condition, and checked to keep a
     * saved title key from being parsed as an id.
     */
    int currentConditionType = CONDITION_TYPE_ALL;
    String currentTitle = CHANCE_TITLE;
    /**
     * Set by the bottom buttons before the card exits, then read and cleared by the next exit
     * callback to choose which analytics event is logged: button versus swipe gesture.
     */
    private boolean ignoreClicked = false;
    private boolean likeClicked = false;
    // 是否有临时筛选
    private boolean hasTempFilter = false;
    // 是否筛选成功
    private int filterResult = -1;
    // 是否保存成订阅
    private int saveFlag = -1;
    /**
     * Registered for two update actions in registerUpdateReceiver and unregistered in onDestroy;
     * the two calls must stay paired.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    };
    /**
     * 全部机会条数
     */
    private int totalJobCount = -1;
    /**
     * 消息处理
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the looper of the thread that built the activity, which is the
            // main thread, so the network callbacks in sendLikeRequest post here instead of
            // touching views or showing toasts themselves.
            switch (msg.what) {
                /**
                 * 收藏成功
                 */
                case MSG_COLLECT_SUCCESS:
                    // 提示收藏成功
                    if (chanceStore.isResumeCollectSucceed()) {
                        // Clears the stored resume-collect-success flag when set, then always
                        // shows the success toast.
                        chanceStore.resetResumeCollectSucceed();
                    }
                    Toast.makeText(mContext, getString(R.string.coll_succuss), Toast.LENGTH_SHORT).show();
                    // 显示首次右滑引导
                    if (chanceStore.isFirstSwipeRight() && pendingOperation == null) {
                        chanceStore.resetFirstSwipeRight();
                        showRightSlideDialog();
                    }
                    // 从临时筛选缓存中删除第一条机会
                    if (hasTempFilter && saveFlag == 0) {
                        // While an unsaved temporary filter is active, each successful collect
                        // drops the first cached card and decrements totalJobCount, so a later
                        // loadCachedChances resumes past the cards already handled. For example,
                        // 30 cached cards with two likes leave 28 rows and a count of 28.
                        List<GoudaJobResponseBean> items = DataCacheManager.getInstance(mContext).selectAll(
                                GoudaJobResponseBean.class);
                        if (items != null && items.size() > 0) {
                            DataCacheManager.getInstance(mContext).delete(items.get(0), GoudaJobResponseBean.class);
                            totalJobCount--;
                        }
                    }
                    break;
                /**
                 * 收藏失败
                 */
                case MSG_COLLECT_FAILED:
                    Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
                    break;

                // Looks up arg1 to choose a follow-up: -200 and -100 show the incomplete-resume
                // dialog, 100 opens msg.obj as a URI, and 1 reports a repeat application; other
                // values do nothing.
                case MSG_COLLECT_RESULT:
                    switch (msg.arg1) {
                        /**
                         * 简历完整度比较低
                         */
                        case -200:
                        case -100:
                            showIncompleteResumeDialog();
                            break;

                        // msg.obj must be non-null here because toString is called on it, and the
                        // parsed URI is opened with ACTION_VIEW by whatever app handles it.
                        case 100:
                            Uri uri = Uri.parse(msg.obj.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                            break;
                        /**
                         * 重复投递
                         */
                        case 1:
                            showRepeatApplyDialog();
                            // Re-targets pendingJid at the current head so the next action does
                            // not reuse the job just rejected as a repeat.
                            pendingJid = currentJid;
                            break;
                    }
                    break;
                case MSG_REFRESH_AVATARS:
                    refreshInterestedAvatars();
                    break;
                // Used for both no-network and failure callbacks; it also closes any loading
                // dialog left open.
                case MSG_NETWORK_ERROR:
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                // Repeat collect: clears the stored flag, shows the repeat toast and, like a
                // success, may show the first right-swipe guide. Control then falls into default,
                // which only breaks.
                case MSG_COLLECT_REPEAT:
                    if (chanceStore.isResumeAlreadyCollected()) {
                        chanceStore.resetResumeAlreadyCollected();
                    }
                    Toast.makeText(mContext, getString(R.string.coll_repeat), Toast.LENGTH_SHORT).show();
                    // 显示首次右滑引导
                    if (chanceStore.isFirstSwipeRight() && pendingOperation == null) {
                        chanceStore.resetFirstSwipeRight();
                        showRightSlideDialog();
                    }
                default:
                    break;

            }
        }

    };

    /**
     * 从本地数据库加载机会列表
     */
    private void loadCachedChances() {

        // Reads the cards cached for the unsaved temporary filter and makes them the adapter list
        // without a network request. With no cached rows it only zeroes the count, and only when
        // the temporary key is active.
        items = (ArrayList<GoudaJobResponseBean>) DataCacheManager.getInstance(mContext).selectAll(
                GoudaJobResponseBean.class);
        if (items == null || items.size() == 0) {
            if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_KEY)) {
                chanceCount = 0;
                updateChanceCount();
            }
            return;
        } else {
            if (items.size() == 0) {
                if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_KEY)) {
                    chanceCount = 0;
                    updateChanceCount();
                }
                return;
            }
        }

        // 当前机会面板为临时筛选面板时，更新totalJobCount
        if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_KEY)) {
            // Uses totalJobCount, kept by cacheChanceList and the prune steps, as the count,
            // because cached rows carry no total of their own.
            chanceCount = totalJobCount;
            updateChanceCount();
        }
        // Cards are reset before the head fields are read, and refreshed afterwards, so the
        // adapter redraws from the new items list.
        resetCards();
        currentJid = getChanceList().get(0).getJid();
        pendingJid = currentJid;
        currentInfoType = getChanceList().get(0).getInfoType();
        currentHrUid = getChanceList().get(0).getHrUid();
        currentHrAvatar = getChanceList().get(0).getHrAvatar();
        currentHrName = getChanceList().get(0).getHrName();
        refreshCards();

        // 显示轮盘使用引导（主界面）
        if (chanceStore.isFirstComingGouda()) {
            // The guide is delayed one second and shown only on the first visit, after which the
            // flag is cleared inside the runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideDialog();
                    chanceStore.resetFirstComingGouda();
                }
            }, 1000);
        }

    }

    /**
     * 首次左滑忽略提示
     */
    private void showIgnorePostDialog() {
        // Shown once after the first successful ignore; failures while building the dialog are
        // logged through CrashHandler instead of being thrown.
        try {
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage(R.string.gouda_dialog_ignore_post_content);
            dialog.setTitle(R.string.gouda_dialog_ignore_post_title);
            dialog.setSingleButton(R.string.gouda_dialog_ignore_post_button, new OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * 刷新互相感兴趣的头像
     */
    private void refreshInterestedAvatars() {
        // Shows the user's own avatar on the left and currentHrAvatar on the right, then reveals
        // the mutual-interest layer; the two buttons bound in bindSwipeListeners hide it again.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(currentHrAvatar, interestedRightAvatar, imageOptions);
        imageLoader.displayImage(UserSession.currentUser.getAvatar(), interestedLeftAvatar, imageOptions);
        interestedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 轮盘使用引导
     */
    private void showGuideDialog() {

        final GuideDialog guideDialog = new GuideDialog(mContext);
        guideDialog.setGuideClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    /**
     * 显示/隐藏职位筛选下拉列表
     */
    private void toggleFilterDropdown() {
        // Toggles the dropdown. The cached filter list is re-read first so the arrow check uses
        // current data: with zero subscriptions and no cached temporary filter, the arrow is
        // hidden and nothing opens.
        filterList = DataCacheManager.getInstance(mContext).selectAll(FilterInfoBean.class);
        // 没有订阅或者没有筛选面板出现的情况，箭头不显示
        if (filterCount == 0 && (filterList == null || filterList.size() == 0)) {
            listArrowView.setVisibility(View.INVISIBLE);
            return;
        } else {
            listArrowView.setVisibility(View.VISIBLE);
        }
        // Builds the two animations on first use; later calls reuse them.
        initAnimations();
        // Mask visible means the dropdown is open, so this branch closes it. The hide animation's
        // end listener hides the mask afterwards.
        if (positionMask.getVisibility() == View.VISIBLE) {
            listArrowView.setImageResource(R.drawable.icon_list_open_switch);
            positionContainer.clearAnimation();
            positionContainer.setVisibility(View.VISIBLE);
            positionContainer.startAnimation(hideAnimation);
            // With no entries the container has nothing to slide, so the mask is hidden at once
            // rather than waiting for the animation end.
            if (positionContainer.getChildCount() == 0) {
                positionMask.setVisibility(View.GONE);
            }
        } else {
            listArrowView.setImageResource(R.drawable.icon_list_hide_switch);
            // The mask must be made visible before refreshPositionDropList, because that method
            // builds entries only while the mask is visible.
            positionMask.setVisibility(View.VISIBLE);
            refreshPositionDropList();
            positionContainer.clearAnimation();
            positionContainer.setVisibility(View.VISIBLE);
            positionContainer.startAnimation(showAnimation);

        }
    }

    /**
     * 显示简历不完整的dialog
     */
    private void showIncompleteResumeDialog() {
        try {
            // Offers three choices: collect anyway, which calls swipeRight and so goes through
            // onRightCardExit; complete the resume in a web view with sharing off; or cancel.
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_portfolio_incomplete);
            TextView tvFavor = (TextView) dialog.findViewById(R.id.tv_favor);
            TextView tvPerfect = (TextView) dialog.findViewById(R.id.tv_perfect);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tvFavor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    swipeRight();
                }
            });
            tvPerfect.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", "http://m.jobsite.example/resume/index");
                    intent.putExtra("hasShareBtn", false);
                    mContext.startActivity(intent);
                }
            });
            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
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
     * 显示右滑引导的dialog
     */
    private void showRightSlideDialog() {
        try {
            // One-button guide for the first right swipe, triggered from the collect success or
            // repeat messages.
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_gouda_chance_right_slide);
            TextView tvGo = (TextView) dialog.findViewById(R.id.tvGo);
            tvGo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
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
     * 初始化主界面的View
     */
    private void initView() {
        // Adds the base class's swipe view to the layout container and binds an adapter over the
        // current items list, with looping turned off.
        switchContainer = (ViewGroup) findViewById(R.id.layoutSwitch);
        switchContainer.addView(swipeView);
        setAdapter(new GoudaJobAdapter(mContext, items));
        setLoopEnabled(false);
        initEmptyViews();
        leftBackLayout = (LinearLayout) findViewById(R.id.ll_Left);
        // Uses the application context, so the preferences object does not hold this activity.
        chanceStore = AppPreferences.getInstance(mContext.getApplicationContext());
        positionMask = (ViewGroup) findViewById(R.id.layoutPositionMasking);
        positionContainer = (ViewGroup) findViewById(R.id.layoutPositionContainer);
        titleLayout = findViewById(R.id.layoutTitle);
        positionTitleView = (TextView) findViewById(R.id.tvPositionTitle);
        positionCountView = (TextView) findViewById(R.id.tvPositionCount);
        listArrowView = (ImageView) findViewById(R.id.ivListArrow);
        interestedLayout = (LinearLayout) findViewById(R.id.ll_interested_in_each_other);
        interestedLeftAvatar = (CircleImageView) findViewById(R.id.ivInterestedLeft);
        interestedRightAvatar = (CircleImageView) findViewById(R.id.ivInterestedRight);
        chatNowLayout = (LinearLayout) findViewById(R.id.ll_chat_now);
        nextLayout = (LinearLayout) findViewById(R.id.ll_gouda_next);

        // 机会筛选图标
        filterButton = (ImageView) findViewById(R.id.ivFilter);

        // Avatars show a placeholder while loading or when the URL is empty, are cached in memory
        // and on disk, and are decoded at the exact target size.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 绑定各种Listener
     */
    @SuppressLint("NewApi")
    private void bindSwipeListeners() {
        // Tapping a card opens its details and waits for REQUEST_JOB_INFO. If that screen returns
        // RESULT_OK, onActivityResult records its operation and swipes the card right.
        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

            /**
             * 当用户点击职位信息以后跳转到该职位信息的界面
             *
             * @param itemPosition
             * @param dataObject 点击的职位信息的内容
             */
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {

                // 统计首页卡片的使用次数
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_jd));

                GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;

                // 跳转到职位详情
                Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
                // The whole bean is passed, so the details screen needs no extra request to show
                // this card.
                intent.putExtra("bean", bean);
                intent.putExtra("whichActivity", "GoudaChanceUI");
                startActivityForResult(intent, REQUEST_JOB_INFO);
                overridePendingTransition(R.anim.activity_slide_up, 0);
            }
        });
        setCardSwipeListener(new CardSwipeListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onLeftCardExit(Object dataObject) {
                // When getCardCount is zero after this exit, the next page is requested with the
                // exited card's update time as the timestamp.
                int swipedPosition = getCardCount();
                if (!chanceStore.isSwipeShownToday()) {
                    chanceStore.markSwipeShownToday();
                }
                // ignoreClicked is consumed here, so a button press followed by a swipe logs only
                // one event.
                if (ignoreClicked) {
                    ignoreClicked = false;
                    // 统计左滑卡片连续使用
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_button_ignore));
                } else {
                    // 统计左滑卡片使用次数
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_left_ignore));
                }
                // Posts the ignore for pendingJid. The reply comes back as a BaseResponse event
                // handled further down.
                sendIgnoreRequest();
                if (swipedPosition == 0) {
                    requestJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
                // 刷新机会数量
                chanceCount--;
                updateChanceCount();
                // Only left exits count toward the swipe limit; right exits never increment
                // swipeCount.
                swipeCount++;
                // 滑动次数达到上限时提示修改条件
                if (chanceStore.isSpecialCardExpired()) {
                    // Applies only once the special card has expired. Status 1 or 3 uses the
                    // no-subscription limit and status 2 or 4 the subscription limit. With status
                    // 1 and a limit of 3, the third left exit makes swipeCount 3, resets it to 0
                    // and opens the condition-change screen.
                    if ((resultStatus == 1 && swipeCount >= slideLimitWithoutSub)
                            || ((resultStatus == 4 || resultStatus == 2) && swipeCount >= slideLimitWithSub)
                            || (resultStatus == 3 && swipeCount >= slideLimitWithoutSub)) {
                        swipeCount = 0;
                        Intent intent = new Intent(mContext, GoudaChanceChangeConditionUI.class);
                        intent.putExtra("current_condition_type", currentConditionType);
                        startActivityForResult(intent, REQUEST_CONDITION_CHANGE);
                    }
                }
            }

            /**
             * 滑动结束事件
             *
             * @param dataObject 被滑动的对象
             */
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onRightCardExit(Object dataObject) {
                // Right exit: like the left exit, it requests the next page when getCardCount is
                // zero and decrements the displayed count, but it does not touch swipeCount.
                int swipedPosition = getCardCount();
                if (!chanceStore.isSwipeShownToday()) {
                    chanceStore.markSwipeShownToday();
                }

                // 如果是待进行的触发， 则先处理简历 收藏或投递，不进行普通的右滑 like
                if ("APPLY".equals(pendingOperation) || "COLLECT".equals(pendingOperation)) {
                    // The operation was already handled on the details screen, so it is consumed
                    // here and no like request is sent for this card.
                    pendingOperation = null;
                } else {

                    if (likeClicked) {
                        likeClicked = false;
                        // 统计右滑卡片连续使用
                        EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_button_like));
                    } else {
                        // 统计右滑卡片使用次数
                        EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_right_like));
                    }
                    // Collects the job in pendingJid, and sendLikeRequest then moves pendingJid to
                    // currentJid.
                    sendLikeRequest(pendingJid);
                }
                if (swipedPosition == 0) {
                    requestJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
                // 刷新机会数量
                chanceCount--;
                updateChanceCount();
            }

            @Override
            public void removeFirstObjectInAdapter() {
                // Copies the new head card's id, type and HR fields into the current fields. When
                // no cards are left, they become null or -1, so later requests target nothing
                // stale.
                if (items.size() > 0) {
                    currentJid = getChanceList().get(0).getJid();
                    currentInfoType = getChanceList().get(0).getInfoType();
                    currentHrUid = getChanceList().get(0).getHrUid();
                    currentHrAvatar = getChanceList().get(0).getHrAvatar();
                    currentHrName = getChanceList().get(0).getHrName();
                } else {
                    currentJid = null;
                    currentInfoType = -1;
                    currentHrUid = -1;
                    currentHrAvatar = null;
                    currentHrName = null;
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }

        });

        setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The buttons only mark which exit event to log. The exit itself, with its ignore
                // or like request, comes from the swipe view's own callbacks.
                if (items == null || items.size() == 0) {
                    return;
                }
                int swipedPosition = getCardCount();
                // 没有卡片时不响应
                if (swipedPosition == 0) {
                    return;
                }
                if (!chanceStore.isSwipeShownToday()) {
                    chanceStore.markSwipeShownToday();
                }
                // Read and cleared by onLeftCardExit.
                ignoreClicked = true;
            }
        });

        setRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items == null || items.size() == 0) {
                    return;
                }
                int swipedPosition = getCardCount();
                // 没有卡片不能收藏
                if (swipedPosition == 0) {
                    return;
                }
                if (!chanceStore.isSwipeShownToday()) {
                    chanceStore.markSwipeShownToday();
                }
                // Read and cleared by onRightCardExit.
                likeClicked = true;
            }
        });

        leftBackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title logs an analytics event and opens or closes the dropdown.
        titleLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 统计左上角职位筛选的使用次数
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Card_select));
                toggleFilterDropdown();
            }
        });

        // Tapping the dim mask outside the dropdown closes it.
        positionMask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleFilterDropdown();
            }
        });
        // Opens a private chat with currentHrUid, the HR of the head card at the time of the tap.
        chatNowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                interestedLayout.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
                intent.putExtra("uid", currentHrUid);
                startActivity(intent);
            }
        });

        // Dismisses the mutual-interest layer and, when no operation is pending, clears the
        // first-right-swipe flag so that guide will not appear.
        nextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                interestedLayout.setVisibility(View.GONE);
                if (chanceStore.isFirstSwipeRight() && pendingOperation == null) {
                    chanceStore.resetFirstSwipeRight();
                }
            }
        });
        // Opens the filter editor with the active condition type. Its result is handled under
        // REQUEST_MODIFY_CONDITION.
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计筛选按钮的使用次数
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_filter_button));
                Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                intent.putExtra("current_condition_type", currentConditionType);
                startActivityForResult(intent, REQUEST_MODIFY_CONDITION);
            }
        });
    }

    /**
     * 重复投递的dialog
     */
    private void showRepeatApplyDialog() {
        try {
            // Shown when a collect result reports a repeat application; it only informs and has
            // one dismiss button.
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage("你已经申请过该职位，不能重复申请");
            dialog.setTitle("重复投递");
            dialog.setSingleButton("确定", new OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * 不喜欢(左滑卡片)
     */
    private void sendIgnoreRequest() {
        // The ignore targets pendingJid. The bean is also set as the request tag so it travels
        // with the request.
        IgnoreRequestBean ignoreRequestBean = new IgnoreRequestBean();
        ignoreRequestBean.id = pendingJid;
        ignoreRequestBean.infoType = currentInfoType;
        // 这里要赋值到pendingJid的原因是每滑一个，下一条jid就是当前currentJid
        RequestOptions opts = new RequestOptions();
        opts.tag = ignoreRequestBean;
        // Moves pendingJid to the current head so the next swipe targets the following card. With
        // cards A then B, and currentJid already moved to B, this sends A and leaves pendingJid at
        // B.
        pendingJid = currentJid;
        mHttpExecutor.post2(ApiUrls.JOB_BASE_URL + ApiUrls.IGNORE_JOB, ignoreRequestBean,
                BaseResponse.class, this, opts);

    }

    /**
     * 读取Intent传递过来的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing filterId extra gives key "0", which requestJobList sends as custom filter id
        // 0. If no subscription has that id, loadChanceList later falls back to all chances.
        currentFilterKey = "" + intent.getIntExtra("filterId", 0);
        currentTitle = intent.getStringExtra("SUBSCRIBED_TITLE");
    }

    /**
     * Listens for two update actions on mContext; onDestroy unregisters the same receiver.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_main_list");
        filter.addAction("action_update_gouda_job_status");
        mContext.registerReceiver(updateReceiver, filter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled. Android calls this before onResume, so a needRefresh
        // set here is acted on as soon as the screen comes back.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_JOB_INFO:
                    // 查看职位信息后返回
                    pendingOperation = intent.getStringExtra("operation");
                    // swipeRight exits the current card to the right; onRightCardExit then sees
                    // pendingOperation and skips the plain like.
                    swipeRight();
                    break;
                case REQUEST_CONDITION_CHANGE:
                    // Resets to all chances and flags a refresh, so onResume requests the full
                    // list and reloads the subscriptions.
                    needRefresh = true;
                    currentFilterKey = ALL_CHANCES_TITLE;
                    currentConditionType = CONDITION_TYPE_ALL;
                    currentTitle = CHANCE_TITLE;
                    break;
                case REQUEST_MODIFY_CONDITION:
                    // A missing intent or a missing FilterInfoBean leaves the current list
                    // unchanged.
                    if (intent != null) {
                        // 判断是否成功筛选职位
                        filterResult = intent.getIntExtra("isFilter", -1);
                        saveFlag = intent.getIntExtra("isSave", -1);
                        String title = intent.getStringExtra("SUBSCRIBED_TITLE");
                        Serializable serializable = intent.getSerializableExtra("FilterInfoBean");
                        if (serializable != null) {
                            currentFilter = (FilterInfoBean) serializable;

                            hasTempFilter = true;
                            // saveFlag 0 means an unsaved temporary filter, whose results will be
                            // cached. saveFlag 1 means it was saved, so the title stands in as the
                            // key until handleJobListResponse replaces it with the server's filter
                            // id.
                            if (saveFlag == 0) {
                                currentFilterKey = TEMP_FILTER_KEY;
                                currentConditionType = CONDITION_TYPE_TEMP;
                                currentTitle = title;
                            } else if (saveFlag == 1) {
                                currentFilterKey = title;
                                currentConditionType = CONDITION_TYPE_SAVED;
                                currentTitle = title;
                            }
                            // Starts from timestamp 0, the first page, for the new filter.
                            requestJobList(0);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the temporary-filter cache is cleared, extras are read, then views are
        // built before listeners are bound, because the listeners use those views and chanceStore.
        // Subscriptions and the first page are then requested in parallel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_gouda_main);
        // 清空临时筛选缓存
        DataCacheManager.getInstance(mContext).clearDataCache(FilterInfoBean.class);
        readIntentExtras();
        initView();
        bindSwipeListeners();
        loadChanceList(false);
        hasTempFilter = false;
        requestJobList(0);
        // 注册更新广播
        registerUpdateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate and clears the temporary-filter cache so
        // it does not carry over to the next visit.
        mContext.unregisterReceiver(updateReceiver);
        // 清空筛选的缓存数据
        DataCacheManager.getInstance(mContext).clearDataCache(FilterInfoBean.class);
        // Drops queued collect messages so no toast or dialog runs after the activity is gone.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoudaJobListResponseBean responseBean) {
        // EventBus delivers job-list responses to every subscriber, so responses posted for other
        // screens are ignored.
        Class clazz = responseBean.requestParams.posterClass;
        if (GoudaChanceUI.class != clazz) {
            return;
        }
        handleJobListResponse(responseBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, Back included, closes an open dropdown and is consumed; other keys pass to the
        // base class.
        if (positionMask.getVisibility() == View.VISIBLE) {
            toggleFilterDropdown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 需要刷新时重新请求
        if (needRefresh) {
            // Only the all-chances list is re-requested here; other lists keep their cards, but
            // the subscription list is always reloaded with a loading dialog.
            if (currentFilterKey.equals(ALL_CHANCES_TITLE)) {
                requestJobList(0);
            }
            loadChanceList(true);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化position container隐藏/显示的动画
     */
    void initAnimations() {
        // Hide slides the container from its own position up by its full height (Y from 0 to -1
        // relative to itself).
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, //
                    TranslateAnimation.RELATIVE_TO_SELF, 0, //
                    TranslateAnimation.RELATIVE_TO_SELF, 0, //
                    TranslateAnimation.RELATIVE_TO_SELF, -1);
            // 100 ms after a 50 ms start offset; fillAfter keeps the container at the end position
            // until the next animation.
            hideAnimation.setDuration(100);
            hideAnimation.setStartOffset(50);
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the mask only when the slide-up ends, so the overlay stays visible
                    // while the dropdown leaves.
                    positionMask.setVisibility(View.GONE);
                }
            });
        }
        if (showAnimation == null) {
            // Show is the reverse slide, from one height above down to rest, taking 200 ms after a
            // 100 ms offset.
            showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, //
                    TranslateAnimation.RELATIVE_TO_SELF, 0, //
                    TranslateAnimation.RELATIVE_TO_SELF, -1, //
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            showAnimation.setDuration(200);
            showAnimation.setStartOffset(100);
            showAnimation.setFillAfter(true);
        }
    }

    /**
     * 刷新职位条件筛选列表
     */
    public void refreshPositionDropList() {
        try {
            // Does nothing while the mask is hidden, so callers such as loadChanceList refresh
            // only an open dropdown.
            if (positionMask.getVisibility() == View.VISIBLE) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Rebuilt from scratch each time in a fixed order: the all-chances header, each
                // subscription, the temporary filter when one is unsaved and cached, then the
                // button that opens subscription management.
                positionContainer.removeAllViews();
                // need a header
                View headerView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                TextView headerTextView = (TextView) headerView.findViewById(R.id.tvPositionKeywords);
                headerTextView.setVisibility(View.VISIBLE);
                headerTextView.setText(ALL_CHANCES_TITLE);
                positionContainer.addView(headerView);
                // The active entry is drawn in accent color at 16sp; the subscription and
                // temporary entries fall back to gray at 15sp otherwise.
                if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_TITLE)) {
                    headerTextView.setTextColor(Color.parseColor("#0DB6D7"));
                    headerTextView.setTextSize(16);
                }
                // Closes the dropdown first, while the mask is still visible, then switches to all
                // chances, drops the temporary flag and requests page one.
                headerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleFilterDropdown();
                        currentFilterKey = ALL_CHANCES_TITLE;
                        currentConditionType = CONDITION_TYPE_ALL;
                        currentTitle = CHANCE_TITLE;
                        hasTempFilter = false;
                        requestJobList(0);
                    }
                });
                // Empty when loadChanceList found no full-time, intern or part-time subscriptions,
                // so only the fixed entries appear.
                if (filterMessages != null && filterMessages.size() > 0) {
                    for (int i = 0; i < filterMessages.size(); i++) {
                        final View itemView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                        final TextView itemTextView = (TextView) itemView.findViewById(R.id.tvPositionKeywords);
                        final MessageIndexBean item = filterMessages.get(i);
                        // 城市
                        String city = item.getFilterInfo().getCityName();
                        String professionName = item.getFilterInfo().getProfessionName();
                        String salarySettlingName = item.getFilterInfo().getJobTypeName();
                        String subscribedChanceType = "";
                        // 订阅职位类型判断(兼职，实习，全职)
                        if (item.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                            // Part-time subscriptions name their profession and settlement period
                            // from part-time fields; full-time and intern use the regular
                            // profession and job type names.
                            professionName = item.getFilterInfo().getPartTimeProfessionName();
                            salarySettlingName = item.getFilterInfo().getSalarySettlingName();
                            subscribedChanceType += "兼职+";
                        } else {
                            if (item.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                                subscribedChanceType += "全职+";
                            } else if (item.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                                subscribedChanceType += "实习+";
                            }
                        }
                        // Joined as type prefix, profession, second field and city with plus
                        // signs. A part-time entry with profession P, settlement S and city C
                        // reads as the part-time prefix followed by P+S+C.
                        final String title = subscribedChanceType + professionName + "+"
                                + salarySettlingName + "+" + city;
                        title.replace(",", "+");
                        itemTextView.setText(title);
                        // Matched by comparing the key with the subscription's filter id as a
                        // decimal string.
                        if (currentFilterKey != null
                                && currentFilterKey.equals("" + item.getFilterInfo().getFilterId())) {
                            itemTextView.setTextColor(Color.parseColor("#0DB6D7"));
                            itemTextView.setTextSize(16);
                        } else {
                            itemTextView.setTextColor(Color.parseColor("#999999"));
                            itemTextView.setTextSize(15);
                        }
                        positionContainer.addView(itemView);
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleFilterDropdown();
                                // Selecting a subscription makes its filter id the key and its
                                // filter type the condition type, so requestJobList sends it as a
                                // custom filter id.
                                currentFilterKey = "" + item.getFilterInfo().getFilterId();
                                currentConditionType = item.getFilterInfo().getFilterType();
                                currentTitle = title;
                                // Reloads subscriptions without a loading dialog before requesting
                                // page one of the chosen subscription.
                                loadChanceList(false);
                                // 非临时筛选条件
                                hasTempFilter = false;
                                requestJobList(0);
                            }
                        });
                    }
                }
                // 临时条件
                if (saveFlag == 0) {
                    // The temporary entry exists only while saveFlag is 0 and the cache holds a
                    // filter; the first cached filter supplies its title.
                    List<FilterInfoBean> list = DataCacheManager.getInstance(mContext).selectAll(
                            FilterInfoBean.class);
                    if (list != null && list.size() != 0) {
                        View tempItemView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                        TextView tempItemTextView = (TextView) tempItemView.findViewById(R.id.tvPositionKeywords);
                        List<FilterInfoBean> filterInfoBean = DataCacheManager.getInstance(mContext).selectAll(
                                FilterInfoBean.class);
                        if (filterInfoBean != null && filterInfoBean.size() != 0) {
                            FilterInfoBean item = filterInfoBean.get(0);

                            // 城市
                            String city = item.getCityName();
                            String professionName = item.getProfessionName();
                            String salarySettlingName = item.getJobTypeName();
                            String subscribedChanceType = "";
                            if (item.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {// 筛选的是兼职
                                professionName = item.getPartTimeProfessionName();
                                salarySettlingName = item.getSalarySettlingName();
                                subscribedChanceType += "兼职+";
                                // For the temporary entry, a field whose value is the literal 不限
                                // gets a label for that field prepended, so the title still says
                                // which field is unrestricted.
                                if ("不限".equals(professionName)) {
                                    professionName = "职类" + professionName;
                                }
                                if ("不限".equals(salarySettlingName)) {
                                    salarySettlingName = "结算周期" + salarySettlingName;
                                }
                            } else {// 筛选的是实习或者全职
                                if (item.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                                    subscribedChanceType += "全职+";
                                    if ("不限".equals(professionName)) {
                                        professionName = "行业" + professionName;
                                    }
                                    if ("不限".equals(salarySettlingName)) {
                                        salarySettlingName = "职位" + salarySettlingName;
                                    }
                                } else if (item.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                                    subscribedChanceType += "实习+";
                                    if ("不限".equals(professionName)) {
                                        professionName = "行业" + professionName;
                                    }
                                    if ("不限".equals(salarySettlingName)) {
                                        salarySettlingName = "职位" + salarySettlingName;
                                    }
                                }
                            }
                            if ("不限".equals(city)) {
                                city = "地区" + city;
                            }
                            final String title = subscribedChanceType + professionName + "+"
                                    + salarySettlingName + "+" + city;

                            tempItemTextView.setText(title);
                            // Highlighted only when the temporary key is active and currentTitle
                            // equals this built title.
                            if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_KEY) && currentTitle.equals(title)) {
                                tempItemTextView.setTextColor(Color.parseColor("#0DB6D7"));
                                tempItemTextView.setTextSize(16);
                            } else {
                                tempItemTextView.setTextColor(Color.parseColor("#999999"));
                                tempItemTextView.setTextSize(15);
                            }
                            positionContainer.addView(tempItemView);
                            tempItemView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Returns to the temporary filter from the local cache through
                                    // loadCachedChances instead of a network request.
                                    toggleFilterDropdown();
                                    currentFilterKey = TEMP_FILTER_KEY;
                                    currentConditionType = CONDITION_TYPE_TEMP;
                                    currentTitle = title;
                                    hasTempFilter = true;
                                    loadCachedChances();
                                }
                            });
                        }
                    }
                }
                // Reuses the entry layout with the keyword text hidden and the change-keywords
                // text shown as a button.
                View buttonView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                TextView itemTextView = (TextView) buttonView.findViewById(R.id.tvPositionKeywords);
                itemTextView.setVisibility(View.GONE);
                TextView buttonTextView = (TextView) buttonView.findViewById(R.id.tvChangeKeywords);
                buttonTextView.setText("修改订阅条件");
                buttonTextView.setVisibility(View.VISIBLE);
                positionContainer.addView(buttonView);

                buttonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SubscribedChancesActivity.class);
                        intent.putExtra("changeSwitchCondition", true);
                        startActivity(intent);
                        // Flags a refresh so onResume reloads subscriptions after the management
                        // screen returns.
                        needRefresh = true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }


    /**
     * 修改机会数量显示以及标题
     */
    public void updateChanceCount() {
        try {
            // All-chances shows the fixed title; any other key shows currentTitle, which may be
            // null when it came from a missing intent extra.
            if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_TITLE)) {
                positionTitleView.setText(CHANCE_TITLE);
            } else {
                positionTitleView.setText(currentTitle);
            }
            // Counts over 99 are padded with a space on each side, for example 120 shows as " 120
            // ", and negative counts show 0, which can happen when exits decrement below zero.
            if (chanceCount > 99) {
                positionCountView.setText(" " + chanceCount + " ");
            } else if (chanceCount < 0) {
                positionCountView.setText("0");
            } else {
                positionCountView.setText(chanceCount + "");
            }
            positionCountView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 获取机会列表
     */
    ArrayList<GoudaJobResponseBean> getChanceList() {
        // Returns the items list itself, not a copy, so callers read the adapter's live data.
        return items;
    }

    /**
     * 初始化EmptyView
     */
    void initEmptyViews() {
        // Three variants inflate the same layout with different image, text and button. The none
        // view opens new subscription, the empty view opens subscription management, and the over
        // view hides its button but keeps its space.
        emptyNoneView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
        ((ImageView) emptyNoneView.findViewById(R.id.ivEmptyImage)).setImageResource(R.drawable.expression01);
        ((TextView) emptyNoneView.findViewById(R.id.tvGuide)).setText(R.string.gouda_emptyview_text_none);
        ((Button) emptyNoneView.findViewById(R.id.btnEvent)).setText(R.string.gouda_emptyview_btn_text_none);
        ((Button) emptyNoneView.findViewById(R.id.btnEvent)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewSubscribeActivity.class);
                intent.putExtra("whichActivity", "GoudaFragment");
                startActivity(intent);
            }
        });

        emptyEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
        ((ImageView) emptyEmptyView.findViewById(R.id.ivEmptyImage)).setImageResource(R.drawable.expression03);
        ((TextView) emptyEmptyView.findViewById(R.id.tvGuide)).setText(R.string.gouda_emptyview_text_empty);
        ((Button) emptyEmptyView.findViewById(R.id.btnEvent)).setText(R.string.gouda_emptyview_btn_text_empty);
        ((Button) emptyEmptyView.findViewById(R.id.btnEvent)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoudaChanceUI.this.getApplicationContext(), SubscribedChancesActivity.class);
                startActivity(intent);
            }
        });

        emptyOverView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
        ((ImageView) emptyOverView.findViewById(R.id.ivEmptyImage)).setImageResource(R.drawable.expression05);
        ((TextView) emptyOverView.findViewById(R.id.tvGuide)).setText(R.string.gouda_emptyview_text_over);
        ((Button) emptyOverView.findViewById(R.id.btnEvent)).setVisibility(View.INVISIBLE);
    }

    /**
     * 处理忽略职位请求的返回
     *
     * @param usreResponseBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse usreResponseBean) {
        // Handles replies to the ignore request only; null responses, missing request config, a
        // missing URL or another poster class return early.
        if (usreResponseBean == null) {
            return;
        }
        RequestConfig config = usreResponseBean.requestParams;
        if (config == null) {
            return;
        }
        String url = usreResponseBean.requestParams.url;
        if (url == null) {
            return;
        }

        Class clazz = usreResponseBean.requestParams.posterClass;
        if (GoudaChanceUI.class != clazz) {
            return;
        }

        if (url.equals(ApiUrls.JOB_BASE_URL + ApiUrls.IGNORE_JOB)) {
            if (usreResponseBean.code == 0) {
                // The first-left-swipe guide appears once, after a successful ignore, and not
                // while an operation from job details is pending.
                if (chanceStore.isFirstSwipeLeft() && pendingOperation == null) {
                    chanceStore.resetFirstSwipeLeft();
                    showIgnorePostDialog();
                }
            }
            // 如果当前是临时条件，不喜欢后更新totalJobCount
            if (hasTempFilter && saveFlag == 0) {
                // Under an unsaved temporary filter, the first cached card is removed and
                // totalJobCount decremented whatever the ignore's code was, so the cache tracks
                // cards already swiped.
                List<GoudaJobResponseBean> items = DataCacheManager.getInstance(mContext).selectAll(
                        GoudaJobResponseBean.class);
                if (items != null && items.size() > 0) {
                    DataCacheManager.getInstance(mContext).delete(items.get(0), GoudaJobResponseBean.class);
                    totalJobCount--;
                }
            }
        }
    }

    /**
     * 请求职位筛选列表
     *
     * @param showLoadingDialog
     */
    private void loadChanceList(final boolean showLoadingDialog) {
        // Loads the subscription list that fills the dropdown. The dialog flag controls whether a
        // loading dialog is shown and then closed by whichever callback finishes the request.
        if (showLoadingDialog) {
            showLoadingDialog();
        }
        // Cleared before the request starts, so a later onResume does not fire it again.
        needRefresh = false;
        CommonParams params = new CommonParams();
        NetworkManager.getInstance(mContext).requestPost(ApiUrls.SUBSCRIBE_BASE_URL + ApiUrls.FILTER_INDEX_LIST,
                JsonUtil.toJson(params), null,
                new MessageCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            ArrayList<MessageIndexBean> messageIndexBeans = JsonUtil.parseMessageIndexList(json);
                            if (messageIndexBeans != null && messageIndexBeans.size() > 0) {
                                filterMessages = new ArrayList<MessageIndexBean>();
                                filterMatched = false;
                                for (MessageIndexBean bean : messageIndexBeans) {
                                    // Keeps only full-time, intern and part-time subscriptions. If
                                    // one matches the active key, its total count becomes the
                                    // displayed count and filterMatched is set.
                                    if (bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
                                            || bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN
                                            || bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                                        filterMessages.add(bean);
                                        // currentFilterKey must be non-null here, because equals
                                        // is called on it.
                                        if (currentFilterKey.equals("" + bean.getFilterInfo().getFilterId())) {
                                            chanceCount = bean.getTotalCount();
                                            filterMatched = true;
                                        }
                                    }
                                }
                                // View changes are posted with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the key names a subscription that no longer exists,
                                        // the screen falls back to all chances and requests page
                                        // one. Temporary and saved keys are excluded because they
                                        // are not subscription ids.
                                        if (!filterMatched && (currentFilterKey != ALL_CHANCES_TITLE && currentFilterKey != TEMP_FILTER_KEY && currentConditionType != CONDITION_TYPE_SAVED)) {
                                            currentFilterKey = ALL_CHANCES_TITLE;
                                            currentConditionType = CONDITION_TYPE_ALL;
                                            currentTitle = CHANCE_TITLE;
                                            hasTempFilter = false;
                                            requestJobList(0);

                                        }
                                        updateChanceCount();
                                        refreshPositionDropList();
                                    }
                                });
                            } else {
                                // No subscriptions: the list becomes null, so the dropdown keeps
                                // only its fixed entries.
                                filterMessages = null;
                            }
                            if (showLoadingDialog) {
                                closeLoadingDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }
                    }

                    // parseResult, onNoNetwork and onFailure only close the dialog; the current
                    // list and counts stay as they were.
                    @Override
                    public void parseResult(String json) {
                        if (showLoadingDialog) {
                            closeLoadingDialog();
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        if (showLoadingDialog) {
                            closeLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        if (showLoadingDialog) {
                            closeLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 简历收藏
     */
    private void sendLikeRequest(String jid) {

        // favType 0 is sent with the job id given by the caller, normally pendingJid from
        // onRightCardExit.
        CollectionRequest request = new CollectionRequest();
        request.id = jid;
        request.favType = 0;

        // Moves pendingJid to the head card before the request goes out, matching
        // sendIgnoreRequest.
        pendingJid = currentJid;

        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.JOB_BASE_URL + ApiUrls.COLLECT_JOB,
                JsonUtil.toJson(request), new ResultListener() {
                    @Override
                    public void onSend() {
                        messageHandler.sendEmptyMessage(MSG_COLLECT_LOADING);
                    }

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onResult(String json) {
                        LogUtils.d("json", "json=" + json);
                        // Maps the server code to a handler message: 0 success, 100 mutual
                        // interest, -100 repeat, anything else failure.
                        int code = JsonUtil.parseHttpResponse(json).getCode();
                        if (code == 0) {
                            Message m = messageHandler.obtainMessage();
                            m.what = MSG_COLLECT_SUCCESS;
                            messageHandler.sendMessage(m);
                        } else if (code == 100) {
                            Message m = messageHandler.obtainMessage();
                            m.what = MSG_REFRESH_AVATARS;
                            messageHandler.sendMessage(m);
                        } else if (code == -100) {
                            // 重复收藏
                            Message m = messageHandler.obtainMessage();
                            m.what = MSG_COLLECT_REPEAT;
                            messageHandler.sendMessage(m);
                        } else {
                            Message m = messageHandler.obtainMessage();
                            m.what = MSG_COLLECT_FAILED;
                            messageHandler.sendMessage(m);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

                    }

                });
    }

    /**
     * 刷新JOB列表
     */
    private void requestJobList(long updateTimeInMain) {
        // Requests a page of 30 jobs after the given timestamp; 0 requests from the start. It
        // always opens a loading dialog, which the response or error handlers close.
        showLoadingDialog();
        GoudaJobListRequestBean firstBean = new GoudaJobListRequestBean();
        firstBean.setTimeStamp(updateTimeInMain);
        firstBean.setPageSize(30);
        // When the condition editor returned a filter, its fields are sent with every page
        // request. isFilter and isSave are sent only when they hold a returned value, that is, not
        // -1.
        if (currentFilter != null) {
            if (filterResult >= 0) {
                firstBean.setIsFilter(filterResult);
            }
            if (saveFlag >= 0) {
                firstBean.setIsSave(saveFlag);
            }
            firstBean.setType(currentFilter.getFilterType());
            firstBean.setCity(currentFilter.getCity());
            // 职位职类ID
            firstBean.setProfession(currentFilter.getProfession());

            firstBean.setSalary(currentFilter.getSalary());
            firstBean.setSalaryUnit(currentFilter.getSalaryUnit());
            // 结算方式
            firstBean.setSalarySettling(currentFilter.getSalarySettling());
            firstBean.setExperience(currentFilter.getExperience());
            firstBean.setJobType(currentFilter.getJobType());
            firstBean.setPartTimeProfession(currentFilter.getPartTimeProfession());
            // Education level and company quality are sent only when non-empty and must hold
            // decimal integers, since Integer.parseInt throws otherwise and nothing in this method
            // catches it.
            if (!StringUtils.isEmpty(currentFilter.getEducationLevel())) {
                firstBean.setEducationLevel(Integer.parseInt(currentFilter.getEducationLevel()));
            }
            if (!StringUtils.isEmpty(currentFilter.getCompanyQuality())) {
                firstBean.setCompanyQuality(Integer.parseInt(currentFilter.getCompanyQuality()));
            }
            firstBean.setMax(1);
            firstBean.setKeywords(currentFilter.getKeyword());
        }

        // Only a subscription key reaches Long.valueOf. Fixed keys and a saved title key are
        // excluded, so the parsed text is always a subscription id.
        if (currentFilterKey != null && currentFilterKey != ALL_CHANCES_TITLE && currentFilterKey != TEMP_FILTER_KEY
                && currentConditionType != CONDITION_TYPE_SAVED) {
            firstBean.setCustomFilterId(Long.valueOf(currentFilterKey));
            firstBean.setIsFilter(0);
        }
        // The all-chances list always sends isFilter 0, overriding a value copied from
        // currentFilter above.
        if (currentFilterKey == ALL_CHANCES_TITLE) {
            firstBean.setIsFilter(0);
        }

        // Poster is this activity, so the reply comes back as a GoudaJobListResponseBean event
        // that the filter above accepts.
        mHttpExecutor.post2(ApiUrls.GOUDA_BASE_URL + ApiUrls.GOUDA_JOB_LIST, firstBean,
                GoudaJobListResponseBean.class, this, null);
    }

    /**
     * Cache the chance list of the response into DataCacheManager.
     *
     * @param jobListResponse
     */
    private void cacheChanceList(GoudaJobListResponseBean jobListResponse) {
        // Stores the server's total as totalJobCount and inserts the page into the local cache,
        // which loadCachedChances and the prune steps later read.
        ArrayList<GoudaJobResponseBean> chanceList = jobListResponse.getChanceList();
        // 维护当前筛选条件下的机会数
        totalJobCount = jobListResponse.getTotalJobCount();
        DataCacheManager.getInstance(mContext).insert(GoudaJobResponseBean.class, chanceList, false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // Request-error event for this screen: closes the loading dialog and shows the error view
        // only when no cards are loaded, so existing cards stay visible after a failed page.
        if (holder == null) {
            return;
        }
        if (holder.params.posterClass != GoudaChanceUI.class) {
            return;
        }
        closeLoadingDialog();
        if (null == items || (null != items && items.size() == 0)) {
            showErrorView();
        }
    }

    public void handleJobListResponse(GoudaJobListResponseBean responseBean) {
        // Applies a job-list response: handles the subscription-limit dialog, stores the server's
        // status, counts and swipe limits, then either shows an empty state or replaces the cards.
        // Exceptions are logged rather than thrown.
        if (responseBean != null) {
            try {
                switchContainer.setVisibility(View.VISIBLE);
                // Only responses for the job-list URL are applied, and only a code of 0 changes
                // state.
                if (responseBean.requestParams.url.equals(ApiUrls.GOUDA_BASE_URL + ApiUrls.GOUDA_JOB_LIST)) {
                    closeLoadingDialog();
                    if (responseBean.code == 0) {
                        // 判断是否订阅数量已经达到上限
                        if (responseBean.getIsOver5() == 1) {
                            // When the server reports the subscription limit, a dialog offers a
                            // later reminder or a jump to subscription management.
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle("呃，职位偏好条数已达上限，无法新增了...");
                            dialog.setPositiveButtonColor(getResources().getColor(R.color.main_tab_text_press_color));
                            dialog.setNegativeButtonColor(getResources().getColor(R.color.send_gray));
                            dialog.setNegativeButton("以后再说", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("去修改", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SubscribedChancesActivity.class);
                                    startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                        // 临时筛选并保存成订阅时，刷新筛选列表
                        if (hasTempFilter && filterResult >= 0 && saveFlag == 1) {
                            // A temporary filter just saved as a subscription adds a dropdown
                            // entry, so the subscription list is reloaded with a loading dialog.
                            loadChanceList(true);
                        }
                        // Swipe limits from the server replace the defaults of 50 and 3 on every
                        // successful response.
                        resultStatus = responseBean.getResultStatus();
                        filterCount = responseBean.getFilterCount();
                        slideLimitWithSub = responseBean.getSlideLimitWithSub();
                        slideLimitWithoutSub = responseBean.getSlideLimitWithoutSub();


                        // After a save, the key becomes the server's filter id, so later requests
                        // send it as a custom filter id.
                        if (hasTempFilter && saveFlag == 1) {
                            currentFilterKey = String.valueOf(responseBean.getFilterId());
                        }

                        // Repeats the arrow check from toggleFilterDropdown with the freshly
                        // received filterCount.
                        filterList = DataCacheManager.getInstance(mContext).selectAll(FilterInfoBean.class);

                        // 没有订阅或者没有筛选面板出现的情况，箭头不显示
                        if (filterCount == 0 && (filterList == null || filterList.size() == 0)) {
                            listArrowView.setVisibility(View.INVISIBLE);
                        } else {
                            listArrowView.setVisibility(View.VISIBLE);
                        }
                        // Empty page: cards are cleared and the count zeroed for the all or
                        // temporary keys. Status 2 shows the none view when there are no
                        // subscriptions and the over view otherwise, status 3 shows the empty
                        // view, and other statuses set no empty view.
                        if (responseBean.getChanceList() == null || responseBean.getChanceList().size() == 0) {
                            if (items != null) {
                                items.clear();
                            }
                            resetCards();
                            refreshCards();
                            if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_TITLE)) {
                                chanceCount = 0;
                                updateChanceCount();
                            } else if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_KEY)) {
                                chanceCount = 0;
                                if (hasTempFilter && saveFlag == 0) {
                                    totalJobCount = 0;
                                }
                                updateChanceCount();
                            }
                            if (responseBean.getResultStatus() == 2) {
                                if (responseBean.getFilterCount() == 0) {
                                    setEmptyView(emptyNoneView);
                                } else {
                                    setEmptyView(emptyOverView);
                                }
                            } else if (responseBean.getResultStatus() == 3) {
                                setEmptyView(emptyEmptyView);
                            }
                            return;
                        } else {
                            // 如果当前筛选项为“全部机会”
                            if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_TITLE)) {
                                // For all chances and the temporary filter, the count is the
                                // server's total. A subscription's count instead comes from
                                // loadChanceList.
                                chanceCount = responseBean.getTotalJobCount();
                                updateChanceCount();
                            } else if (currentFilterKey != null && currentFilterKey.equals(
                                    TEMP_FILTER_KEY)) {
                                chanceCount = responseBean.getTotalJobCount();
                                // 当前处在临时筛选面板时更新totalJobCount
                                if (hasTempFilter && saveFlag == 0) {
                                    totalJobCount = responseBean.getTotalJobCount();
                                }
                                updateChanceCount();
                            }
                            // 选择了订阅条件时清空当前列表
                            if (((GoudaJobListRequestBean) responseBean.requestParams.commonParams).getCustomFilterId() > 0) {
                                // A positive custom filter id means a subscription page, so
                                // earlier cards are cleared before the new list is used.
                                if (items != null) {
                                    items.clear();
                                }
                            }
                        }
                        // The adapter list is replaced by this page, not appended to, and for an
                        // unsaved temporary filter the page is also cached.
                        resetCards();
                        items = responseBean.getChanceList();
                        // 临时筛选时缓存机会列表
                        if (hasTempFilter && saveFlag == 0) {
                            cacheChanceList(responseBean);
                        }
                        // The head card's fields are set from the new list, and pendingJid starts
                        // on it too, so the first swipe targets this card.
                        currentJid = getChanceList().get(0).getJid();
                        pendingJid = currentJid;
                        currentInfoType = getChanceList().get(0).getInfoType();
                        currentHrUid = getChanceList().get(0).getHrUid();
                        currentHrAvatar = getChanceList().get(0).getHrAvatar();
                        currentHrName = getChanceList().get(0).getHrName();
                        refreshCards();

                        // 显示轮盘使用引导（主界面）
                        if (chanceStore.isFirstComingGouda()) {
                            // The one-time guide shows one second later, as in loadCachedChances.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showGuideDialog();
                                    chanceStore.resetFirstComingGouda();
                                }
                            }, 1000);
                        }
                    }
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }
    }

}
