/*
 * Application entry point that, in the main process only, builds the HTTP clients, loads the
 * logged-in user from the local database and fills the static session, device and screen fields
 * that other classes read as common request parameters. It then starts push and IM and foreground
 * tracking. It subscribes itself to EventBus as the global listener for request outcomes. Failures
 * are reported and logged, ticket-invalid codes log the user out, and chat image or audio upload
 * results become IM sends or failed-message updates. Foreground and background changes go to the
 * server as status 1 and 2.
 */
package com.cytavo.official;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.PushManager2;
import com.cytavo.official.bean.AppStatusRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedResponseBean;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SendHttpErrorBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.SyncUnreadCountMessagesRequestBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.eventbus.SyncUnreadCountMessagesEvent;
import com.cytavo.official.cache.im.http.request.AudioSendRequest;
import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;
import com.cytavo.official.cache.im.http.request.ImageSendRequest;
import com.cytavo.official.cache.im.http.response.FileUploadResponseBean;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.dialogs.AdSplashDialog;
import com.cytavo.official.dialogs.LeftFirstComingDialog;
import com.cytavo.official.eventbus.ClearProfileAndResumeMergedCountEvent;
import com.cytavo.official.eventbus.RequestLocationEvent;
import com.cytavo.official.eventbus.ResumeCompleteNumEvent;
import com.cytavo.official.eventbus.UploadErrorEventInChat;
import com.cytavo.official.http.EventPoster;
import com.cytavo.official.http.HttpExecutor;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.location.LocationHelper;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.init.HttpErrorReporter;
import com.cytavo.official.startup.AppInitializer;
import com.cytavo.official.service.IMService;
import com.cytavo.official.ui.BaseActivity;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.LogoutHelper;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.AppFirstComingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cyvabex.cloud.juscall.JusCallConfig;
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.juspush.MiPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.channel.reader.core.ChannelInfo;
import lib.image.loader.core.PictureLoader;
import lib.image.loader.core.PictureLoaderOptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CytavoApp extends Application implements LoginDelegate.InitStat {

    public static final String TAG = "CytavoApp";
    /**
     * Assigned at the start of initApp, so it stays null in any process where initApp does not
     * run.
     */
    private static CytavoApp instance;
    public static int screenWidth, screenHeight, statusBarHeight;
    public static float screenDensity;
    public static String screenSize;
    public static String sessionKey = "";
    public static String appVersionName = "";
    public static String channel;

    /**
     * Ticket and identity of the current user, copied from UserSession in initUser and refreshed
     * by prepareRequest.
     */
    public static String ticket;
    public static int identity;

    public static double longitude, latitude, accuracy;
    public static String province = "", city = "", district = "",
            address = "";
    public static double altitude;

    public static String deviceId;

    public static String deviceName;

    public static int deviceType;

    public static String deviceOsCode;

    public static String networkType;

    public static String osVersion;

    public static String deviceModel;

    public static String deviceBrand;

    public static String appChannelId;

    public static final String PACKAGE_NAME = "com.cytavo.official";

    /**
     * 定位后用户选定的位置（附近职位）
     */
    public static double currentLatitude, currentLongitude;
    public static String currentAddress, currentCityName;
    public static String longitudeText, latitudeText;
    /**
     * 最近一次请求的发起者类名
     */
    public static String requestClassName;

    /**
     * Set through setIMService and returned unchanged by getRunningIMService; null until a service
     * registers itself.
     */
    private IMService imService;
    public AppFirstComingDialog currentDialog;

    public HttpManager2 requestQueue;
    public HttpExecutor httpExecutor;
    private final Timer timer = new Timer();
    /**
     * 简历完整度
     */
    public int resumeCompleteNum;
    /**
     * 简历完整度的信息
     */
    public String resumeCompleteMsg;
    /**
     * A single event object reused for every profile check; its fields are overwritten before each
     * post.
     */
    private ResumeCompleteNumEvent resumeCompleteEvent;
    public List<List<Friend>> friendGroups;
    /**
     * 所有消息的概要
     */
    public ArrayList<MessageIndexBean> messageIndexes;
    private TimerTask locationTask;

    public AdSplashDialog loadingDialog;
    public LeftFirstComingDialog tipDialog;
    /**
     * Emptied whenever a ClearProfileAndResumeMergedCountEvent arrives.
     */
    public List<String> historyList = new ArrayList<String>();

    /**
     * Creates the app storage directories; initApp calls it before the user and device setup.
     */
    public static void initPreferences() {
        FileUtils.makeDirs(StoragePaths.CYTAVO_DIR);
        FileUtils.makeDirs(StoragePaths.CACHE_DIR);
        FileUtils.makeDirs(StoragePaths.DOWNLOAD_DIR);
        FileUtils.makeDirs(StoragePaths.IMAGE_CACHE_DIR);
    }

    /**
     * Finds this process's name by matching the current pid against the running-process list. It
     * returns null when the service is missing, no entry matches or the lookup throws, and
     * isMainProcess then returns false.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                        .getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    public static CytavoApp getInstance() {
        return instance;
    }

    /**
     * 用默认图显示网络图片
     */
    public static void displayImage(String url, ImageView imageView, int defaultResId) {
        // The same placeholder is shown while loading, for an empty URI and on failure; results
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void setIMService(IMService service) {
        imService = service;
    }

    public IMService getRunningIMService() {
        return imService;
    }

    /**
     * 发请求前用当前登录用户刷新公共参数（票据、身份）
     */
    public void prepareRequest() {
        // When nobody is logged in, the previous ticket and identity stay in place.
        User user = UserSession.currentUser;
        if (user != null) {
            ticket = user.getT();
            identity = user.getIdentity();
        }
    }

    /**
     * 收到资料变更消息后重新获取该用户的资料
     */
    public void refreshUserInfo(int uid) {
        IMManager.getInstance(this).getUserProfile(this, uid, 0);
    }

    /**
     * Parses getUid. A missing user gives "0" and thus 0, and a non-numeric id such as "abc"
     * throws, is caught and also yields 0.
     */
    public static int getIntUserId() {
        int uid;
        try {
            uid = Integer.valueOf(getUid());
        } catch (Exception e1) {
            e1.printStackTrace();
            uid = 0;
        }
        return uid;
    }

    /**
     * Returns "0" both when there is no current user and when that user has no id, so callers
     * compare against "0" rather than null.
     */
    public static String getUid() {
        User current = UserSession.currentUser;
        if (current != null) {
            final String s = current.getUserId();
            return s == null ? "0" : s;
        }
        return "0";
    }

    private void initApp() {
        // Assigned first so that everything built later in this method, PageStack included, can
        // reach the application through getInstance.
        instance = this;
        requestQueue = new HttpManager2(this);
        httpExecutor = new HttpExecutor(this);
        channel = ChannelInfo.getChannel(this);
        // Falls back to "BASE" when the channel reader returns null or an empty value.
        if (TextUtils.isEmpty(channel)) {
            channel = "BASE";
        }

        initHook();
        AppInitializer.getInstance(this).init();

        //注册event bus
        EventBus.getDefault().register(this);

        initPreferences();
        // Must run before initIm, whose isLoggedIn check reads the UserSession.currentUser set
        // here.
        initUser();
        initDeviceInfo();

        initBaiduMap();
        registerTicketReceiver();
        CrashHandler.install(this);
        initImageLoader();

        MiPush.setCallPushParm();
        initIm();
        // Each transition is reported through sendAppStatus: 1 when the app comes to the
        // foreground, 2 when it goes to the background.
        AppForegroundTracker.getInstance(this).setListener(new AppForegroundTracker.AppStateListener() {
            @Override
            public void onForeground() {
                sendAppStatus(1);
            }

            @Override
            public void onBackground() {
                sendAppStatus(2);
            }
        });
    }

    /**
     * 设备与版本信息，作为公共请求参数上传（字段与参数的对应见 BaseRequest.buildCommonParams）
     */
    private void initDeviceInfo() {
        // Fills the static fields sent as common request parameters, and also computes the screen
        // metrics, so screenWidth, screenHeight and statusBarHeight are only valid after initApp.
        deviceId = NetworkUtils.getDeviceId(this);
        deviceName = NetworkUtils.getVersionName(this);// 版本名
        appVersionName = deviceName;
        deviceType = NetworkUtils.getVersionCode(this);// 版本号
        deviceOsCode = Build.VERSION.SDK_INT + "";
        networkType = deviceId;
        osVersion = "Android " + Build.VERSION.RELEASE;
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        deviceBrand = Build.BRAND;
        //获取网络类型
        appChannelId = NetworkUtils.getNetworkType(this);
        //获取屏幕高宽
        initScreenSize();
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(this);
    }

    private void initIm() {
        // The IM manager is created only for a logged-in user; push starts either way.
        if (CytavoApp.isLoggedIn()) {
            IMManager.getInstance(this);
        }
        PushManager2.getInstance().start();
    }

    private void initHook() {
    }

    private void initImageLoader() {
        PictureLoader.getInstance().init(PictureLoaderOptions.create(this));
    }

    private void initJusCall() {
        int result = LoginDelegate.init(CytavoApp.this, "YOUR_CYVABEX_APP_KEY");
        if (result == 1) {
            JusCallConfig.setCapacityEnabled("check_float_window_permission",false);
            MtcCallDelegate.init(CytavoApp.this);
            JusCallConfig.setBackIntentAction("com.cyvabex.cloud.sample.call.action.backfromcall");
        }
    }

    private void startLocationTimer() {
        locationTask = new TimerTask() {

            @Override
            public void run() {
                EventBus.getDefault().post(new RequestLocationEvent());
            }
        };

        timer.schedule(locationTask, 0, 5 * 60 * 1000);// 每5分钟执行一次
    }

    /**
     * 获取客户端分辨率
     */
    private void initScreenSize() {
        screenHeight = DensityUtil.getScreenHeight(CytavoApp.this);
        screenWidth = DensityUtil.getScreenWidth(CytavoApp.this);
        screenDensity = DensityUtil.getDensity(CytavoApp.this);
        // Example: a screen 1080 wide and 2340 high gives screenSize "1080x2340".
        screenSize = screenWidth + "x" + screenHeight;

        loadStatusBarHeight();//获取状态栏高度
    }

    /**
     * Loads the current user from the local user table and copies its ticket and identity into the
     * static request parameters.
     */
    private void initUser() {
        DatabaseCenter db = new DatabaseCenter(CytavoApp.this);
        UserSession.currentUser = db.getUserDao().queryCurrentUser();
        ticket = UserSession.currentUser.getT();
        identity = UserSession.currentUser.getIdentity();
    }

    /**
     * A user counts as logged in only when getUid is neither "0" nor empty; a missing user or id
     * maps to "0", so that case is false.
     */
    public static boolean isLoggedIn() {
        return !"0".equals(getUid()) && !StringUtils.isEmpty(getUid());
    }

    /**
     * 接收票据失效广播
     */
    private BroadcastReceiver ticketReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only the ticket-invalid action is handled; the code comes from the extra and
            // defaults to -1, which falls to the ignored default branch.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("com.cytavo.offical.ticket_invalid")) {
                int code = intent
                        .getIntExtra(
                                "com.cytavo.official.intent_key_response_error",
                                -1);
                switch (code) {
                    // Codes 125 and 126 end the session: logout runs only if a user is still
                    // logged in, and the toast appears only while the app is in the foreground.
                    case 125:// 票据失效
                    case 126:
                        if (isLoggedIn()) {
                            LogoutHelper.logout(context, true);
                        }
                        if (AppForegroundTracker.getInstance(context).isForeground()) {
                            ToastFactory.showToast(context, getString(R.string.tips_ticket_invalidation));
                        }
                        break;
                    // Code 130 only shows the signature-error toast and keeps the session.
                    case 130:
                        ToastFactory.showToast(context, context.getString(R.string.tips_sig_error));
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 注册票据失效广播
     */
    private void registerTicketReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cytavo.offical.ticket_invalid");

        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ticketReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ticketReceiver, filter);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during initialization.
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * 获得状态栏的高度
     */
    public void loadStatusBarHeight() {
        // Reads the platform status_bar_height dimension; if the lookup throws, statusBarHeight
        // keeps its previous value, 0 the first time.
        try {
            Resources system = Resources.getSystem();
            statusBarHeight = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    /**
     * Returns the uid stored in AppPreferences, not a value read from UserSession.
     */
    public String getUserToken() {
        AppPreferences cache = AppPreferences.getInstance(this);
        return cache.getUid();
    }

    /**
     * 判断当前进程是否是主进程
     */
    public boolean isMainProcess() {
        // Only the main process carries the package name; the app's other processes have other
        // names and fail this test.
        return getPackageName().equals(getCurrentProcessName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialization runs only in the main process, so secondary processes do not build
        // clients, register receivers or subscribe to EventBus.
        if (isMainProcess()) {
            initApp();
        }
    }

    /**
     * Central handler for request outcomes. Status 2 marks a failure that is reported and tracked,
     * and any attached error is logged and optionally toasted. Failures of requests posted by
     * CytavoApp itself then go on to handleRequestError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        if (event == null) {
            return;
        }
        if (event.status == 2) {
            // The report carries the HTTP status and message when a network response exists, or
            // the server code when there is no transport error and that code is non-zero.
            SendHttpErrorBean.HttpErrorBean report = new SendHttpErrorBean.HttpErrorBean();
            report.apiUrl = event.requestParams.url;
            report.setTime();
            report.setNetWork(this);
            report.option = "volley";
            if (event.error != null && event.error.networkResponse != null) {
                report.httpStateCode = event.error.networkResponse.statusCode + "";
                if (event.error.getCause() != null) {
                    report.httpErrorMessage = event.error.getCause().getMessage();
                }
                // A non-empty localized message overrides the message taken from the cause.
                if (!TextUtils.isEmpty(event.error.getLocalizedMessage())) {
                    report.httpErrorMessage = event.error.getLocalizedMessage();
                }
            } else {
                if (event.error == null) {
                    if (event.serverCode != 0) {
                        report.serverStateCode = event.serverCode + "";
                    }
                }
            }
            // Only failures with an HTTP or server code are reported; a transport error without a
            // response carries neither and is not reported.
            if (report.httpStateCode != null || report.serverStateCode != null) {
                HttpErrorReporter.getInstance(this).reportError(report);
                HashMap<String, String> params = new HashMap<>();
                // Tracking key example: url "/api/x" with HTTP 500 gives "/api/x___httpcode +
                // 500", and server code 7 gives "/api/x___servercode + 7".
                String key = event.requestParams.url + "__";
                if (event.error != null && event.error.networkResponse != null) {
                    key += "_httpcode + " + event.error.networkResponse.statusCode;
                } else if (event.error == null) {
                    key += "_servercode + " + event.serverCode;
                }
                params.put(getResources().getString(R.string.Server_ResponseErrorNew), key);
                EventTracker.onEvent(this, getResources().getString(R.string.Server_ResponseErrorNew), params);
            }
        }
        if (event.error != null) {
            String url = null;
            if (event.requestParams != null) {
                url = event.requestParams.url;
            }
            // Errors from the error-report request itself are kept out of the crash log, so a
            // failing report is not logged again.
            if (!StringUtils.isEmpty(url) && !url.equals(ApiUrls.HTTP_ERROR_REPORT)) {
                CrashHandler.saveCrashLog(event.error, HttpErrorReporter.buildErrorMessage(url, null));
            }
        }
        // When a network response exists, its status is appended to the toast text, for example
        // the server_error string followed by " (503)".
        if (event.error != null && event.requestParams.options.toastOnError) {
            if (event.error.networkResponse != null) {
                ToastFactory.showToast(this, getString(R.string.server_error) + " (" + event.error.networkResponse.statusCode + ")");
            } else {
                ToastFactory.showToast(this, getString(R.string.server_error));
            }
        }
        if (event.requestParams == null) {
            return;
        }
        if (event.status == 2) {
            // Only requests whose posterClass is CytavoApp are handled here; failures of others
            // are ignored by this handler.
            if(event.requestParams.posterClass != CytavoApp.class) {
                return;
            }
            handleRequestError(event.requestParams);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        timer.cancel();
        LocationHelper.getInstance(this).release();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(ticketReceiver);
        LoginDelegate.destroy();
    }

    /**
     * Posts the foreground state (1 or 2) with error toasts off and an empty response handler, so
     * nothing is done with the result.
     */
    public void sendAppStatus(int status) {
        AppStatusRequestBean request = new AppStatusRequestBean();
        request.type = status;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.APP_STATUS, request, BaseResponse.class, options, this, new ResponseHandler<BaseResponse>() {
        });
    }

    /**
     * Hands the message and its typed send request to IMManager; used once an image or audio
     * upload has succeeded.
     */
    private void sendImMessage(MMessage message, IMBaseSendRequest request) {
        IMManager.getInstance(this).sendMessage(this, request, message);
    }

    /**
     * Matches by URL suffix: an image or audio upload failure marks the chat message carried in
     * the request options as failed, and other URLs are ignored.
     */
    private void handleRequestError(RequestConfig params) {
        if (params.url.endsWith(ApiUrls.UPLOAD_IMAGE)) {
            markUploadFailed(params.options.message);
        } else {
            if (params.url.endsWith(ApiUrls.UPLOAD_AUDIO)) {
                markUploadFailed(params.options.message);
            }

        }
    }

    /**
     * Writes status 1 to the message row, keyed by its sqlite id and regrouped conversation id,
     * then posts UploadErrorEventInChat so chat screens learn of the failure.
     */
    private void markUploadFailed(MMessage message) {
        MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message));
        UploadErrorEventInChat event = new UploadErrorEventInChat();
        event.message = message;
        EventBus.getDefault().post(event);
    }

    /**
     * 查询简历完整度以及名称是否审核通过
     */
    public void requestProfileAndResume() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = false;
        CheckProfileAndResumeMergedRequestBean request = new CheckProfileAndResumeMergedRequestBean();
        // getUid returns "0" when nobody is logged in, so the request then carries uid 0.
        request.uid = Integer.parseInt(CytavoApp.getUid());
        RequestManager.getInstance().post(ApiUrls.CHECK_PROFILE_AND_RESUME_MERGED, request, CheckProfileAndResumeMergedResponseBean.class, requestOptions, this, new ResponseHandler<CheckProfileAndResumeMergedResponseBean>() {
            @Override
            public void onSuccess(CheckProfileAndResumeMergedResponseBean entity) {
                if (entity == null) {
                    return;
                }
                // Only a code-0 response with data updates the cached resume completeness, posts
                // it to subscribers and saves the user info.
                if (entity != null && entity.code == 0 && entity.data != null) {
                    SimpleUserInfo bean = entity.data;
                    CytavoApp.this.resumeCompleteNum = bean.num;
                    CytavoApp.this.resumeCompleteMsg = bean.msg;

                    if (resumeCompleteEvent == null) {
                        resumeCompleteEvent = new ResumeCompleteNumEvent();
                    }
                    resumeCompleteEvent.resumeCompleteMsg = CytavoApp.this.resumeCompleteMsg;
                    resumeCompleteEvent.resumeCompleteNum = CytavoApp.this.resumeCompleteNum;
                    EventBus.getDefault().post(resumeCompleteEvent);
                    UserInfoCache.saveUserInfo(getApplicationContext(), entity.data);

                    //检测用户姓名是否需要审核
                    if (entity.data.isNoPass == 1) {
                        // When the name failed review (isNoPass 1), the dialog is shown on the top
                        // activity, and only if that activity is a BaseActivity.
                        Activity activity = PageStack.getInstance().getTopActivity();
                        if (activity != null && (activity instanceof BaseActivity)) {
                            ((BaseActivity) activity).showNameIsNotApprovedDialog();
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestLocationEvent e) {
    }

    /**
     * Failure path for requests delivered as a RequestHolder; like the status handler it acts only
     * on requests posted by CytavoApp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        RequestConfig params = holder.params;
        if(params.posterClass != CytavoApp.class) {
            return;
        }
        handleRequestError(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse event) {
        // For non-zero server codes, 125 and 126 log out and warn as the ticket receiver does, and
        // 130 warns about the signature. The server message is then toasted if the request allows
        // toasts, and EventPoster.postProgress receives the code.
        if (event != null && event.code != 0) {
            switch(event.code) {
                case 125:// 票据失效
                case 126:
                    if (isLoggedIn()) {
                        LogoutHelper.logout(this, true);
                    }
                    if (AppForegroundTracker.getInstance(this).isForeground()) {
                        ToastFactory.showToast(this, getString(R.string.tips_ticket_invalidation));
                    }
                    break;
                case 130:
                    ToastFactory.showToast(this, getString(R.string.tips_sig_error));
                    break;

                default:
                    break;
            }
            if (event.requestParams.options.toastOnError) {
                if (!StringUtils.isEmpty(event.msg)) {
                    ToastFactory.showToast(this, event.msg);
                }

            }

            EventPoster.postProgress(event.requestParams, event.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileUploadResponseBean resp) {
        if (resp == null) {
            return;
        }
        RequestConfig params = resp.requestParams;
        // Only uploads started by CytavoApp are handled, and a response without data is dropped.
        if (params.posterClass == CytavoApp.class) {
            if (resp.data == null) {
                return;
            }
            RequestOptions options = params.options;
            MMessage message = options.message;
            int sendType = options.sendType;
            // Code 0 turns the uploaded file into an IM send; code 1 toasts and marks the message
            // failed; other codes do nothing.
            switch (resp.code) {
                case 0:
                    // sendType 1 is an image: the message content gets the returned url, while the
                    // send request carries the returned uri.
                    if (sendType == 1) {
                        MImage image = new MImage();
                        image.url = resp.data.url;
                        message.content = image.toJsonObject();
                        ImageSendRequest request = new ImageSendRequest();
                        request.url = resp.data.uri;
                        sendImMessage(message, request);
                    } else if (sendType == 2) {
                        // For audio (sendType 2) the duration is read from the message's existing
                        // audio content before that content is replaced; a 12-second clip keeps
                        // duration 12 and sends "12".
                        MAudio audio = new MAudio();
                        audio.url = resp.data.url;
                        audio.duration = message.getContent(MAudio.class).duration;
                        message.content = audio.toJsonObject();
                        AudioSendRequest request = new AudioSendRequest();
                        request.duration = String.valueOf(audio.duration);
                        request.url = audio.url;
                        sendImMessage(message, request);
                    }
                    break;
                case 1:
                    ToastFactory.showToast(this, "上传失败");
                    markUploadFailed(message);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ClearProfileAndResumeMergedCountEvent event) {
        // Resets the merged profile and resume count, sets the first-coming flag back to true and
        // empties historyList.
        AppPreferences.getInstance(this).resetProfileAndResumeMergedCount();
        AppPreferences.getInstance(this).setFirstComingV412(true);
        historyList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncUnreadCountMessagesEvent evt) {
        final int uid = evt.uid;
        final int sidType = evt.sidType;
        final int originMaxMsgId = evt.originMaxMsgId;

        // Invalid uids and the current user's own id are ignored.
        if (uid <= 0) {
            return;
        }

        if (uid == StringUtils.toInt(getUid())) {
            return;
        }
        // The local database query runs on a new thread instead of the main thread that delivers
        // this event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MMessage dbMessage = MMessageDao.getInstance().queryLastestMessage(ImUtils.reGroupToId(uid, sidType));
                if (dbMessage != null) {
                    // Syncs only when the local newest message is newer than the event's maximum.
                    // With originMaxMsgId 40 and local latest id 52, the request sends msgId 52. A
                    // local id of 40 or less, or no local message, sends nothing.
                    if (originMaxMsgId >= dbMessage.id) {
                        return;
                    }
                } else {
                    return;
                }

                SyncUnreadCountMessagesRequestBean request = new SyncUnreadCountMessagesRequestBean();
                request.msgId = dbMessage.id;
                request.uid = uid;
                RequestOptions options = new RequestOptions();
                options.toastOnError = false;
                // Toasts are off and the callbacks only defer to the base handler, so the outcome
                // is not acted on here.
                RequestManager.getInstance().post(ApiUrls.SYNC_UNREAD_COUNT_MESSAGES, request, BaseResponse.class, options, CytavoApp.this, new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {
                        super.onSuccess(entity);
                    }
                });
            }
        }).start();
    }
}
