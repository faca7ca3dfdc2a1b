/*
 * Routes incoming push messages to screens or notifications and uploads the device's push client
 * id to the server. initialize picks a push channel from the app's build channel (Xiaomi or GeTui,
 * held in a static field) and starts it. onClientIdReceived accepts an id only from that active
 * channel, stores it and posts it to the server, retrying on a non-zero response code through a
 * main-thread Handler. Payloads are parsed into LastPushMessageResponseBean:
 * handleMessageInForeground opens the target screen at once, while handleMessage2 posts EventBus
 * refresh events when the app is in the foreground and builds a notification otherwise.
 * showMessage maps the numeric message type to an Activity Intent and its extras.
 */
package com.cytavo.official.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cytavo.official.AppForegroundTracker;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.bean.ResetAndroidTokenRequestBean;
import com.cytavo.official.config.AppConstants;
import com.cytavo.official.eventbus.NewInviteMsgEvent;
import com.cytavo.official.eventbus.RefreshMyReceived;
import com.cytavo.official.eventbus.RefreshOnlineApplyBackEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.AdvantagesEvaluateListActivity;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ApplyBackListActivity;
import com.cytavo.official.ui.ApplyBackListStudentActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DashanActivityNew;
import com.cytavo.official.ui.DefineFeedByFilterIdUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.DiscoverUI;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.HrInviteActivity;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.InviteActivityNew;
import com.cytavo.official.ui.JobFieldSecretNewsActivity;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.MyAppraiseActivity;
import com.cytavo.official.ui.MyContactsNewActivity;
import com.cytavo.official.ui.MyVisitorActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.NotificationActivity;
import com.cytavo.official.ui.SubscribedHorizeActivity;
import com.cytavo.official.ui.TalentPoolInviteListActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

public class PushManager2 {
    /**
     * Single fixed id for every push notification, so each new notification replaces the one
     * before instead of stacking.
     */
    private static final int NOTIFICATION_ID           = 1;
    private static final int TYPE_RESERVED_NEGATIVE    = -1;
    private static final int TYPE_CHAT_MESSAGE         = 0;    // 聊天消息
    private static final int TYPE_SYSTEM_NOTIFICATION  = 1;    // 系统通知
    private static final int TYPE_APPLY_BACK           = 2;    // 我应聘的
    private static final int TYPE_INVITE               = 3;    // 面试邀请
    private static final int TYPE_MAIN_PAGE            = 4;    // 首页
    private static final int TYPE_MAIN_PAGE_ALT        = 6;    // 首页
    private static final int TYPE_WEB_PAGE             = 7;    // 网页
    private static final int TYPE_RESERVED_8           = 8;
    private static final int TYPE_DISCOVER             = 9;    // 发现
    private static final int TYPE_MAIN_SECOND_TAB      = 11;   // 首页第二级tab
    private static final int TYPE_DASHAN               = 10;
    private static final int TYPE_CONTACTS             = 12;   // 人脉
    private static final int TYPE_VISITOR              = 13;   // 访客
    private static final int TYPE_ONLINE_APPLY_BACK    = 15;   // 学生身份-应聘反馈
    private static final int TYPE_APPRAISE             = 16;   // 学生身份-评价
    private static final int TYPE_ADVANTAGES_EVALUATE  = 17;   // 优势评价
    private static final int TYPE_RESERVED_18          = 18;
    private static final int TYPE_TALENT_POOL_INVITE   = 19;   // 人才库邀请
    private static final int TYPE_ZHIDA                = 20;   // 职达
    private static final int TYPE_ANSWERED_QANSWER     = 21;   // 回答详情
    private static final int TYPE_ANSWERED_QUESTION    = 22;   // 提问详情
    private static final int TYPE_ZD_ANSWER_PERSON     = 23;   // 回答者详情
    private static final int TYPE_ANSWERED_QUESTION_ALT     = 24;   // 提问详情
    private static final int TYPE_RESERVED_14          = 14;
    private static final int TYPE_VIDEO_CHAT           = 32;   // 视频通话邀请
    private static final int TYPE_PRIVATE_CHAT         = 33;   // 私聊
    private static final int TYPE_JOB_INFO             = 34;   // 职位信息详情
    private static final int TYPE_COMPANY              = 35;   // 公司详情
    private static final int TYPE_HR_JOBS              = 36;   // HR的职位列表

    private static final int TYPE_SUBSCRIBED_HORIZON = 39; //订阅的自定义动态
    private static final int TYPE_FEED_CAMPUS = 40;//按筛选条件的动态，filterType 3
    private static final int TYPE_FEED_SCHOOL_TALK = 41;//按筛选条件的动态，filterType 2
    private static final int TYPE_SECRET_NEWS_TAB1 = 50;//情报页，tab 1
    private static final int TYPE_COMPANY_TAB4 = 51;//公司详情，tab 4
    private static final int TYPE_DIANPIN_DETAIL = 52;//点评详情页
    private static final int TYPE_SECRET_NEWS_TAB2 = 53;//情报页，tab 2
    private static final int TYPE_COMPANY_TAB5 = 54;//公司详情，tab 5
    private static final int	TYPE_MIANJIN_DETAIL	= 55;//面经详情页
    private static final int	TYPE_SECRET_NEWS_TAB0	= 56;//情报页，tab 0
    /**
     * Any message type above this value (56) is dropped by postInviteEvent and showMessage before
     * their switch; lower values without a case, such as 5, 8 or 14, leave the Intent null and are
     * dropped too.
     */
    private static final int   TYPE_MAX               = TYPE_SECRET_NEWS_TAB0;
    private ResetAndroidTokenRequestBean tokenRequest;
    private Context                      context;
    /**
     * Counts token-upload retries on this instance; it is only ever incremented, so
     * MAX_RETRY_COUNT caps retries over the instance's whole life.
     */
    private int                          retryCount     = 0;
    /**
     * Main-screen tab passed as mIndex for types 4, 6 and 11; this class only ever sets it to 0.
     */
    private int                          currentIndex   = 0;
    private int                          defaultTabIndex= 1;
    private static final int   MAX_RETRY_COUNT = 3;
    /**
     * Lazily created by getInstance and kept for the process, together with the Context given on
     * the first call.
     */
    private static PushManager2 instance;
    /**
     * Bound to the main looper, so retries posted from the network callback run on the main
     * thread; what 0 resends the request saved in tokenRequest.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	resetAndroidToken(tokenRequest);
                break;
            default:
                break;
            }
        };
    };

    /**
     * Combines two sources: the last three characters of ro.build.version.emui, read from
     * build.prop in the system root directory, and ro.build.hw_emui_api_level, read through the
     * hidden SystemProperties.get via reflection. Each read that fails leaves its value at 0, so
     * an absent or unreadable property can never make the result true on its own.
     */
    public static boolean isHuaweiDevice() {
        Properties prop = new Properties();
        try {
            // An IOException is only printed; the empty Properties then yields an empty version
            // string and the parse below is skipped.
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        } catch (IOException e) {
            e.printStackTrace();
        }

	    double emuiVersion = 0.0;
	    String version = prop.getProperty("ro.build.version.emui", "");
	    if (!TextUtils.isEmpty(version)) {
	        try {
	            // Parses only the trailing three characters, e.g. a value ending in "5.0" gives
	            // 5.0; a value shorter than three characters or a non-numeric tail throws inside
	            // the try and leaves 0.0.
	            emuiVersion = Double.valueOf(version.substring(version.length() - 3, version.length()));
	        } catch (Exception e) {
	        }
	    }

        int level = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            // An empty or missing property makes parseInt throw, which is caught and leaves level
            // at 0.
            level = Integer.parseInt((String) get.invoke(systemProperties, "ro.build.hw_emui_api_level"));
        } catch (Exception e) {
            e.printStackTrace();
        }
	    // Both comparisons are strict: a version tail of 4.1 with API level 9 returns false, while
	    // 4.2 or level 10 returns true.
	    if (emuiVersion > 4.1 || level > 9) {
	        return true;
	    }
	    return false;
    }

    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_HUAWEI = "huawei";
    public static final String CHANNEL_GETUI = "getui";

    /**
     * Shared by every instance and null until selectChannel runs, so before initialize
     * getChannelName returns "push", stopService skips the stop call and onClientIdReceived
     * ignores every id.
     */
    private static PushChannel channel;

    public PushManager2(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A later call with a different Context still returns the first instance, which keeps using
     * the first Context.
     */
    public static PushManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager2(context);
        }
        return instance;
    }

    /**
     * 关闭Push服务
     */
    public void stopService() {
        if (channel != null) {
            channel.stop(context);
        }
        // Clearing the stored client id makes the next onClientIdReceived treat even the same id
        // as new and upload it again.
        AppConstants.emptyText = "";
        Log.w(getChannelName(), "PushManager.getInstance().stopService!");
    }

    // 根据应用渠道选择push通道
    public String selectChannel(Context context) {
         // Matching is case-insensitive, e.g. a channel "Xiaomi_store" contains "xiaomi" and
         // selects the Xiaomi channel; every other build channel, one containing "huawei"
         // included, gets GeTui.
         String channelName = CytavoApp.channel;
         if(channelName.toLowerCase().contains(CHANNEL_XIAOMI)) {
         channel = new XiaomiPushChannel(CHANNEL_XIAOMI);
         } else  {
        channel = new GeTuiChannel(CHANNEL_GETUI);
         }
        return channelName;
    }

    /**
     * 开启Push服务
     */
    public void initialize() {
        // Must run before start: it replaces the static channel, so each call to initialize starts
        // a freshly created channel object.
        selectChannel(context);
        if (channel != null) {
            channel.start(context);
        }
        Log.w(getChannelName(), "PushManager.getInstance().initialize!");
    }

    public String getChannelName() {
        return channel != null ? channel.getChannelName() : "push";
    }

    /**
     * 得到了令牌
     * 
     * @param clientId
     * @param channelName
     */
    public void onClientIdReceived(String clientId, String channelName) {
        // Ids from a channel other than the active one are ignored, and so is an id equal to the
        // one already stored, so an unchanged token is not uploaded twice.
        if (channel != null && channelName.equalsIgnoreCase(channel.getChannelName())) {
            if (!clientId.equals(AppConstants.emptyText)) {
                Log.w(getChannelName(), "PushConsts.GET_CLIENTID:" + clientId);
                AppConstants.emptyText = clientId;
                // Kept in a field so the Handler retry can resend the same request.
                tokenRequest = new ResetAndroidTokenRequestBean();
                tokenRequest.token = AppConstants.emptyText;
                tokenRequest.pushType = channel.getChannelName();
                resetAndroidToken(tokenRequest);
            }
        }
    }

    /**
     * 解析推送消息并直接打开对应页面
     */
    public void handleMessageInForeground(String msgString) {
        // A null parse result ends handling before any tracking event is recorded.
        LastPushMessageResponseBean messageBean = JsonUtil.parseLastPushMessageResponse(msgString);
        if (messageBean == null) {
            return;
        }
        EventTracker.onEvent(context, context.getResources().getString(R.string.push_reciever));
        // true makes showMessage start the target Activity directly instead of posting a
        // notification.
        showMessage(messageBean, true);
    }

    /**
     * 解析推送消息：应用在前台时发送事件，否则显示通知
     */
    public void handleMessage2(String msgString) {
        LastPushMessageResponseBean messageBean = JsonUtil.parseLastPushMessageResponse(msgString);
        if (messageBean == null) {
            return;
        }
        EventTracker.onEvent(context, context.getResources().getString(R.string.push_reciever));

        // In the foreground only EventBus events are posted and no screen opens; the fourth
        // argument to reportPushEvent records which branch ran, 0 here and 1 for the notification
        // branch.
        if (AppForegroundTracker.getInstance(context).isForeground()) {
			LogUtils.d("在前台");
            postInviteEvent(messageBean);
            NetworkUtils.reportPushEvent(context, messageBean.getType(), messageBean.getTag(), 0, this);
        } else {
			LogUtils.d("不在前台");
            showMessage(messageBean,false);
            NetworkUtils.reportPushEvent(context, messageBean.getType(), messageBean.getTag(), 1, this);
        }
    }

    /**
     * Only interview invites (3), type 10 and applications (2) post NewInviteMsgEvent; every other
     * type is converted and then ignored here.
     */
    private void postInviteEvent(LastPushMessageResponseBean messageBean) {
        if (messageBean == null) {
            return;
        }
        if (messageBean.getContent() != null) {
            // Replaces the HTML content with its plain text inside the bean itself, so every later
            // reader of the bean sees the stripped text.
            Spanned htmlTitle = Html.fromHtml(messageBean.getContent());
            if (htmlTitle != null) {
                messageBean.setContent(htmlTitle.toString());
            }
        }
        // Checked after the HTML conversion, so even dropped types have their content rewritten.
        if (messageBean.getType() > TYPE_MAX) {
            return;
        }
        switch (messageBean.getType()) {
        case TYPE_INVITE: // 面试邀请
        case TYPE_DASHAN:
            EventBus.getDefault().post(new NewInviteMsgEvent());
            break;
        case TYPE_APPLY_BACK: // 我应聘的
            EventBus.getDefault().post(new NewInviteMsgEvent());
            break;
        }
    }

    /**
     * Builds an Intent for the message type from the bean's id, sender uid and t/i fields, then
     * either starts it at once (isImportantMsg) or wraps it in a notification. The content is
     * rewritten from HTML to plain text first, so the notification text and the bean passed as an
     * extra both carry plain text.
     */
    private void showMessage(LastPushMessageResponseBean messageBean, boolean isImportantMsg) {
        if (messageBean == null) {
            return;
        }
        if (messageBean.getContent() != null) {
            Spanned htmlTitle = Html.fromHtml(messageBean.getContent());
            if (htmlTitle != null) {
                messageBean.setContent(htmlTitle.toString());
            }
        }

        Intent intent = null;
        if (messageBean.getType() > TYPE_MAX) {
            return;
        }
        switch (messageBean.getType()) {
        case TYPE_FEED_SCHOOL_TALK:
            intent = new Intent(context, DefineFeedByFilterIdUI.class);
            // StringUtils.toInt converts the string id for screens keyed by int; job info (34)
            // passes the raw string and the company types parse it as a long.
            intent.putExtra("filterId", StringUtils.toInt(messageBean.getId()));
            intent.putExtra("filterType", DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK);
            break;
        case TYPE_FEED_CAMPUS:
            intent = new Intent(context, DefineFeedByFilterIdUI.class);
            intent.putExtra("filterId", StringUtils.toInt(messageBean.getId()));
            intent.putExtra("filterType", DefineFeedByFilterIdUI.TYPE_CAMPUS);
            break;
        case TYPE_SUBSCRIBED_HORIZON:
            intent = new Intent(context, SubscribedHorizeActivity.class);
            intent.putExtra("filterId", StringUtils.toInt(messageBean.getId()));
            break;
        case TYPE_CHAT_MESSAGE: // 聊天消息
            intent = new Intent(context, NewPrivateMessageChatUI.class);
            intent.putExtra("uid", messageBean.getFromUid());
            intent.putExtra("sid", StringUtils.toInt(messageBean.getId()));
            intent.putExtra("sidType", messageBean.getT());
            intent.putExtra("sidSUbType", messageBean.getI());
            break;
        case TYPE_INVITE: // 面试邀请
            // A t of 2 opens the HR invite list; any other t opens the general invite screen and
            // passes t on as inviteType.
            if (messageBean.getT() == 2) {
                intent = new Intent(context, HrInviteActivity.class);
            } else {
                intent = new Intent(context, InviteActivityNew.class);
                intent.putExtra("inviteType", messageBean.getT());
            }
            break;
        case TYPE_ONLINE_APPLY_BACK:
            intent = new Intent(context, ApplyBackListStudentActivity.class);
            intent.putExtra("index", 0);
            // The refresh event is posted as soon as the message is handled, even in the
            // notification branch before the user taps anything.
            EventBus.getDefault().post(new RefreshOnlineApplyBackEvent());
            break;
        case TYPE_APPLY_BACK: // 我应聘的
            // Online users land on the student feedback list at index 1, while type 15 opens the
            // same list at index 0.
            if (UserTypeManager.getInstance().isShowOnline()) {
                intent = new Intent(context, ApplyBackListStudentActivity.class);
                intent.putExtra("index", 1);
            } else {
                intent = new Intent(context, ApplyBackListActivity.class);
            }
            break;
        case TYPE_MAIN_PAGE:
            intent = new Intent(context, NewCytavoOfficialMainActivity.class);
            intent.putExtra("mIndex", currentIndex);
            break;
        case TYPE_MAIN_PAGE_ALT:
        	
            intent = new Intent(context, NewCytavoOfficialMainActivity.class);
            intent.putExtra("mIndex", currentIndex);
            break;
        case TYPE_MAIN_SECOND_TAB:
            intent = new Intent(context, NewCytavoOfficialMainActivity.class);
            intent.putExtra("mIndex", currentIndex);
            intent.putExtra("mSecondIndex", 2);
            break;
        case TYPE_SYSTEM_NOTIFICATION://系统通知
        	
        	intent = new Intent(context, NotificationActivity.class);
			break;
        case TYPE_DISCOVER:
            intent = new Intent(context, DiscoverUI.class);
            break;
        case TYPE_DASHAN:
            intent = new Intent(context, DashanActivityNew.class);
            intent.putExtra("currentType", 1);
            break;
        case TYPE_CONTACTS: // 人脉详情
            intent = new Intent(context, MyContactsNewActivity.class);
            break;
        case TYPE_VISITOR: // 访客详情
            intent = new Intent(context, MyVisitorActivity.class);
            break;
        case TYPE_APPRAISE: // 评价
            intent = new Intent(context, MyAppraiseActivity.class);
            intent.putExtra("index", 0);
            EventBus.getDefault().post(new RefreshMyReceived());
            break;
        case TYPE_ADVANTAGES_EVALUATE: // 优势评价
            intent = new Intent(context, AdvantagesEvaluateListActivity.class);
            break;
        // Type 18 has a case but sets no Intent, so it is dropped at the null check below.
        case TYPE_RESERVED_18:
            break;
        case TYPE_TALENT_POOL_INVITE:
            intent = new Intent(context, TalentPoolInviteListActivity.class);
            break;
        case TYPE_ANSWERED_QANSWER: // 回答详情
        	intent = new Intent(context, AnsweredDetailActivity.class);
			intent.putExtra("qAnswerId", StringUtils.toInt(messageBean.getId()));
			break;
        case TYPE_ANSWERED_QUESTION: // 提问详情
        	intent = new Intent(context, AnsweredDetailActivity.class);
        	intent.putExtra("questionId", StringUtils.toInt(messageBean.getId()));
        	break;
        case TYPE_ANSWERED_QUESTION_ALT: // 提问详情
        	intent = new Intent(context, AnsweredDetailActivity.class);
        	intent.putExtra("questionId", StringUtils.toInt(messageBean.getId()));
        	break;
        case TYPE_WEB_PAGE: // 网页，无地址时不处理
        	String url = messageBean.getUrl();
        	// TextUtils.isEmpty treats null and "" alike; either way the message opens nothing and
        	// posts no notification.
        	if (TextUtils.isEmpty(url)) {
        		return;
        	}
        	intent = new Intent(context, WebViewActivity.class);
        	intent.putExtra("url", url);
        	intent.putExtra("hasShareBtn", true);
        	
            break;
        case TYPE_ZHIDA:
            intent = new Intent(context, ZhiDaMainActivity.class);
            break;
        case TYPE_ZD_ANSWER_PERSON:
        	intent = new Intent(context, ZdAnswerPersonDetailActivity.class);
        	intent.putExtra("zduid", StringUtils.toInt(messageBean.getId()));
        	break;
        case TYPE_VIDEO_CHAT:
            intent = new Intent(context, NewPrivateMessageChatUI.class);
            intent.putExtra("uid", messageBean.getFromUid());
            intent.putExtra("video_call", true);
        	break;
        case TYPE_PRIVATE_CHAT:
            intent = new Intent(context, NewPrivateMessageChatUI.class);
            intent.putExtra("uid", messageBean.getFromUid());
            break;
        case TYPE_JOB_INFO:
            intent = new Intent(context, GoudaJobInfoUI.class);
            intent.putExtra("jid", messageBean.getId());
            break;
        case TYPE_COMPANY:
            intent = new Intent(context, CompanyIndexUI.class);
            // Long.parseLong throws NumberFormatException on a null or non-numeric id, and nothing
            // here catches it, so it propagates out of showMessage.
            intent.putExtra("corpId", Long.parseLong(messageBean.getId()));
            break;
        case TYPE_HR_JOBS:
            intent = new Intent(context, HrJobsActivity.class);
            intent.putExtra("uid", StringUtils.toInt(messageBean.getId()));
            break;

        case TYPE_SECRET_NEWS_TAB1:
            intent = new Intent(context, JobFieldSecretNewsActivity.class);
            intent.putExtra("TAB_INDEX_PUSH", 1);
            break;
        case TYPE_SECRET_NEWS_TAB0:
        	
        	intent = new Intent(context, JobFieldSecretNewsActivity.class);
        	intent.putExtra("TAB_INDEX_PUSH", 0);
        	break;
        case TYPE_SECRET_NEWS_TAB2:
            intent = new Intent(context, JobFieldSecretNewsActivity.class);
            intent.putExtra("TAB_INDEX_PUSH", 2);
            break;
        case TYPE_COMPANY_TAB4://公司详情，tab 4
            intent = new Intent(context, CompanyIndexUI.class);
            intent.putExtra("corpId", Long.parseLong(messageBean.getId()));
            intent.putExtra("INTENT_KEY_TAB_ID", CompanyIndexUI.TAB_TYPE_COMMENT);
            break;
        case TYPE_COMPANY_TAB5://公司详情，tab 5
        	intent = new Intent(context, CompanyIndexUI.class);
        	intent.putExtra("corpId", Long.parseLong(messageBean.getId()));
        	intent.putExtra("INTENT_KEY_TAB_ID", CompanyIndexUI.TAB_TYPE_INTERVIEW);
        	break;
        case TYPE_DIANPIN_DETAIL:
            intent = new Intent(context, DianPinDetailUI.class);
            intent.putExtra("INTENT_KEY_COMMENT_ID", StringUtils.toInt(messageBean.getId()));
            break;
        case TYPE_MIANJIN_DETAIL:
            intent = new Intent(context, MianJinDetailUI.class);
            intent.putExtra("INTENT_KEY_QUIZ_ID", StringUtils.toInt(messageBean.getId()));
            break;
        }
        if (intent == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the stored Context may be an Application or
        // service Context, which cannot start an Activity outside a task; CLEAR_TOP reuses an
        // existing instance of the target by finishing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets the target screen tell a launch from a push apart from normal navigation.
        intent.putExtra("com.cytavo.official.from.notification", true);

        // Passing the bean as an extra requires it to be Serializable or Parcelable.
        intent.putExtra("LastPushMessageResponseBean", messageBean);
        if (isImportantMsg) {
            context.startActivity(intent);
        } else {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

            // Request code 0 with FLAG_UPDATE_CURRENT: a new PendingIntent matching a pending one
            // by action, component and categories reuses it and replaces its extras with this
            // message's.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The title falls back to the app name when the push title is blank; the text is the
            // plain content produced above.
            NotificationCompat.Builder n = new NotificationCompat.Builder(context).setLargeIcon(bm)
                    .setSmallIcon(R.drawable.logo).setContentTitle(StringUtils.isBlank(messageBean.getTitle()) ? context.getString(R.string.app_name) : messageBean.getTitle())
                    .setContentText(messageBean.getContent()).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(contentIntent);
			// 仅HR职位和公司详情消息设置声音
			if (messageBean.getType() == TYPE_HR_JOBS || messageBean.getType() == TYPE_COMPANY) {
				// Builds an android.resource URI from the package name and the raw resource id,
				// giving these two types their own sound.
				n.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_new_message));
			}
            Notification notification = n.build();

            // Makes the notification dismiss itself when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Cancelling and then notifying under the same id keeps at most one push notification
            // on screen.
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

    }

    /**
     * Fetched once in the constructor and used only by the notification branch of showMessage.
     */
    NotificationManager notificationManager;

    /**
     * Posts the request as JSON to the reset-token endpoint and also resets currentIndex to 0. A
     * request whose _t is null or empty is not sent. Callbacks other than onResult do nothing, so
     * only a parsed response with a non-zero code leads to a retry.
     */
    private void resetAndroidToken(ResetAndroidTokenRequestBean request) {
    	currentIndex = 0;
		if (TextUtils.isEmpty(request._t))
		{
			return;
		}
        NetworkManager.getInstance(context).sendRequest(ApiUrls.RESET_ANDROID_TOKEN_URL,
                JsonUtil.toJson(request), null, new ResultListener() {

                    @Override
                    public void onDone() {
                    }
					@Override
					public void onNoNetwork() {
					}
                    @Override
                    public void onFailure(NetworkException error) {
                    }
                    @Override
                    public void onSend() {
                    }

                    @Override
                    public void onResult(String data) {
                        // A response that cannot be parsed ends the attempt with no retry.
                        BaseResponse response = JsonUtil.parseUser(data);
                        Message msg = new Message();
                        if (response==null){
                            return;
                        }
                        if (response.getCode() == 0) {
                            Log.w(getChannelName(), "resetAndroidToken success!");
                        } else {
                        	LogUtils.d("setAndroidToken result:" + data);
                        	// Post-increment trace: retryCount values 0, 1 and 2 pass and resend,
                        	// 3 stops, so there are at most three resends on this instance.
                        	if (retryCount++ < MAX_RETRY_COUNT) {
                                msg.what = 0;
                                msg.obj = data;
                                // Posting through mainHandler moves the resend to the main thread
                                // instead of calling resetAndroidToken inside this callback.
                                mainHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
}
