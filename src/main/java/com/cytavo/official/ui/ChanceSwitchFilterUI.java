/*
 * Shows a swipeable stack of job cards fetched from the server under either a saved custom filter
 * id or ad-hoc filter conditions. A right swipe sends a collect request, a left swipe sends an
 * ignore request, and a tap opens the job detail screen. List and ignore responses arrive over
 * EventBus and are kept only when this class posted the request; collect results come through a
 * network listener that forwards them to a main-thread Handler. onCreate reads the intent extras,
 * builds the views, wires the listeners and then loads the first page. Preference flags make each
 * first-time tip appear once, and finish posts an event if any card was swiped away.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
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
 * The card list (items), contentView, mContext, the HTTP executor, swipeRight, the loading dialog
 * and the empty view are all inherited; this class decides what to request and how to react to
 * each swipe and response.
 */
@SuppressLint("NewApi")
public class ChanceSwitchFilterUI extends BaseSwitchActivity {

    /**
     * Key under which hrUid is passed to the private chat screen when the user chooses to chat
     * from the mutual-interest dialog.
     */
    public static final String UID_EXTRA = "uid";

    public static final String AVATAR_EXTRA = "avatar";

    public static final String TITLE_EXTRA = "title";

    /**
     * Request codes for startActivityForResult. onActivityResult routes on these values, so the
     * three must stay distinct.
     */
    private static final int REQUEST_JOB_INFO = 1111;

    private static final int REQUEST_MODIFY_SUBSCRIBE = 2222;

    private static final int REQUEST_MODIFY_FILTER = 3333;

    /**
     * The what values that collectJob's listener posts to messageHandler.
     */
    private static final int MSG_REQUEST_START = 1001;

    private static final int MSG_RESULT_ACTION = 1002;

    private static final int MSG_RESERVED_1003 = 1003;

    private static final int MSG_NETWORK_ERROR = 1004;

    private static final int MSG_COLLECT_SUCCESS = 1005;

    private static final int MSG_COLLECT_FAILED = 1006;

    /**
     * Also equals the server's result code for a job that is already collected, so onResult can
     * forward the code unchanged as the message what.
     */
    private static final int MSG_COLLECT_REPEAT = -100;

    /**
     * Likewise equals the server's collect result code for mutual interest; it must not collide
     * with the other what values.
     */
    private final static int MSG_MATCH_INTERESTED = 100;

    /**
     * Compared with FilterInfoBean.getFilterType() in buildFilterTitle. A filter type not equal to
     * 0, 1 or 5 produces an empty title.
     */
    public static final int FILTER_TYPE_FULLTIME = 0;

    public static final int FILTER_TYPE_INTERN = 1;

    public static final int FILTER_TYPE_PARTTIME = 5;

    ViewGroup switchContainer;

    private int jobInfoType;

    /**
     * Uid of the HR behind the head card, refreshed together with currentJobId. It is -1 when the
     * list is empty, and the mutual-interest dialog and chat screen use it.
     */
    private int hrUid;

    private String hrAvatar;

    /**
     * Operation returned by the job detail screen. APPLY or COLLECT makes the next right exit skip
     * its own collect request, and while it is non-null none of the first-swipe tips are shown.
     */
    private String operationType;

    /**
     * 保存按钮点击与否
     */
    private int saveFlag = -1;

    // 是否发生了滑动
    boolean filterSwiped = false;

    /**
     * Preference store for the one-time flags (first left and right swipe, first visit, swipe
     * shown today, stored collect results). It is assigned in initView, so anything that runs
     * earlier sees null.
     */
    AppPreferences jobStatusManager;

    TextView titleView;

    ArrayList<MessageIndexBean> messageIndexList;

    private DisplayImageOptions imageOptions;

    // 结果状态码
    int resultStatus;

    // 筛选数
    int filterCount;

    // 滑动上限
    int slideLimitWithSub = 50;

    /**
     * Both slide limits start at 50 and 3 and are overwritten by every successful list response.
     */
    int slideLimitWithoutSub = 3;

    // 筛选
    private ImageView filterView;

    /**
     * Ad-hoc filter conditions. When non-null, loadJobList copies them into the request and
     * updateTitle builds the title from them. They come from the launch intent or from the
     * modify-filter result.
     */
    private FilterInfoBean filterInfo;

    /**
     * Saved custom filter id from the launch intent. 0 means none, which switches the request to
     * isFilter 1 and the title to subscribedTitle.
     */
    private int filterId;

    /**
     * Subscription conditions handed to NewSubscribeConditionActivity from the status 1 to 8 empty
     * view, and replaced by that screen's returned modify_info.
     */
    private FilterInfoBean modifyFilterInfo;

    String subscribedTitle;

    // 当前职位ID
    private String currentJobId;

    /**
     * Id sent by the next ignore or collect request. Each of those requests sends it and then
     * advances it to currentJobId, and a freshly loaded page sets both to the first card.
     */
    private String pendingJobId;

    LinearLayout leftLayout;

    // 处理信息
    Handler messageHandler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so the network callbacks in collectJob can post here to show toasts and dialogs on the
        // main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Collect request failed or there was no network: show a toast and close any loading
            // dialog.
            case MSG_NETWORK_ERROR:
                Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT)
                        .show();
                closeLoadingDialog();
                break;
            case MSG_RESULT_ACTION:
                // arg1 -200 and -100 both lead to the incomplete-resume dialog, 1 shows the
                // duplicate-application dialog, and 100 treats obj as a URI string and opens it
                // with ACTION_VIEW.
                switch (msg.arg1) {
                case -200:
                    // 简历不完整
                    showResumeIncompleteDialog();
                    break;
                case -100:
                    showResumeIncompleteDialog();
                    break;
                case 1:
                    // 已经申请该职位
                    // 重复投递
                    showRepeatApplyDialog();
                    // Realigns the id used by the next ignore or collect with the current head
                    // card.
                    pendingJobId = currentJobId;
                    break;

                case 100:
                    // msg.obj must be non-null here, or toString throws.
                    Uri uri = Uri.parse(msg.obj.toString());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    break;
                default:
                    break;
                }
                break;
            case MSG_COLLECT_SUCCESS:
                // Consumes the stored collect-succeeded flag if it is set.
                if (jobStatusManager.isResumeCollectSucceed()) {
                    jobStatusManager.resetResumeCollectSucceed();
                }
                Toast.makeText(mContext, getString(R.string.coll_succuss), Toast.LENGTH_SHORT)
                        .show();

                // The right-swipe tip appears only on a right swipe the user made (operationType
                // null), and only once, because the flag is reset before the dialog is shown.
                if (jobStatusManager.isFirstSwipeRight() && operationType == null) {
                    jobStatusManager.resetFirstSwipeRight();
                    showRightSlideTip();
                }
                break;
            case MSG_COLLECT_FAILED:
                Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT)
                        .show();
                break;
            case MSG_COLLECT_REPEAT:
                // Same handling as success, but consumes the already-collected flag and uses the
                // repeat message.
                if (jobStatusManager.isResumeAlreadyCollected()) {
                    jobStatusManager.resetResumeAlreadyCollected();
                }
                Toast.makeText(mContext, getString(R.string.coll_repeat), Toast.LENGTH_SHORT)
                        .show();
                if (jobStatusManager.isFirstSwipeRight() && operationType == null) {
                    jobStatusManager.resetFirstSwipeRight();
                    showRightSlideTip();
                }
                break;
            // Server code 100 from the collect request. The dialog reads hrAvatar and hrUid as
            // they are when the message is handled.
            case MSG_MATCH_INTERESTED:
                // 显示弹窗
                showInterestedDialog();
                break;

            default:
                break;
            }

        };

    };

    /**
     * Registered for two actions in registerStatusReceiver and unregistered in onDestroy; the two
     * calls must stay paired or unregisterReceiver throws.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    };

    /**
     * Builds the tip from its own layout. Any exception while building or showing it is printed
     * and saved through CrashHandler rather than thrown to the caller.
     */
    private void showRightSlideTip() {
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext,
                    R.layout.dlg_gouda_chance_right_slide);
            TextView btnGo = (TextView) dialog.findViewById(R.id.tvGo);
            btnGo.setOnClickListener(new View.OnClickListener() {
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
     * Must run after readIntentExtras, because the title choice reads filterId and
     * subscribedTitle. It must also run before setupListeners, which needs leftLayout and
     * filterView.
     */
    private void initView() {
        switchContainer = (ViewGroup) findViewById(R.id.layoutSwitch);
        // The inherited contentView holding the card stack is placed inside this screen's
        // container.
        switchContainer.addView(contentView);
        setAdapter(new GoudaJobAdapter(mContext, items));
        setSwipeEnabled(false);
        leftLayout = (LinearLayout) findViewById(R.id.ll_Left);
        // The preference singleton is fetched with the application context, not the activity.
        jobStatusManager = (AppPreferences.getInstance(mContext.getApplicationContext()));

        titleView = (TextView) findViewById(R.id.tvPositionTitle);
        filterView = (ImageView) findViewById(R.id.ivFilter);
        // A saved custom filter gets the fixed literal title. Otherwise the subscribed title from
        // the intent is used, which is null if the extra was absent.
        if (filterId != 0) {
            titleView.setText("机会");
        } else {
            titleView.setText(subscribedTitle);
        }

        // 头像显示选项，加载中与失败时都显示默认图
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @SuppressLint("NewApi")
    private void setupListeners() {
        // Tapping a card opens its detail screen with the bean and an origin tag. The RESULT_OK
        // reply comes back as REQUEST_JOB_INFO and swipes this card right.
        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Switch_jd));
                GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
                Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
                intent.putExtra("bean", bean);
                intent.putExtra("whichActivity", "GoudaChanceUI");
                startActivityForResult(intent, REQUEST_JOB_INFO);
                overridePendingTransition(R.anim.activity_slide_up, 0);
            }

        });

        setCardSwipeListener(new CardSwipeListener() {
            @Override
            public void onScroll(float scrollProgressPercent) {

            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onLeftCardExit(Object dataObject) {
                // When getCurrentPosition reports 0 at exit, a new page is requested, keyed by the
                // exited card's update time.
                int pos = getCurrentPosition();

                // Records that a swipe happened today; the check avoids rewriting the flag on
                // every card.
                if (!jobStatusManager.isSwipeShownToday()) {
                    jobStatusManager.markSwipeShownToday();
                }

                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Switch_left_ignore));
                // Sends the ignore for pendingJobId, which holds the card before the head refresh
                // done in removeFirstObjectInAdapter.
                ignoreJob();
                if (pos == 0) {
                    loadJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onRightCardExit(Object dataObject) {
                int pos = getCurrentPosition();

                if (!jobStatusManager.isSwipeShownToday()) {
                    jobStatusManager.markSwipeShownToday();
                }

                // If the detail screen already applied or collected, the programmatic right swipe
                // sends no collect. operationType is cleared so later swipes collect normally, and
                // pendingJobId is advanced by hand because collectJob, which normally does it, is
                // skipped.
                if ("APPLY".equals(operationType) || "COLLECT".equals(operationType)) {
                    operationType = null;
                    pendingJobId = currentJobId;
                } else {
                    EventTracker.onEvent(mContext,
                            mContext.getResources().getString(R.string.Switch_right_like));
                    collectJob(pendingJobId);
                }

                if (pos == 0) {
                    loadJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

            @Override
            public void removeFirstObjectInAdapter() {
                if (items.size() > 0) {
                    currentJobId = getJobList().get(0).getJid();
                    jobInfoType = getJobList().get(0).getInfoType();
                    hrUid = getJobList().get(0).getHrUid();
                    hrAvatar = getJobList().get(0).getHrAvatar();
                } else {
                    currentJobId = null;
                    jobInfoType = -1;
                    hrUid = -1;
                    hrAvatar = null;
                }
                filterSwiped = true;
            }
        });
        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Opens the condition editor. A RESULT_OK carrying a FilterInfoBean reloads the list and
        // retitles the screen in onActivityResult.
        filterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Switch_filter_button));
                Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                startActivityForResult(intent, REQUEST_MODIFY_FILTER);
            }
        });
    }

    /**
     * Single-button dialog for a repeated application. Construction errors are logged and saved
     * instead of thrown.
     */
    private void showRepeatApplyDialog() {
        try {
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage("你已经申请过该职位，不能重复申请");
            dialog.setTitle("重复投递");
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

    // 忽略机会
    private void ignoreJob() {

        // Fills the request from pendingJobId and the current jobInfoType, then advances
        // pendingJobId before the asynchronous reply. The reply reaches
        // onEventMainThread(BaseResponse), matched by URL and poster class.
        IgnoreRequestBean requestBean = new IgnoreRequestBean();
        requestBean.id = pendingJobId;
        requestBean.infoType = jobInfoType;

        RequestOptions requestOpts = new RequestOptions();
        // The request bean doubles as the options tag.
        requestOpts.tag = requestBean;
        pendingJobId = currentJobId;

        mHttpExecutor.post2(ApiUrls.API_HOST + ApiUrls.IGNORE_CHANCE,
                requestBean, BaseResponse.class,
                this, requestOpts);
    }

    /**
     * isSave defaults to -1 (unset) and filterId to 0 (no saved filter). Two different keys feed
     * two fields: filterInfo goes to modifyFilterInfo and FilterInfoBean goes to filterInfo, and
     * filterInfo keeps its value when its extra is absent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        saveFlag = intent.getIntExtra("isSave", -1);
        filterId = intent.getIntExtra("filterId", 0);
        subscribedTitle = intent.getStringExtra("SUBSCRIBED_TITLE");
        modifyFilterInfo = (FilterInfoBean) intent.getSerializableExtra("filterInfo");
        Serializable extra = intent.getSerializableExtra("FilterInfoBean");
        if (extra != null) {
            filterInfo = (FilterInfoBean) extra;
        }

    }

    /**
     * Listens for the two list and status update actions on mContext.
     */
    private void registerStatusReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_main_list");
        intentFilter.addAction("action_update_gouda_job_status");
        mContext.registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Explains ignoring a post. It is shown once, after the first successful ignore, from the
     * BaseResponse handler.
     */
    private void showIgnorePostDialog() {
        try {
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage(R.string.gouda_dialog_ignore_post_content);
            dialog.setTitle(R.string.gouda_dialog_ignore_post_title);
            dialog.setSingleButton(R.string.gouda_dialog_ignore_post_button, new View.OnClickListener() {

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

    // 显示弹窗
    private void showInterestedDialog() {
        ImageLoader imageLoader = ImageLoader
                .getInstance();

        // Mutual-interest dialog: the HR avatar on the left, the current user's avatar on the
        // right, and buttons to chat now or continue swiping.
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext,
                    R.layout.chance_interested_in_each_other);
            CircleImageView imageLeft = (CircleImageView) dialog
                    .findViewById(R.id.ivInterestedLeft);
            CircleImageView imageRight = (CircleImageView) dialog
                    .findViewById(R.id.ivInterestedRight);
            LinearLayout linChat = (LinearLayout) dialog
                    .findViewById(R.id.ll_chat_now);
            LinearLayout linNextTime = (LinearLayout) dialog
                    .findViewById(R.id.ll_gouda_next);
            // Touches outside the dialog do not close it, so the user must pick one of the two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            // imageOptions is built in initView, so that method must have run; both images show
            // the default logo while loading or when the URI is empty.
            imageLoader.displayImage(hrAvatar, imageLeft,
                    imageOptions);
            imageLoader.displayImage(
                    UserSession.currentUser.getAvatar(),
                    imageRight, imageOptions);

            linChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
                    intent.putExtra(ChanceSwitchFilterUI.UID_EXTRA, hrUid);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            linNextTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Picking "next time" after the user's own right swipe consumes the
                    // first-right-swipe flag, so the right-swipe tip is not shown later.
                    if (jobStatusManager.isFirstSwipeRight()
                            && operationType == null) {
                        jobStatusManager.resetFirstSwipeRight();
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
        // Onboarding guide whose button only dismisses it. It is shown once, from onJobListLoaded,
        // after the first non-empty page.
        final GuideDialog dialog = new GuideDialog(mContext);
        dialog.setGuideClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showResumeIncompleteDialog() {
        // Offers three choices: collect anyway, complete the resume in a web page, or cancel.
        // Errors while building the dialog are logged and saved.
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext,
                    R.layout.dlg_portfolio_incomplete);
            TextView tvFavor = (TextView) dialog.findViewById(R.id.tv_favor);
            TextView tvPerfect = (TextView) dialog.findViewById(R.id.tv_perfect);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tvFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Swipes the head card right programmatically, which runs onRightCardExit and,
                    // with operationType null, sends a collect request.
                    swipeRight();
                }
            });
            tvPerfect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens a fixed resume page in the in-app web view with its share button
                    // hidden.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", "http://m.resume-site.example/resume/index");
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

    @Override
    public void finish() {
        // filterSwiped is set by any card removal, so the event is posted only after at least one
        // swipe.
        if (filterSwiped) {
            FilterSwipedEvent event = new FilterSwipedEvent();
            event.filterType = FilterSwipedEvent.FILTER_TYPE_CHANCE;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    /**
     * Only RESULT_OK replies are acted on; cancelled sub-screens change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_JOB_INFO) {
                // The returned operation decides in onRightCardExit whether this programmatic
                // swipe also sends a collect request.
                operationType = data.getStringExtra("operation");
                swipeRight();
            } else if (requestCode == REQUEST_MODIFY_SUBSCRIBE) {
                if (data != null) {
                    modifyFilterInfo = (FilterInfoBean) data
                            .getSerializableExtra("modify_info");
                }
                // Reloads from timestamp 0, the first page, even when no modify_info came back.
                loadJobList(0);
            } else if (requestCode == REQUEST_MODIFY_FILTER) {
                if (data != null) {
                    // isSave is stored whenever data is present, and loadJobList sends it when it
                    // is 0 or above. Only a returned FilterInfoBean triggers the reload and
                    // retitle.
                    saveFlag = data.getIntExtra("isSave", -1);
                    Serializable filterInfoBean = data.getSerializableExtra("FilterInfoBean");
                    if (filterInfoBean != null) {
                        filterInfo = (FilterInfoBean) filterInfoBean;
                        loadJobList(0);
                        updateTitle(filterInfo);

                    }
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: extras feed initView, initView creates the views that setupListeners
        // wires, and the first load comes last because its response uses jobStatusManager and
        // switchContainer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_gouda_filter);
        readIntentExtras();
        initView();
        setupListeners();
        registerStatusReceiver();
        loadJobList(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerStatusReceiver in onCreate.
        mContext.unregisterReceiver(statusReceiver);
        if (messageHandler != null) {
            // Drops queued toast and dialog messages from collect callbacks so none are handled
            // after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoudaJobListResponseBean event) {
        // List responses are broadcast to every subscriber; only those whose request was posted by
        // this class are handled.
        final Class clazz = event.requestParams.posterClass;
        if (ChanceSwitchFilterUI.class != clazz)
            return;
        else
            onJobListLoaded(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns the inherited items list itself, not a copy, so changes through it affect the
     * adapter's data.
     */
    ArrayList<GoudaJobResponseBean> getJobList() {
        return items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        // Each guard returns quietly, so responses without request parameters or URL, or posted by
        // other classes, are ignored.
        if (response == null)
            return;
        final RequestConfig params = response.requestParams;
        if (params == null)
            return;
        final String url = params.url;
        if (url == null)
            return;
        final Class clazz = params.posterClass;
        if (ChanceSwitchFilterUI.class != clazz)
            return;
        if (url.equals(ApiUrls.API_HOST + ApiUrls.IGNORE_CHANCE)) {

            // Code 0 from the first ignore the user made (operationType null) shows the ignore
            // dialog once and resets the flag.
            if (response.code == 0 && jobStatusManager.isFirstSwipeLeft() && operationType == null) {
                jobStatusManager.resetFirstSwipeLeft();
                showIgnorePostDialog();
            }
        }
    }

    private void updateTitle(FilterInfoBean filterInfo) {

        // An empty title, which buildFilterTitle returns for an unknown filter type, leaves the
        // current title unchanged.
        String strTitle = buildFilterTitle(filterInfo);
        if (!StringUtils.isEmpty(strTitle)) {

            titleView.setText(strTitle);
        }
    }

    private void loadJobList(long updateTimeInMain) {
        // Shows a loading dialog; onJobListLoaded or the RequestHolder handler closes it.
        showLoadingDialog();
        GoudaJobListRequestBean requestBean = new GoudaJobListRequestBean();
        // 0 requests the first page; the swipe callbacks pass the exited card's update time to
        // fetch the next page.
        requestBean.setTimeStamp(updateTimeInMain);
        requestBean.setPageSize(30);
        // A saved filter is sent by id with isFilter 0; without one, isFilter is 1.
        if (filterId != 0) {
            requestBean.setIsFilter(0);
            requestBean.setCustomFilterId(filterId);
        } else {
            requestBean.setIsFilter(1);
        }

        if (filterInfo != null) {
            // Stays unsent while saveFlag is -1, its value when neither the intent nor a result
            // supplied isSave.
            if (saveFlag >= 0) {
                requestBean.setIsSave(saveFlag);
            }
            requestBean.setType(filterInfo.getFilterType());
            requestBean.setCity(filterInfo.getCity());
            requestBean.setProfession(filterInfo.getProfession());
            requestBean.setSalary(filterInfo.getSalary());
            requestBean.setSalaryUnit(filterInfo.getSalaryUnit());
            requestBean.setSalarySettling(filterInfo.getSalarySettling());
            requestBean.setExperience(filterInfo.getExperience());
            requestBean.setJobType(filterInfo.getJobType());
            requestBean.setPartTimeProfession(filterInfo.getPartTimeProfession());
            // These two fields are strings in the bean. Integer.parseInt throws
            // NumberFormatException on non-numeric text, which leaves loadJobList before the
            // request is posted.
            if (!StringUtils.isEmpty(filterInfo.getEducationLevel())) {
                requestBean.setEducationLevel(Integer.parseInt(filterInfo.getEducationLevel()));
            }
            if (!StringUtils.isEmpty(filterInfo.getCompanyQuality())) {
                requestBean.setCompanyQuality(Integer.parseInt(filterInfo.getCompanyQuality()));
            }
            requestBean.setMax(1);
            requestBean.setKeywords(filterInfo.getKeyword());
        }
        // The reply is typed GoudaJobListResponseBean and reaches onEventMainThread, which keeps
        // it only if this class posted the request.
        mHttpExecutor.post2(ApiUrls.JOB_LIST_HOST + ApiUrls.GOUDA_JOB_LIST,
                requestBean, GoudaJobListResponseBean.class,
                this, null);
    }

    /**
     * Sends a collect for the given id and advances pendingJobId at once, before the reply.
     * Results return on the network callbacks and are forwarded to messageHandler.
     */
    private void collectJob(String jobId) {
        CollectionRequest bean = new CollectionRequest();
        bean.id = jobId;
        bean.favType = 0;
        pendingJobId = currentJobId;

        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.API_HOST + ApiUrls.COLLECT_JOB,
                JsonUtil.toJson(bean), new ResultListener() {
                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onSend() {
                        messageHandler.sendEmptyMessage(MSG_REQUEST_START);
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                    }

                    @Override
                    public void onNoNetwork() {
                        messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                    }

                    @Override
                    public void onResult(String json) {
                        LogUtils.d("json", "json=" + json);
                        // Maps result codes to messages: 0 is success, 100 is mutual interest,
                        // -100 is already collected, and anything else counts as failure.
                        int resultCode = JsonUtil.parseHttpResponse(json).getCode();
                        if (resultCode == 0) {
                            Message message = messageHandler.obtainMessage();
                            message.what = MSG_COLLECT_SUCCESS;
                            messageHandler.sendMessage(message);
                        }
                        else if (resultCode == MSG_MATCH_INTERESTED) {
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_MATCH_INTERESTED;
                            messageHandler.sendMessage(msg);
                        } else if (resultCode == MSG_COLLECT_REPEAT) {
                            Message message = messageHandler.obtainMessage();
                            message.what = MSG_COLLECT_REPEAT;
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = messageHandler.obtainMessage();
                            message.what = MSG_COLLECT_FAILED;
                            messageHandler.sendMessage(message);
                        }
                    }
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // Handles holders posted for this class: it closes the loading dialog and, when no cards
        // are loaded, shows a network-error view whose click retries the first page.
        if (holder != null && holder.params.posterClass == ChanceSwitchFilterUI.class) {
            closeLoadingDialog();
            if (items == null || items.size() == 0)
                setEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_NETWORK_ERROR,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadJobList(0);

                            }
                        }));
        }
    }

    public void onJobListLoaded(GoudaJobListResponseBean response) {
        if (response != null) {
            try {
                switchContainer.setVisibility(View.VISIBLE);
                // Only replies from the job list endpoint are rendered. The container is made
                // visible before this check, even for other URLs.
                if (response.requestParams.url.equals(ApiUrls.JOB_LIST_HOST + ApiUrls.GOUDA_JOB_LIST)) {
                    closeLoadingDialog();
                    if (response.code == 0) {
                        // saveFlag 1 means the conditions were saved. ConditionChangedEvent is
                        // posted once and the flag reset to -1, so later pages do not post it
                        // again.
                        if (saveFlag == 1) {
                            ConditionChangedEvent event = new ConditionChangedEvent();
                            EventBus.getDefault().post(event);
                            saveFlag = -1;
                        }
                        // isOver5 equal to 1 offers a dialog that can open the subscribed-chances
                        // screen.
                        if (response.getIsOver5() == 1) {
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle("呃，职位偏好条数已达上限，无法新增了...");
                            dialog.setPositiveButtonColor(getResources().getColor(
                                    R.color.main_tab_text_press_color));
                            dialog.setNegativeButtonColor(getResources().getColor(
                                    R.color.send_gray));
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
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SubscribedChancesActivity.class);
                                    startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                        // Status, filter count and both slide limits are stored from every
                        // successful reply, whether or not it has cards.
                        resultStatus = response.getResultStatus();
                        filterCount = response.getFilterCount();
                        slideLimitWithSub = response.getSlideLimitWithSub();
                        slideLimitWithoutSub = response.getSlideLimitWithoutSub();
                        if (response.getChanceList() != null
                                && response.getChanceList().size() != 0) {

                            if (response.getChanceList() != null
                                    && response.getChanceList().size() != 0) {
                                // A request with a positive customFilterId clears items first.
                                // clearItems() then runs for every non-empty page, and items is
                                // reassigned to the reply's list.
                                if (((GoudaJobListRequestBean) response.requestParams.commonParams)
                                        .getCustomFilterId() > 0 && items != null) {
                                    items.clear();
                                }
                                this.clearItems();
                                items = response
                                        .getChanceList();

                                // Both ids point at the first card of the new page, so the next
                                // ignore or collect targets it.
                                currentJobId = getJobList().get(0).getJid();
                                pendingJobId = currentJobId;

                                jobInfoType = getJobList().get(0).getInfoType();
                                hrUid = getJobList().get(0).getHrUid();
                                hrAvatar = getJobList().get(0).getHrAvatar();
                                refreshAdapter();
                                // The guide appears 1000 ms after the first non-empty page, and
                                // its flag is reset inside the delayed runnable.
                                if (jobStatusManager.isFirstComingGouda()) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showGuideDialog();
                                            jobStatusManager.resetFirstComingGouda();
                                        }
                                    }, 1000);
                                }
                            }
                        } else {
                            // For an empty page, status 14 and status 13 show two different empty
                            // views that both reopen the condition editor with continue_filter.
                            // Statuses 1 to 8 show the change-subscription view, and any other
                            // status leaves the screen as it is.
                            if (response.getResultStatus() == 14) {
                                setEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_CHANCE_ISFILTER_NODATA,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EventTracker.onEvent(mContext, mContext
                                                        .getResources().getString(
                                                                R.string.Switch_filter_button));
                                                Intent intent = new Intent(mContext,
                                                        GoudaChanceModifyConditionUI.class);
                                                // 跟按一次过滤
                                                intent.putExtra("continue_filter", true);
                                                startActivityForResult(intent,
                                                        REQUEST_MODIFY_FILTER);

                                            }
                                        }));
                            } else if (response.getResultStatus() == 13) {
                                setEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_CHANCE_ISFILTER_HASHANDLED,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EventTracker.onEvent(mContext, mContext
                                                        .getResources().getString(
                                                                R.string.Switch_filter_button));
                                                Intent intent = new Intent(mContext,
                                                        GoudaChanceModifyConditionUI.class);
                                                // 跟按一次过滤
                                                intent.putExtra("continue_filter", true);
                                                startActivityForResult(intent,
                                                        REQUEST_MODIFY_FILTER);

                                            }
                                        }));
                            } else if (response.getResultStatus() >= 1
                                    && response.getResultStatus() <= 8) {
                                // The primary action edits the subscription with modifyFilterInfo
                                // and expects REQUEST_MODIFY_SUBSCRIBE; the secondary action opens
                                // search.
                                setEmptyView(EmptyViews.createEmptyViewWithSecondaryListener(mContext, EmptyViews.TYPE_CHANGE_SUBSCRIBE_B,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext,
                                                        NewSubscribeConditionActivity.class);
                                                intent.putExtra("modify_condition_quick_back_with_result", true);
                                                intent.putExtra("modify_flag", true);
                                                intent.putExtra("modify_info",
                                                        modifyFilterInfo);
                                                startActivityForResult(intent, REQUEST_MODIFY_SUBSCRIBE);
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext,
                                                        SearchActivity.class);
                                                intent.putExtra("intent_search_type", 2);
                                                startActivity(intent);
                                            }
                                        }));

                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception while rendering the reply, including the cast of commonParams, is
                // printed and saved rather than thrown.
                e.printStackTrace();
                CrashHandler.saveCrashLog(e);
            }
        }
    }

    /**
     * 构建筛选过程的标题
     */
    public static String buildFilterTitle(FilterInfoBean filterInfo) {
        // With no filter, the title is the same fixed literal that initView uses for a saved
        // filter.
        if (filterInfo == null) {
            return "机会";
        }
        String city = filterInfo.getCityName();
        String profession = filterInfo.getProfessionName();
        String partTimeProfession = filterInfo.getPartTimeProfessionName();
        String jobType = filterInfo.getJobTypeName();
        String salary = filterInfo.getSalaryName();
        String experience = filterInfo.getExperienceName();
        String salarySettling = filterInfo.getSalarySettlingName();

        // 实习的薪水
        String practiceSalary = formatSalary(filterInfo.getSalaryUnit(), filterInfo.getSalary());

        String keyword = filterInfo.getKeyword();
        String showTitle = "";
        // Each part that is null, empty or the literal "不限" is replaced by its own category
        // placeholder, so no part of the title is ever blank.
        if (city == null || "".equals(city) || "不限".equals(city)) {
            city = "地区不限";
        }
        if (profession == null || "".equals(profession) || "不限".equals(profession)) {
            profession = "行业不限";
        }
        if (partTimeProfession == null || "".equals(partTimeProfession)
                || "不限".equals(partTimeProfession)) {
            partTimeProfession = "职位不限";
        }
        if (jobType == null || "".equals(jobType) || "不限".equals(jobType)) {
            jobType = "职位不限";
        }
        if (salary == null || "".equals(salary) || "不限".equals(salary)) {
            salary = "薪资不限";
        }
        if (experience == null || "".equals(experience) || "不限".equals(experience)) {
            experience = "经验不限";
        }
        if (salarySettling == null || "".equals(salarySettling) || "不限".equals(salarySettling)) {
            salarySettling = "结算周期不限";
        }
        if (keyword == null || "".equals(keyword)) {
            keyword = "";
        }
        // Worked example: filter type 5, empty keyword, part-time profession "不限", city X and a
        // null settling name give "兼职+职位不限+X+结算周期不限". A keyword, when present, always comes right
        // after the type prefix.
        if (filterInfo.getFilterType() == FILTER_TYPE_FULLTIME) {
            if (keyword != null && !"".equals(keyword)) {
                showTitle = "全职+" + keyword + "+" + jobType + "+" + profession + "+" + salary + "+"
                        + city + "+" + experience;
            } else {
                showTitle = "全职+" + jobType + "+" + profession + "+" + salary + "+" + city + "+"
                        + experience;
            }
        } else if (filterInfo.getFilterType() == FILTER_TYPE_PARTTIME) {
            if (keyword != null && !"".equals(keyword)) {
                showTitle = "兼职+" + keyword + "+" + partTimeProfession + "+" + city + "+"
                        + salarySettling;
            } else {
                showTitle = "兼职+" + partTimeProfession + "+" + city + "+" + salarySettling;
            }
        } else if (filterInfo.getFilterType() == FILTER_TYPE_INTERN) {
            if (keyword != null && !"".equals(keyword)) {
                showTitle = "实习+" + keyword + "+" + jobType + "+" + profession + "+"
                        + practiceSalary + "+" + city;
            } else {
                showTitle = "实习+" + jobType + "+" + profession + "+" + practiceSalary + "+" + city;
            }
        }
        return showTitle;
    }

    /**
     * 格式化实习薪水
     */
    private static String formatSalary(String salaryUnit, String salary) {
        // Both values go through StringUtils.toInt. The unit selects the label prefix and the
        // salary code is looked up in the practice-salary dictionary.
        int isCommonSalary = StringUtils.toInt(salaryUnit);
        int isCode = StringUtils.toInt(salary);
        String salaryName = "薪水不限";

        // Code 0 with unit 2 or 4 keeps "薪水不限". For example, unit "2" with salary "0" returns the
        // placeholder, and any unit other than 2 or 4 also ends at the placeholder.
        if (!(isCode == 0 && isCommonSalary == 2 || isCode == 0 && isCommonSalary == 4)) {
            String common = "";
            if (isCommonSalary == 2) {
                common = "日薪";
            } else if (isCommonSalary == 4) {
                common = "月薪";
            } else {
                common = "薪水不限";
            }
            if ("薪水不限".equals(common)) {
                salaryName = common;
            } else {
                // For example, unit "4" with salary "3" gives "月薪-" followed by the dictionary
                // name for code 3.
                salaryName = common + "-"
                        + DictDataManager.getNameByCode(
                                CytavoApp.getInstance(),
                                DictDataManager.DictType.PRACTICE_SALARY2,
                                isCode);
            }
        }
        return salaryName;
    }

}
