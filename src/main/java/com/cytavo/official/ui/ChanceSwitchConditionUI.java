/*
 * Shows job postings as a swipeable card deck, filtered either by a saved job-preference
 * subscription (filterId) or by an ad-hoc filter passed in (filterParams). Job pages are requested
 * through mHttpExecutor.post2 and come back as EventBus events, which are matched to this screen
 * by posterClass and then applied to the inherited items list. The subscription list is fetched
 * through NetworkManager and fills the title drop-down. A left swipe posts an ignore request and a
 * right swipe posts a collect request, and the collect result reaches the UI as a message to
 * collectHandler. Three job-id fields (previousJid, currentJid, lastJid) follow the top card so
 * that each request names the card that was swiped. When the last card leaves, the next page is
 * requested using that card's update time.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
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
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.GuideDialog;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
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
import com.cytavo.official.util.EmptyViews;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Everything here runs on the main thread except the two network callbacks, which hand their work
 * to collectHandler or runOnUiThread. The id sent with an ignore or collect request is always read
 * from lastJid, and lastJid is then moved on to currentJid.
 */
@SuppressLint("NewApi")
public class ChanceSwitchConditionUI extends BaseSwitchActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them.
     */
    private static final int REQUEST_JOB_INFO = 1111;//查看详情
    private static final int REQUEST_MODIFY_FILTER = 2222;//修改筛选条件
    private static final int REQUEST_NEW_FILTER = 3333;//暂无筛选结果的快速编辑筛选条件
    /**
     * Values of Message.what that the network callbacks send to collectHandler.
     */
    private static final int MSG_LOADING = 1001;
    private static final int MSG_ACTION = 1002;
    private static final int MSG_STATE_CHANGED = 1003;
    private static final int MSG_NETWORK_ERROR = 1004;
    private static final int MSG_COLLECT_SUCCESS = 1005;
    private static final int MSG_COLLECT_FAILED = 1006;
    /**
     * These two values match the server result codes -100 (already collected) and 100 (mutual
     * interest) that collectJob maps from the collect response.
     */
    private static final int MSG_COLLECT_REPEAT = -100;
    private static final int MSG_MUTUAL_INTEREST = 100;

    public static final String DEFAULT_FILTER_LABEL = "临时筛选条件";

    public static final String KEY_UID = "uid";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_TITLE = "title";

    public static final int STATUS_NO_RESULT = -2;
    public static final int STATUS_FAILED = -3;
    /**
     * Holds the inherited flingContainer card view; onJobListLoaded makes it visible once a
     * job-list response arrives.
     */
    ViewGroup switchContainer;
    /**
     * 是否保存筛选条件
     */
    private int saveFlag = -1;
    /**
     * 此列表中有滑动操作
     */
    boolean cardsChanged = false;
    /**
     * Copied from the top card in removeFirstObjectInAdapter and onJobListLoaded, sent with each
     * ignore request, and set to -1 once the deck is empty.
     */
    private int infoType;

    /**
     * HR uid and avatar URL of the current top card; the mutual-interest dialog uses them for the
     * chat target and the left avatar.
     */
    private int hrUid;
    private String hrAvatar;

    /**
     * Preferences store for the one-time guide flags and the first-swipe flags; it is assigned in
     * initView, so listeners and handlers must not run before that.
     */
    AppPreferences jobStore;

    /**
     * Set from the detail screen's result; "APPLY" or "COLLECT" tells onRightCardExit that the job
     * was already handled, so no collect request is sent. While it is non-null, the first-swipe
     * guide dialogs are suppressed.
     */
    private String operation;

    private DisplayImageOptions imageOptions;
    /**
     * 结果状态
     */
    int resultStatus;
    /**
     * Number of saved filters reported by the last successful job-list response; when it is 0,
     * toggleDropList only hides the arrow and never opens the list.
     */
    int filterCount;
    /**
     * Defaults until a successful job-list response overwrites both values with the server limits.
     */
    int slideLimitWithSub = 50;
    int slideLimitWithoutSub = 3;

    /**
     * filterParams carries the ad-hoc filter fields copied into each job-list request.
     * currentFilter is the subscription filter shown in the title and handed to the edit screen.
     */
    private FilterInfoBean filterParams;
    private FilterInfoBean currentFilter;
    /**
     * Title shown at start-up when a subscription id was passed in.
     */
    String subscribedTitle;
    /**
     * dropList holds the inflated subscription rows; dropMask is the overlay that wraps them, and
     * its visibility is treated as the list's open state.
     */
    ViewGroup dropList;
    ViewGroup dropMask;
    TranslateAnimation dropInAnimation;
    TranslateAnimation dropOutAnimation;
    ImageView listArrow;
    View titleLayout;
    TextView positionTitle;
    TextView positionCount;
    /**
     * Overwritten in readIntentExtras with a default of 0, and 0 means no subscription is
     * selected. loadJobs then sends isFilter 1 with no custom filter id, and initView shows the
     * default title.
     */
    int filterId = -1;//订阅条目ID
    int selectedFilterType = -1;//订阅条目类型
    /**
     * An empty label means refreshTitle leaves whatever title is already shown.
     */
    String filterLabel = "";//筛选条件标签
    //职位偏好筛选列表
    ArrayList<MessageIndexBean> subscriptions;
    /**
     * Decremented on each card exit and replaced whenever a subscription list or job page arrives.
     */
    int totalJobCount;
    /**
     * When true, onResume re-fetches the subscription list with the loading dialog.
     * loadSubscriptions clears it at every call.
     */
    boolean needRefresh;
    boolean hasCurrentFilter;//是否存在当前筛选条目

    /**
     * Id of the card that was on top before the last removeFirstObjectInAdapter; onRightCardExit
     * checks it against the app-wide history list.
     */
    private String previousJid;

    /**
     * currentJid is the current top card. lastJid is the id the next ignore or collect request
     * will send; both are set to the first card when a page loads.
     */
    private String currentJid;
    private String lastJid;

    LinearLayout backLayout;

    /**
     * Created during activity construction, so it is bound to the main looper; the network
     * callbacks post here so that toasts and dialogs run on the UI thread.
     */
    Handler collectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION:

                    // arg1 selects the reaction: -200 and -100 show the incomplete-resume prompt,
                    // 1 shows the duplicate-application dialog, and 100 opens msg.obj as a URI
                    // with ACTION_VIEW.
                    switch (msg.arg1) {
                        case -200:
                            showResumeIncompleteDialog();
                            break;
                        case -100:
                            showResumeIncompleteDialog();
                            break;
                        case 1:
                            showRepeatApplyDialog();
                            // Moves the pending id to the current top card, so the next request no
                            // longer names the job already applied to.
                            lastJid = currentJid;
                            break;
                        case 100:
                            // msg.obj must be non-null here; its string form is parsed as the URI
                            // to view.
                            Uri uri = Uri.parse(msg.obj.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    //网络错误
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                case MSG_COLLECT_SUCCESS:
                    // Clears the stored collect-succeeded flag, if set, before the success toast.
                    if (jobStore.isResumeCollectSucceed()) {
                        jobStore.resetResumeCollectSucceed();
                    }
                    Toast.makeText(mContext, getString(R.string.coll_succuss), Toast.LENGTH_SHORT).show();
                    // The right-swipe guide appears only on the first manual right swipe. A swipe
                    // replayed from the detail screen has operation set and skips it.
                    if (jobStore.isFirstSwipeRight() && operation == null) {
                        jobStore.resetFirstSwipeRight();
                        showRightSlideGuideDialog();
                    }
                    break;
                case MSG_COLLECT_REPEAT:// 重复收藏
                    // Same flow as success, but it clears the already-collected flag and shows the
                    // repeat toast.
                    if (jobStore.isResumeAlreadyCollected()) {
                        jobStore.resetResumeAlreadyCollected();
                    }
                    Toast.makeText(mContext, getString(R.string.coll_repeat), Toast.LENGTH_SHORT).show();
                    if (jobStore.isFirstSwipeRight() && operation == null) {
                        jobStore.resetFirstSwipeRight();
                        showRightSlideGuideDialog();
                    }
                    break;
                case MSG_COLLECT_FAILED:
                    Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_MUTUAL_INTEREST:// 互相喜欢
                    showMutualInterestDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts FilterSwipedEvent before the activity closes, and only if at least one card was
     * removed, so that subscribers can update their list.
     */
    @Override
    public void finish() {
        if (cardsChanged) {
            FilterSwipedEvent event = new FilterSwipedEvent();
            event.filterType = FilterSwipedEvent.FILTER_TYPE_CHANCE;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the back button, leave the deck and filters
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_JOB_INFO) {
                // operation is stored before swipeRight so that onRightCardExit, run for this
                // programmatic swipe, sees the action and skips the collect request.
                operation = data.getStringExtra("operation");
                swipeRight();
            } else if (requestCode == REQUEST_MODIFY_FILTER) {//修改筛选条件后，重新查询当前列表
                if (data != null) {
                    //重新设置筛选条件对象
                    currentFilter = (FilterInfoBean) data.getSerializableExtra("modify_info");
                    //设置标题筛选条件名称
                    filterLabel = buildFilterLabel(currentFilter);
                    refreshTitle();
                }
                // Both calls restart from the first page (timestamp 0) under the edited filter,
                // and the subscription list is fetched again to update counts and the drop-down.
                loadSubscriptions(false);
                loadJobs(0);
            } else if (requestCode == REQUEST_NEW_FILTER && data != null) {
                //修改筛选条件
                saveFlag = data.getIntExtra("isSave", -1);
                Serializable obj = data.getSerializableExtra("FilterInfoBean");
                if (obj != null) {
                    filterParams = (FilterInfoBean) obj;
                    loadJobs(0);
                }
            }
        }
    }

    /**
     * The order matters: readIntentExtras fills filterId and subscribedTitle, which initView reads
     * for the title. initView assigns the views and jobStore that the listeners use. The two loads
     * run only after everything is wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_gouda_condition);
        readIntentExtras();
        initView();
        initListeners();
        registerUpdateReceiver();

        loadSubscriptions(false);
        loadJobs(0);
    }

    /**
     * Unregisters the receiver that onCreate registered. Pending handler messages are removed so
     * that a late collect result cannot show a toast or dialog after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(updateReceiver);
        if (collectHandler != null) {
            collectHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initView() {
        switchContainer = (ViewGroup) findViewById(R.id.layoutSwitch);
        // flingContainer comes from the base class and is placed inside this layout's container.
        switchContainer.addView(flingContainer);

        // 设置职位列表的适配器
        GoudaJobAdapter goudaJobAdapter = new GoudaJobAdapter(mContext, items);

        setAdapter(goudaJobAdapter);

        // Automatic loading is off, so paging happens only in the card-exit handlers when the
        // remaining count reaches 0.
        setAutoLoadEnabled(false);

        backLayout = (LinearLayout) findViewById(R.id.ll_Left);
        // The application context keeps the preferences store from holding on to this activity.
        jobStore = AppPreferences.getInstance(mContext.getApplicationContext());
        dropMask = (ViewGroup) findViewById(R.id.layoutPositionMasking);
        dropList = (ViewGroup) findViewById(R.id.layoutPositionContainer);
        titleLayout = findViewById(R.id.layoutTitle);
        positionTitle = (TextView) findViewById(R.id.tvPositionTitle);
        positionCount = (TextView) findViewById(R.id.tvPositionCount);

        listArrow = (ImageView) findViewById(R.id.ivListArrow);

        // With filterId 0 a default title is shown. Otherwise the subscription title from the
        // intent is shown until refreshTitle replaces it with filterLabel.
        if (filterId != 0) {//筛选订阅条件
            positionTitle.setText(subscribedTitle);
        } else {//设置默认筛选条件名称
            positionTitle.setText("职位");
        }

        // Display options for the avatars in the mutual-interest dialog: a placeholder while
        // loading or when the URI is empty, with memory and disk caching.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }


    @SuppressLint("NewApi")
    private void initListeners() {
        // Tapping a card opens its detail screen for a result. The result may carry an "operation"
        // that onActivityResult replays as a right swipe.
        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int index, Object obj) {
                Context mContext = ChanceSwitchConditionUI.this.mContext;
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_jd));

                GoudaJobResponseBean goudaChanceResponseBean = (GoudaJobResponseBean) obj;
                Intent intent = new Intent(ChanceSwitchConditionUI.this.mContext, GoudaJobInfoUI.class);

                intent.putExtra("bean", goudaChanceResponseBean);
                intent.putExtra("whichActivity", "GoudaChanceUI");
                // REQUEST_JOB_INFO routes the detail screen's RESULT_OK back into swipeRight.
                startActivityForResult(intent, REQUEST_JOB_INFO);
                overridePendingTransition(R.anim.activity_slide_up, 0);
            }
        });

        setCardSwipeListener(new CardSwipeListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onLeftCardExit(Object obj) {
                // The remaining count is read as the card exits. A value of 0 means this was the
                // last card, and the next page is needed.
                final int temp = getRemainingCount();
                // Records that a swipe happened today, once per day as kept by the preferences
                // store.
                if (!jobStore.isSwipeShownToday()) {
                    jobStore.markSwipeShownToday();
                }
                Context mContext = ChanceSwitchConditionUI.this.mContext;
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_left_ignore));
                // Reports the ignore for lastJid and moves lastJid on; the first successful ignore
                // triggers the guide in onEventMainThread(BaseResponse).
                ignoreCurrentJob();
                // 卡片已滑完时加载下一页
                if (temp == 0) {
                    // The exiting card's update time becomes the page timestamp. For example, if
                    // the last card has update time T, the request asks for the next 30 jobs
                    // relative to T.
                    loadJobs(((GoudaJobResponseBean) obj).getUpdateTimeInMain());
                }
                // Counts down one job per exit whether or not a page reload follows.
                totalJobCount--;
                refreshTitle();

            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onRightCardExit(Object obj) {
                final int temp = getRemainingCount();
                if (!jobStore.isSwipeShownToday()) {
                    jobStore.markSwipeShownToday();
                }

                // Linear scan of the app-wide history; null entries are skipped.
                boolean exists = false;
                //判断当前卡片是否已滑动过
                for (String item : CytavoApp.getInstance().historyList) {
                    if (item != null && item.equals(previousJid)) {
                        exists = true;
                        break;
                    }
                }

                // The profile-completion check runs only the first time a given job id is swiped
                // right, and that id is then added to the history.
                if (!exists) {
                    jobStore.checkProfileCompletionPrompt(ChanceSwitchConditionUI.this);
                    CytavoApp.getInstance().historyList.add(previousJid);
                }

                // A right swipe replayed from the detail screen consumes operation and sends
                // nothing. Any other right swipe is logged and collects lastJid.
                if ("APPLY".equals(operation) || "COLLECT".equals(operation)) {
                    operation = null;
                } else {
                    Context mContext = ChanceSwitchConditionUI.this.mContext;
                    EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.Switch_right_like));
                    collectJob(lastJid);
                }
                // Same paging rule as the left swipe: an empty deck at exit loads the page after
                // the exiting card's update time.
                if (temp == 0) {
                    loadJobs(((GoudaJobResponseBean) obj).getUpdateTimeInMain());
                }
                totalJobCount--;
                refreshTitle();

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void removeFirstObjectInAdapter() {
                // Shifts the tracked ids by one card. For example, with cards A, B and C, removing
                // A leaves previousJid A and currentJid B.
                previousJid = currentJid;

                // items has already lost the removed card, so index 0 is the new top card.
                if (items.size() > 0) {
                    currentJid = getDataList().get(0).getJid();

                    infoType = getDataList().get(0).getInfoType();
                    hrUid = getDataList().get(0).getHrUid();
                    hrAvatar = getDataList().get(0).getHrAvatar();
                } else { // 如果删除后已为空
                    // Sentinel values once the deck is empty; they stay until the next page sets
                    // them again.
                    currentJid = null;
                    infoType = -1;
                    hrUid = -1;
                    hrAvatar = null;
                }

                // Any removed card marks the list as changed, and finish then posts
                // FilterSwipedEvent.
                cardsChanged = true;
            }

            @Override
            public void onScroll(float scrollProgressPercent) {

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the dim overlay both toggle the list; tapping the overlay while it
                // is open closes it.
                toggleDropList();
            }
        });
        dropMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropList();
            }
        });
    }

    /**
     * Exceptions while building or showing the dialog are logged and saved with the crash log
     * instead of being thrown.
     */
    private void showRepeatApplyDialog() {
        try {
            final CustomSingleButtonDialog d2 = new CustomSingleButtonDialog(mContext);
            d2.setMessage("你已经申请过该职位，不能重复申请");
            d2.setTitle("重复投递");
            d2.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d2.dismiss();
                }
            });
            d2.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Sends the ignore for lastJid, the card that was on top before, then moves lastJid to the new
     * top card. If cards A and B are loaded and currentJid has moved to B, the request names A and
     * lastJid becomes B.
     */
    private void ignoreCurrentJob() {
        IgnoreRequestBean requestParam = new IgnoreRequestBean();
        // The request object is also put in the options tag, and the response comes back as a
        // BaseResponse event with this class as the poster.
        requestParam.id = lastJid;
        requestParam.infoType = infoType;
        RequestOptions option = new RequestOptions();
        option.tag = requestParam;
        lastJid = currentJid;
        mHttpExecutor.post2(ApiUrls.BASE_URL_JOB + ApiUrls.IGNORE_JOB, requestParam, BaseResponse.class, this, option);
    }

    /**
     * Reads the launch extras. isSave defaults to -1 (not set) and filterId defaults to 0 (no
     * subscription). The ad-hoc filter is taken only when present.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        saveFlag = intent.getIntExtra("isSave", -1);
        // This default overrides the field's -1 initializer, so filterId is 0 unless the caller
        // passed an id.
        filterId = intent.getIntExtra("filterId", 0);
        subscribedTitle = intent.getStringExtra("SUBSCRIBED_TITLE");
        currentFilter = (FilterInfoBean) intent.getSerializableExtra("filterInfo");

        Serializable serializableExtra = intent.getSerializableExtra("FilterInfoBean");
        if (serializableExtra != null) {
            filterParams = (FilterInfoBean) serializableExtra;
        }
    }

    /**
     * Registers for two update broadcasts; onDestroy must unregister the same receiver.
     */
    private void registerUpdateReceiver() {
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("action_update_main_list");
        updateFilter.addAction("action_update_gouda_job_status");
        this.mContext.registerReceiver(updateReceiver, updateFilter);
    }

    /**
     * Receiver registered in registerUpdateReceiver; its onReceive body takes no action for either
     * action.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };


    /**
     * One-time guide shown after the first successful ignore; errors are logged and saved instead
     * of thrown.
     */
    private void showIgnoreGuideDialog() {
        final CustomSingleButtonDialog d2;
        try {
            d2 = new CustomSingleButtonDialog(mContext);
            d2.setMessage(R.string.gouda_dialog_ignore_post_content);
            d2.setTitle(R.string.gouda_dialog_ignore_post_title);
            d2.setSingleButton(R.string.gouda_dialog_ignore_post_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d2.dismiss();
                }
            });
            d2.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Shows the HR avatar next to the current user's avatar and offers either a chat with hrUid or
     * a return to the deck. hrAvatar and hrUid belong to whatever card is on top when the message
     * is handled.
     */
    private void showMutualInterestDialog() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.chance_interested_in_each_other);
            CircleImageView hrAvatarView = (CircleImageView) dialog.findViewById(R.id.ivInterestedLeft);
            CircleImageView userAvatarView = (CircleImageView) dialog.findViewById(R.id.ivInterestedRight);
            LinearLayout chatNowLayout = (LinearLayout) dialog.findViewById(R.id.ll_chat_now);
            LinearLayout nextLayout = (LinearLayout) dialog.findViewById(R.id.ll_gouda_next);
            // Touching outside does not close the dialog, so one of the two buttons must be used.
            dialog.setCanceledOnTouchOutside(false);
            imageLoader.displayImage(hrAvatar, hrAvatarView, imageOptions);
            // Needs a logged-in user in UserSession; an exception here is caught below and only
            // logged.
            imageLoader.displayImage(UserSession.currentUser.getAvatar(), userAvatarView, imageOptions);
            chatNowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
                    intent.putExtra("uid", hrUid);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing to continue also uses up the first right-swipe guide, so it is not
                    // shown later.
                    if (jobStore.isFirstSwipeRight() && operation == null) {
                        jobStore.resetFirstSwipeRight();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    private void showGuideDialog() {
        final GuideDialog dialog = new GuideDialog(mContext);
        dialog.setGuideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Three-button prompt: collect anyway, open the resume page in the web view, or cancel. Errors
     * are logged and saved.
     */
    private void showResumeIncompleteDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_portfolio_incomplete);
            TextView tvFavor = (TextView) dialog.findViewById(R.id.tv_favor);
            TextView tvPerfect = (TextView) dialog.findViewById(R.id.tv_perfect);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tvFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Collecting anyway replays a right swipe on the top card. operation is still
                    // null, so onRightCardExit sends the collect request.
                    swipeRight();
                }
            });
            tvPerfect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //去完善简历
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", "http://m.careers.example/resume/index");
                    intent.putExtra("hasShareBtn", false);
                    mContext.startActivity(intent);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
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

    private void showRightSlideGuideDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_gouda_chance_right_slide);
            ((TextView) dialog.findViewById(R.id.tvGo)).setOnClickListener(new View.OnClickListener() {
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
     * Exposes the inherited items list so card data can be read by index.
     */
    ArrayList<GoudaJobResponseBean> getDataList() {
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-fetches subscriptions, showing the loading dialog, only when a refresh was requested.
        if (needRefresh) {
            loadSubscriptions(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drop list is open, any key closes it and the event is consumed. Otherwise the
        // base class handles the key.
        if (dropMask.getVisibility() == View.VISIBLE) {//关闭职位筛选下拉列表
            toggleDropList();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化职位筛选列表的开启和关闭动画
     */

    void initDropAnimations() {
        // Both animations are built once and reused. The closing one moves the list up by its own
        // height, from 0 to -1 relative to itself.
        if (dropOutAnimation == null) {
            //列表收起动画
            dropOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            // It starts 50 ms after the call and runs for 100 ms; fillAfter keeps the list in its
            // final, hidden position.
            dropOutAnimation.setDuration(100);
            dropOutAnimation.setStartOffset(50);
            dropOutAnimation.setFillAfter(true);
            dropOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The overlay is hidden only when the slide ends, so the list stays visible as
                    // it moves.
                    dropMask.setVisibility(View.GONE);
                }
            });
        }
        if (dropInAnimation == null) {
            //列表显示动画
            dropInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            // The opening slide runs from -1 to 0 over 200 ms after a 100 ms delay, and fillAfter
            // keeps the list at rest in place.
            dropInAnimation.setDuration(200);
            dropInAnimation.setStartOffset(100);
            dropInAnimation.setFillAfter(true);
        }
    }

    /**
     * 切换职位筛选列表开启和关闭
     */
    private void toggleDropList() {
        // With no saved filters the arrow is hidden and nothing opens.
        if (filterCount == 0) {
            //没有保存的筛选条件时隐藏箭头
            listArrow.setVisibility(View.INVISIBLE);
            return;
        } else {
            listArrow.setVisibility(View.VISIBLE);
        }
        initDropAnimations();
        //判断当前下拉列表是否显示
        if (dropMask.getVisibility() == View.VISIBLE) {
            // Closing path: the arrow switches back and the slide-out starts. Hiding the mask is
            // left to the animation's end listener.
            listArrow.setImageResource(R.drawable.icon_list_open_switch);
            dropList.clearAnimation();
            dropList.setVisibility(View.VISIBLE);
            dropList.startAnimation(dropOutAnimation);
            // With no rows to animate, the overlay is hidden at once instead of waiting for the
            // listener.
            if (dropList.getChildCount() == 0) {
                dropMask.setVisibility(View.GONE);
            }
        } else {
            listArrow.setImageResource(R.drawable.icon_list_hide_switch);
            // The mask must be visible before refreshDropList runs, because that method builds
            // rows only while the mask is visible.
            dropMask.setVisibility(View.VISIBLE);
            //加载列表数据
            refreshDropList();
            dropList.clearAnimation();
            dropList.setVisibility(View.VISIBLE);
            dropList.startAnimation(dropInAnimation);
        }
    }

    /**
     * 加载可供选择的订阅条件列表
     */
    public void refreshDropList() {
        // Rebuilds the list from scratch each time it opens: one row per subscription, then a
        // final row that leaves the screen. Errors are logged and saved.
        try {
            if (dropMask.getVisibility() == View.VISIBLE) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Clears the old rows so repeated opens do not duplicate entries.
                dropList.removeAllViews();

                if (subscriptions != null && subscriptions.size() > 0) {
                    for (int i = 0; i < subscriptions.size(); i++) {
                        //加载订阅条目
                        View item = inflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                        TextView tvPositionKeywords = (TextView) item.findViewById(R.id.tvPositionKeywords);
                        final MessageIndexBean messageIndex = subscriptions.get(i);
                        // Each row reads its filter info, which must be non-null for every
                        // subscription.
                        String city = messageIndex.getFilterInfo().getCityName();
                        String majorIndustry = messageIndex.getFilterInfo().getProfessionName();
                        String jobName = messageIndex.getFilterInfo().getJobTypeName();
                        String prefix = "";
                        // Part-time rows use the part-time profession and the settlement-period
                        // name in place of industry and job type. Other filter types keep the
                        // defaults, and an unmatched type gets no prefix.
                        if (messageIndex.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {//兼职
                            prefix = "兼职+";
                            majorIndustry = messageIndex.getFilterInfo().getPartTimeProfessionName();
                            jobName = messageIndex.getFilterInfo().getSalarySettlingName();
                        } else if (messageIndex.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {//全职
                            prefix = "全职+";
                        } else if (messageIndex.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {//实习
                            prefix = "实习+";
                        }
                        // Commas inside the names become '+'. For a full-time filter with industry
                        // "A,B", job "C" and city "D", the label becomes the full-time prefix plus
                        // "A+B+C+D".
                        final String labelText = (prefix + majorIndustry + "+" + jobName + "+" + city).replace(",", "+");
                        tvPositionKeywords.setText(labelText);
                        //设置当前显示条目内容
                        if (filterId == messageIndex.getFilterInfo().getFilterId()) {
                            // The selected subscription is highlighted with a larger
                            // accent-coloured text; the others use the normal size and colour.
                            tvPositionKeywords.setTextColor(Color.parseColor("#0DB6D7"));
                            tvPositionKeywords.setTextSize(16);
                        } else {
                            tvPositionKeywords.setTextColor(Color.parseColor("#333333"));
                            tvPositionKeywords.setTextSize(15);
                        }

                        //添加到列表
                        dropList.addView(item);
                        // Picking a row closes the list, selects that subscription and its label,
                        // and reloads subscriptions and the first page of jobs.
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggling is done before filterId changes; the mask is still
                                // visible, so this takes the closing path.
                                toggleDropList();
                                //记录当前筛选项ID、类别、筛选条件名与修改条件对象
                                filterId = messageIndex.getFilterInfo().getFilterId();
                                selectedFilterType = messageIndex.getFilterInfo().getFilterType();
                                filterLabel = labelText;
                                currentFilter = messageIndex.getFilterInfo();
                                // The subscription reload sets hasCurrentFilter and totalJobCount
                                // for the new filterId.
                                loadSubscriptions(false);
                                loadJobs(0);
                            }
                        });
                    }
                }

                //添加修改订阅条目
                View item = inflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                ((TextView) item.findViewById(R.id.tvPositionKeywords)).setVisibility(View.GONE);
                // This last row hides the keyword text and shows the change-subscription text
                // instead.
                TextView tvChangeKeywords = (TextView) item.findViewById(R.id.tvChangeKeywords);
                tvChangeKeywords.setText("修改订阅条件");
                tvChangeKeywords.setVisibility(View.VISIBLE);
                //添加到列表
                dropList.addView(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the subscription is done by leaving this screen; finish also
                        // posts FilterSwipedEvent if cards were swiped.
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 显示当前的筛选条件
     */

    public void refreshTitle() {
        try {
            // An empty label keeps the title chosen in initView or set earlier.
            if (!"".equals(filterLabel)) {
                positionTitle.setText(filterLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 获取职位偏好订阅列表
     *
     * @param showLoading
     */

    private void loadSubscriptions(boolean showLoading) {
        // Clears needRefresh and fetches every subscription. Only full-time, internship and
        // part-time filters are kept, and the one whose id matches filterId supplies
        // totalJobCount.
        if (showLoading) {
            showLoadingDialog();
        }
        needRefresh = false;

        CommonParams params = new CommonParams();
        String url = ApiUrls.BASE_URL_MESSAGE + ApiUrls.SUBSCRIPTION_LIST;
        // The request body is an empty set of common parameters, and the reply arrives as raw JSON
        // in onResult.
        NetworkManager.getInstance(mContext).requestPost(url, JsonUtil.toJson(params), null, new MessageCallback() {
            @Override
            public void onResult(String json) {
                try {
                    // A null or empty parse sets subscriptions to null, so the drop list then
                    // shows only the change row.
                    ArrayList<MessageIndexBean> chances = JsonUtil.parseMessageIndexList(json);
                    if (chances != null && chances.size() > 0) {
                        subscriptions = new ArrayList<MessageIndexBean>();
                        hasCurrentFilter = false;

                        for (MessageIndexBean chance : chances) {
                            // Subscriptions of other filter types are dropped here, so neither the
                            // drop list nor the count lookup sees them.
                            if (chance.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME//全职
                                    || chance.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN//实习
                                    || chance.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {//兼职
                                subscriptions.add(chance);
                                if (filterId == chance.getFilterInfo().getFilterId()) {
                                    totalJobCount = chance.getTotalCount();
                                    hasCurrentFilter = true;
                                }
                            }
                        }

                        // View updates go through runOnUiThread, so they run on the UI thread
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshTitle();
                                refreshDropList();
                            }
                        });
                    } else {
                        subscriptions = null;
                    }

                    // The loading dialog is closed here and again in onDone; it is closed only if
                    // this call opened it.
                    if (showLoading) {
                        closeLoadingDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }

            }

            @Override
            public void onDone() {
                if (showLoading) {
                    closeLoadingDialog();
                }
            }

            @Override
            public void onNoNetwork() {
                if (showLoading) {
                    closeLoadingDialog();
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                if (showLoading) {
                    closeLoadingDialog();
                }
            }
        });
    }

    /**
     * Reacts only to responses posted by this class for the ignore URL. The first successful
     * ignore, when not replayed from the detail screen, clears the flag and shows the ignore guide
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse event) {

        if (event == null) {
            return;
        }

        RequestConfig config = event.requestParams;
        if (config == null) {
            return;
        }

        String url = config.url;
        if (url == null) {
            return;
        }

        Class clazz = config.posterClass;
        // Events from other screens share the bus and are dropped by comparing the poster class.
        if (ChanceSwitchConditionUI.class != clazz) {
            return;
        }

        if (url.equals(ApiUrls.BASE_URL_JOB + ApiUrls.IGNORE_JOB) && event.code == 0
                && jobStore.isFirstSwipeLeft() && operation == null) {
            jobStore.resetFirstSwipeLeft();
            showIgnoreGuideDialog();
        }
    }

    /**
     * Sends a favourite request for jid and turns the server code into a handler message: 0 means
     * collected, 100 mutual interest, -100 already collected, and anything else failed.
     */
    private void collectJob(String jid) {
        CollectionRequest requestParams = new CollectionRequest();
        requestParams.id = jid;
        // favType 0 is the value sent for job favourites in this request.
        requestParams.favType = 0;
        // lastJid moves on before the reply arrives, so the next swipe names the new top card.
        lastJid = currentJid;
        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.BASE_URL_JOB + ApiUrls.COLLECT_JOB, JsonUtil.toJson(requestParams), new ResultListener() {
            @Override
            public void onDone() {

            }

            @Override
            public void onSend() {
                // Sent before the request goes out; the handler has no case for this value.
                collectHandler.sendEmptyMessage(MSG_LOADING);
            }

            @Override
            public void onResult(String json) {
                LogUtils.d("json", "json=" + json);
                // The reply must parse to a response with a code; a parse failure throws inside
                // this callback.
                int errorCode = JsonUtil.parseHttpResponse(json).getCode();
                switch (errorCode) {
                    case 0: {
                        Message message = collectHandler.obtainMessage();
                        message.what = MSG_COLLECT_SUCCESS;
                        collectHandler.sendMessage(message);
                    }
                    break;
                    case 100://互相喜欢
                    {
                        Message message = collectHandler.obtainMessage();
                        message.what = MSG_MUTUAL_INTEREST;
                        collectHandler.sendMessage(message);
                    }
                    break;
                    //repeat collection
                    case -100: {
                        Message message = collectHandler.obtainMessage();
                        message.what = MSG_COLLECT_REPEAT;
                        collectHandler.sendMessage(message);
                    }
                    break;
                    //failed
                    default: {
                        Message message = collectHandler.obtainMessage();
                        message.what = MSG_COLLECT_FAILED;
                        collectHandler.sendMessage(message);
                    }
                    break;
                }
            }

            @Override
            public void onNoNetwork() {
                // A lost network and a request failure are handled the same way: a network toast,
                // and the loading dialog is closed.
                collectHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
            }

            @Override
            public void onFailure(NetworkException networkException) {
                collectHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
            }
        });
    }

    /**
     * Requests one page of 30 jobs. A timestamp of 0 asks for the first page, and a card's update
     * time asks for the page after it.
     */
    private void loadJobs(long timeStamp) {

        showLoadingDialog();

        GoudaJobListRequestBean params = new GoudaJobListRequestBean();

        // Each page response replaces the deck in onJobListLoaded, so paging moves to the next
        // page rather than adding to the current one.
        params.setTimeStamp(timeStamp);
        params.setPageSize(30);
        // A selected subscription sends isFilter 0 with its id; no subscription sends isFilter 1
        // and relies only on the ad-hoc fields below.
        if (filterId != 0) {//选择订阅筛选项
            params.setIsFilter(0);
            params.setCustomFilterId(filterId);
        } else {//空筛选
            params.setIsFilter(1);
        }
        // Ad-hoc filter fields are added only when a filter was passed in or returned from the
        // quick-edit screen.
        if (filterParams != null) {
            // isSave is sent only once it has been set; -1 leaves it out.
            if (saveFlag >= 0) {
                params.setIsSave(saveFlag);
            }
            params.setType(filterParams.getFilterType());
            params.setCity(filterParams.getCity());
            params.setProfession(filterParams.getProfession());
            params.setSalary(filterParams.getSalary());
            params.setSalaryUnit(filterParams.getSalaryUnit());
            params.setSalarySettling(filterParams.getSalarySettling());
            params.setExperience(filterParams.getExperience());
            params.setJobType(filterParams.getJobType());
            params.setPartTimeProfession(filterParams.getPartTimeProfession());
            // Education level and company quality are stored as strings; empty values are skipped
            // and others are parsed to int. A non-numeric value would throw NumberFormatException
            // here.
            if (!StringUtils.isEmpty(filterParams.getEducationLevel())) {
                params.setEducationLevel(Integer.parseInt(filterParams.getEducationLevel()));
            }
            if (!StringUtils.isEmpty(filterParams.getCompanyQuality())) {
                params.setCompanyQuality(Integer.parseInt(filterParams.getCompanyQuality()));
            }
            // setMax(1) is sent with every ad-hoc filter request.
            params.setMax(1);
            params.setKeywords(filterParams.getKeyword());
        }

        // The response arrives as a GoudaJobListResponseBean event tagged with this class as the
        // poster.
        mHttpExecutor.post2(ApiUrls.BASE_URL_CHANCE + ApiUrls.GOUDA_JOB_LIST, params, GoudaJobListResponseBean.class, this, null);
    }

    /**
     * Handles a RequestHolder event posted for this class. It closes the loading dialog and, only
     * when no cards are held, shows a network-error view whose button retries from the first page.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder event) {

        if (event != null) {
            Class clazz = event.params.posterClass;
            if (ChanceSwitchConditionUI.class != clazz) {
                return;
            }

            closeLoadingDialog();

            // A deck that still has cards is left as it is, so the user can keep swiping.
            if (null == items || items.size() == 0) {

                showEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadJobs(0);
                    }
                }));
            }
        }
    }

    /**
     * Routes job-list responses posted by this class to onJobListLoaded; responses for other
     * screens are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoudaJobListResponseBean event) {
        // The event and its requestParams must be non-null; this handler does not check them.
        Class clazz = event.requestParams.posterClass;
        if (ChanceSwitchConditionUI.class != clazz) {
            return;
        }

        onJobListLoaded(event);
    }

    /**
     * Applies a job-list response. With code 0 it updates the limits and counts, then either
     * replaces the deck with the new cards and resets the id state, or shows an empty view chosen
     * by resultStatus.
     */
    public void onJobListLoaded(GoudaJobListResponseBean response) {
        if (response != null) {
            try {
                switchContainer.setVisibility(View.VISIBLE);
                // Only responses to the job-list URL are handled here.
                if (response.requestParams.url.equals(ApiUrls.BASE_URL_CHANCE + ApiUrls.GOUDA_JOB_LIST)) {
                    closeLoadingDialog();
                    if (response.code == 0) {
                        // A successful load with save requested tells subscribers that the saved
                        // conditions changed, then clears saveFlag so the event is posted once.
                        if (saveFlag == 1) {
                            ConditionChangedEvent event = new ConditionChangedEvent();
                            EventBus.getDefault().post(event);
                            saveFlag = -1;
                        }
                        //职位偏好条数已达上限
                        if (response.getIsOver5() == 1) {
                            // Shown when the server reports that the preference limit has been
                            // reached. Choosing to edit leaves this screen, and choosing later
                            // only closes the dialog.
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle("呃，职位偏好条数已达上限，无法新增了...");
                            dialog.setPositiveButtonColor(getResources().getColor(R.color.main_tab_text_press_color));
                            dialog.setNegativeButtonColor(getResources().getColor(R.color.send_gray));
                            dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("去修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                        // Counters and limits are refreshed from every successful response,
                        // including empty ones.
                        resultStatus = response.getResultStatus();
                        filterCount = response.getFilterCount();
                        slideLimitWithSub = response.getSlideLimitWithSub();
                        slideLimitWithoutSub = response.getSlideLimitWithoutSub();
                        if (response.getChanceList() != null && response.getChanceList().size() != 0) {
                            if (response.getChanceList() != null && response.getChanceList().size() != 0) {
                                totalJobCount = response.getTotalJobCount();
                                refreshTitle();
                                // With a subscription id in the request, the old items are cleared
                                // before the deck is reset.
                                if (((GoudaJobListRequestBean) response.requestParams.commonParams).getCustomFilterId() > 0L
                                        && items != null) {
                                    items.clear();
                                }
                                // The deck is reset and items is replaced by the new page instead
                                // of having it appended.
                                resetCards();
                                items = response.getChanceList();
                                // Both currentJid and lastJid start at the first card, so the
                                // first swipe names it.
                                currentJid = getDataList().get(0).getJid();
                                lastJid = currentJid;
                                infoType = getDataList().get(0).getInfoType();
                                hrUid = getDataList().get(0).getHrUid();
                                hrAvatar = getDataList().get(0).getHrAvatar();
                                refreshCards();
                                // The one-time guide is shown one second after the cards appear,
                                // and the flag is marked once it has been shown.
                                if (jobStore.shouldShowSwitchGuide()) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showGuideDialog();
                                            jobStore.markSwitchGuideShown();
                                        }
                                    }, 1000);
                                }
                            }
                        } else {
                            //暂无筛选结果
                            totalJobCount = 0;
                            // No jobs were returned, so the count drops to 0 and the empty view
                            // depends on resultStatus.
                            refreshTitle();
                            // Status 14 and status 13 each show their own empty view, and both
                            // offer a quick edit of the conditions with REQUEST_NEW_FILTER.
                            if (response.getResultStatus() == 14) {
                                showEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_CHANCE_ISFILTER_NODATA, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventTracker.onEvent(mContext,
                                                mContext.getResources().getString(R.string.Switch_filter_button));
                                        Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                                        intent.putExtra("continue_filter", true);
                                        startActivityForResult(intent, REQUEST_NEW_FILTER);
                                    }
                                }));
                            } else if (response.getResultStatus() == 13) {
                                showEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_CHANCE_ISFILTER_HASHANDLED, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventTracker.onEvent(mContext,
                                                mContext.getResources().getString(R.string.Switch_filter_button));
                                        Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                                        intent.putExtra("continue_filter", true);
                                        startActivityForResult(intent, REQUEST_NEW_FILTER);
                                    }
                                }));
                            } else if (response.getResultStatus() >= 1 && response.getResultStatus() <= 8) {
                                // Statuses 1 to 8 offer two actions: edit the current subscription
                                // with REQUEST_MODIFY_FILTER, or open search. Any other status
                                // shows no empty view.
                                showEmptyView(EmptyViews.createEmptyViewWithSecondaryListener(mContext, EmptyViews.TYPE_CHANGE_SUBSCRIBE_B, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, NewSubscribeConditionActivity.class);
                                        intent.putExtra("modify_condition_quick_back_with_result", true);
                                        intent.putExtra("modify_flag", true);
                                        intent.putExtra("modify_info", currentFilter);
                                        startActivityForResult(intent, REQUEST_MODIFY_FILTER);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, SearchActivity.class);
                                        intent.putExtra("intent_search_type", 2);
                                        startActivity(intent);
                                    }
                                }));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.saveCrashLog(e);
            }
        }
    }

    /**
     * 生成筛选条件标签名称
     */

    public String buildFilterLabel(FilterInfoBean filter) {
        //创建筛选条件名称
        String labelText = "";
        // Builds the title text from a filter. Empty or unrestricted fields get their placeholder
        // text, and the filter type chooses which fields appear. A null filter, an unknown type or
        // any exception leaves the default label.
        try {
            if (filter != null) {
                String city = filter.getCityName();
                String majorIndustry = filter.getProfessionName();
                String jobName = filter.getJobTypeName();
                String pJobName = filter.getPartTimeProfessionName();
                String pSettlo = filter.getSalarySettlingName();
                // A null name matches neither test and is put into the label as "null".
                if ("".equals(city) || "不限".equals(city)) {
                    city = "地区不限";
                }
                if ("".equals(majorIndustry) || "不限".equals(majorIndustry)) {
                    majorIndustry = "行业不限";
                }
                if ("".equals(jobName) || "不限".equals(jobName)) {
                    jobName = "职位不限";
                }
                if ("".equals(pJobName) || "不限".equals(pJobName)) {
                    pJobName = "类别不限";
                }
                if ("".equals(pSettlo) || "不限".equals(pSettlo)) {
                    pSettlo = "结算周期不限";
                }


                // Part-time labels use settlement period and category; full-time and internship
                // labels use industry and job type, each followed by the city.
                if (filter.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {//兼职
                    labelText = "兼职+" + pSettlo + "+" + pJobName + "+" + city;
                } else if (filter.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {//全职
                    labelText = "全职+" + majorIndustry + "+" + jobName + "+" + city;
                } else if (filter.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {//实习
                    labelText = "实习+" + majorIndustry + "+" + jobName + "+" + city;
                }
                // Commas inside multi-value names become '+'. A city value of "X,Y" ends the label
                // as "X+Y".
                labelText = labelText.replace(",", "+");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no label was built, the default title text is returned instead, so the result is
        // never empty.
        if ("".equals(labelText)) {
            labelText = "职位";
        }

        return labelText;
    }
}
