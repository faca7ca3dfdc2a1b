/*
 * Shows a web page whose address arrives in the launching Intent, with back, forward and reload
 * buttons and an optional share button in the title bar. onCreate reads the extras and restores
 * cached cookies, then initViews sets up the WebView, initWebView attaches the JavaScript
 * interface, loads the page and installs BridgeWebViewClient, and addListenner wires the buttons.
 * The steps run in that order because each one uses views or clients created by an earlier step.
 * Pages reach native code in two ways: the "Android" interface, whose messages map to TEnumAction
 * and open native screens, and the bridge client's named handlers, which fill the shared share
 * fields and toggle the share button.
 */
package com.cytavo.official.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytavo.official.R;
import com.cytavo.official.analytics.ShareDialog;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.Cookie;
import com.cytavo.official.bean.JsBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.util.WebUtil;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.MyWebChomeClient;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.WebViewJsBridgeClient;
import com.cytavo.official.widget.MyWebView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Comments 内容展示页,用于打开一个web网址(http://或https://)
 */
public class WebViewActivity extends BaseCustomTitleActivity {

    /**
     * Keys of the Intent extras that onCreate reads; a caller that starts this activity must put
     * its values under these names.
     */
    public static final String TITLE = "title";
    public static final String URL_KEY = "url";
    public static final String ICON_URL = "iconUrl";
    public static final String CONTENT = "content";
    public static final String FROM = "FROM";
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String HAS_SHARE_BTN = "hasShareBtn";

    public static final int SCREEN_PROFILE = 1;
    public static final int SCREEN_XIAOZHAO = 2;
    @SuppressWarnings("unused")
    private static final String TAG = "WebViewActivity";
    /**
     * Inserted into the user agent just before the app version name, so pages can recognise this
     * app from the UA string.
     */
    private static final String APPNAME = "CytavoApp/";

    protected MyWebView mWebView;
    private JsBridge mWebApp;
    RelativeLayout mywebview;
    ProgressBar progressBar;
    private boolean hasShareBtn;
    /**
     * When true, onKeyDown swallows the back key before any web history navigation; nothing in
     * this class sets it.
     */
    private boolean isShow;
    private String mUrl;
    private String mTitle;
    /**
     * Defaults only; onCreate overwrites it with getStringExtra, which yields null when the caller
     * sent no such extra.
     */
    private String mIconUrl = "";
    private String mContent = " ";
    /**
     * Holds the FROM extra, or 0 when the extra is absent.
     */
    public int mScreen;
    private int mProjectiId;
    private SharePanelBannerResBean mBean;
    /**
     * Set in onCreate from the last path segment of mUrl when that segment is numeric; otherwise
     * it stays 0.
     */
    private int uid;
    /**
     * 返回和前进按钮
     */
    ImageView ivBackward, ivForward;
    /**
     * 刷新/关闭 按钮
     */
    ImageView ivReload;

    /**
     * Stored as the reload button's tag: while a page loads, the button stops loading; once
     * loaded, it reloads.
     */
    public static final int TAG_LOADING = 1;
    public static final int TAG_LOADED = 2;

    /**
     * The %1$s is replaced by a JSON object. For example, shareCallback("ok","7") loads
     * javascript:AppBridge.callback({"result":"ok","callbackId":"7"}), though HashMap may order
     * the two keys either way.
     */
    private static final String JS_CALLBACK_METHOD = "javascript:AppBridge.callback(%1$s)";
    /**
     * 选择图片的返回码
     */
    private static final int FILECHOOSER_RESULTCODE = 1000;

    /**
     * 允许拦截的url scheme
     */
    private static final String[] INCLUDE_SCHEME_ARRAY = new String[]{"http", "https", "wvjbscheme"};

    /**
     * 打开图库的回调变量
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Kept so that onActivityResult can pass the same picker Intent to ImageUtils.retrievePath
     * when it resolves the chosen file.
     */
    private Intent mSourceIntent;
    private BridgeWebViewClient myViewClient;
    private ShareDialog mShareDialog;
    private String shareUrl;

    /**
     * Dispatch uses TEnumAction.valueOf on the upper-cased action path, so only the constant names
     * matter; all-lowercase paths map to the NEW-prefixed constants.
     */
    public enum TEnumAction {
        PUSHPAGE("/pushPage"), PHOTO("/photo"), SHARE("/share"), GETCURRENTPOSITION("/getCurrentPosition"), CONNECTIONTYPE(
                "/connectionType"), IMAGEVIEW("/imageView"), CAPTUREAUDIO("/captureAudio"), GETCURRENTACCELEROMETER(
                "/getCurrentAccelerometer"), APP("/app"),OPENCHATURL("/openChatUrl"),OPENPROFILEURL("/openProfileUrl"),OPENJOBURL("/openJobUrl"),NEWOPENCHATURL("/openchaturl"),NEWOPENPROFILEURL("/openprofileurl"),NEWOPENJOBURL("/openjoburl");

        /**
         * The path string is accepted but not stored, so the constants carry no value beyond their
         * names.
         */
        TEnumAction(String action) {
        }
    }

    /**
     * 添加按钮事件
     */
    private void addListenner() {
        // Must be called after initViews and initWebView, because every listener here dereferences
        // a view or client created there.
        ivBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                // Refreshes the enabled state after the navigation request so the buttons match
                // the new history position.
                checkNavigationBtnEnabled();
            }
        });

        ivForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                checkNavigationBtnEnabled();
            }
        });

        ivReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // initViews sets the tag before this listener exists, and the page callbacks keep
                // it at 1 or 2, so unboxing here sees one of those two values.
                Integer tag = (Integer) ivReload.getTag();
                if (tag == TAG_LOADING) {
                    mWebView.stopLoading();
                } else if (tag == TAG_LOADED) {
                    mWebView.reload();
                }
            }
        });

        title_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page for its share data; the reply comes back asynchronously and fills
                // mTitle, mContent, mIconUrl and shareUrl through applyShareBean.
                if (myViewClient != null) {
                    myViewClient.registerAppShareHandler();
                }

                // 稍作延迟后在主线程中执行分享
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                share();
                            }
                        });
                    }
                }, 30);
            }
        });
    }

    /**
     * 判断前进后退按钮是否可以用
     */
    private void checkNavigationBtnEnabled() {
        // Mirrors the WebView history, so each button is disabled when there is no page to move to
        // in that direction.
        if (mWebView.canGoBack()) {
            ivBackward.setEnabled(true);
        } else {
            ivBackward.setEnabled(false);
        }

        if (mWebView.canGoForward()) {
            ivForward.setEnabled(true);
        } else {
            ivForward.setEnabled(false);
        }
    }

    protected void shareCallback(String result, String callbackId) {
        // Wraps the result and callback id in a JSON object and runs it in the page as
        // AppBridge.callback(...), which hands the share outcome back to the calling script.
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", result);
        params.put("callbackId", callbackId);
        JSONObject json = new JSONObject(params);
        String url = String.format(JS_CALLBACK_METHOD, json.toString());
        mWebView.loadUrl(url);
    }

    public String getmUrl() {
        return mUrl;
    }

    /***
     * 在加载webview的同时，先拉取分享图片的链接！
     */
    private void getShareBanner(int resumeType, String defaultPic) {
        // If the share dialog is already showing, the fetched banner is applied to it at once;
        // otherwise it is kept in mBean for later. A null result is ignored.
        new SharePanelBannerFetcher().fetchSharePanelBanner(this, resumeType,
                defaultPic, new ResponseHandler<SharePanelBannerResBean>() {

                    @Override
                    public void onSuccess(SharePanelBannerResBean t) {
                        super.onSuccess(t);
                        if (t != null) {
                            if (mShareDialog != null && mShareDialog.isShowing()) {
                                mShareDialog.setBanner(t);
                            } else {
                                mBean = t;
                            }
                        }
                    }
                });
    }

    private void share() {
    }

    /**
     * 返回一个JS调用native的桥梁，供JS调用
     */
    class JsBridge implements JsBridgeHandler {

        /**
         * Name under which the bridge appears to page scripts, as in
         * window.Android.runAndroidMethod(json).
         */
        public static final String TAG = "Android";

        /**
         * webview调用的HTML的方法必须添加此注解
         *
         * @param message 调用web端的参数 json string
         */
        @JavascriptInterface
        @Override
        public void runAndroidMethod(final String message) {

            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to mHandler; a null message is dropped before posting.
            if (message == null) {
                return;
            }
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Splits the message into a path and an argument map; a null parse result
                        // or null args end the call silently.
                        WebUtil.JSURI mJsMessage = WebUtil.getJSUrl(message);
                        if (mJsMessage != null) {
                            String path = mJsMessage.path;
                            Map<String, String> params = mJsMessage.args;
                            if (params == null) {
                                return;
                            }

                            // The path is reduced to its upper-cased letters without slashes; a
                            // path that is empty after this, such as "/", is ignored.
                            if (StringUtils.isEmpty(path.toUpperCase(
                                    Locale.CHINA).replace("/", ""))) {
                                return;
                            }

                            String actionName = path.toUpperCase(Locale.CHINA).replace("/", "");
                            // Only an all-lowercase path is remapped. For example, "/openchaturl"
                            // becomes OPENCHATURL, matches NEWOPENCHATURL and is dispatched as
                            // that. "/openChatUrl" is not all lowercase and stays OPENCHATURL.
                            // "/share" finds no NEWSHARE and stays SHARE.
                            if (path.equals(path.toLowerCase(Locale.CHINA))) {
                                for (TEnumAction a : TEnumAction.values()) {
                                    if (a.name().equals("NEW" + actionName)) {
                                        actionName = a.name();
                                    }
                                }
                            }
                            // valueOf throws IllegalArgumentException for a name with no constant;
                            // the outer catch prints it, so unknown actions do nothing.
                            TEnumAction action = TEnumAction.valueOf(actionName);
                            switch (action) {
                                case OPENCHATURL:
                                    String name = params.get("name");
                                    String userid = params.get("userId");
                                    Intent chatIntent = new Intent(mContext,
                                            NewPrivateMessageChatUI.class);
                                    // This local shadows the field uid. A missing or non-numeric
                                    // userId is logged through CrashHandler and sends uid 0.
                                    int uid = 0;
                                    try {
                                        uid = Integer.parseInt(userid);
                                    } catch (Exception e) {
                                        CrashHandler.saveCrashLog(e);
                                    }
                                    chatIntent.putExtra("uid", uid);
                                    startActivity(chatIntent);
                                    break;
                                case OPENPROFILEURL:
                                    userid = params.get("userId");
                                    chatIntent = new Intent(mContext,
                                            ResumeActivity.class);
                                    mContext.startActivity(chatIntent);
                                    break;
                                case OPENJOBURL:
                                    String jobId = params.get("jobId");
                                    chatIntent = new Intent(mContext,
                                            GoudaJobInfoUI.class);
                                    chatIntent.putExtra("jid", jobId);
                                    mContext.startActivity(chatIntent);
                                    break;
                                case NEWOPENCHATURL:
                                    name = params.get("name");
                                    userid = params.get("userId");
                                    // The new-style actions accept either userId or the
                                    // all-lowercase userid key, and the first one takes priority
                                    // when it is non-empty.
                                    if(userid==null || userid.length()==0)
                                        userid = params.get("userid");
                                    chatIntent = new Intent(mContext,
                                            NewPrivateMessageChatUI.class);
                                    // Unlike OPENCHATURL, a parse failure here is not logged; the
                                    // chat opens with uid 0.
                                    uid = 0;
                                    try {
                                        uid = Integer.parseInt(userid);
                                    } catch (Exception e) {
                                    }
                                    chatIntent.putExtra("uid", uid);
                                    startActivity(chatIntent);
                                    break;
                                case NEWOPENPROFILEURL:
                                    userid = params.get("userId");
                                    if(userid==null || userid.length()==0)
                                        userid = params.get("userid");
                                    chatIntent = new Intent(mContext,
                                            ResumeActivity.class);
                                    mContext.startActivity(chatIntent);
                                    break;
                                case NEWOPENJOBURL:
                                    jobId = params.get("jobId");
                                    if(jobId==null || jobId.length()==0)
                                        jobId = params.get("jobid");
                                    chatIntent = new Intent(mContext,
                                            GoudaJobInfoUI.class);
                                    chatIntent.putExtra("jid", jobId);
                                    mContext.startActivity(chatIntent);
                                    break;

                                // These actions are recognised, so valueOf does not fail for them,
                                // but they do nothing.
                                case PUSHPAGE:
                                    break;
                                case PHOTO:
                                    break;
                                case SHARE:
                                    // 分享的标题、内容
                                    String title = params.get("title");
                                    String text = params.get("text");
                                    String share_url = params.get("share_url");
                                    String icon = params.get("icon");
                                    String callback = params.get("callbackId");
                                    String platforms = params.get("platforms");

                                    share(title, text, share_url, icon,
                                            callback, platforms);
                                    break;
                                case GETCURRENTPOSITION:
                                    break;
                                case CONNECTIONTYPE:
                                    break;
                                case IMAGEVIEW:
                                    break;
                                case APP:
                                    break;
                                default:
                                    break;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public interface JsBridgeHandler {
        public void runAndroidMethod(String message);
    }

    /**
     * 返回AppBridge客户端类，是WebViewClient的具体实现
     */
    class BridgeWebViewClient extends WebViewJsBridgeClient {

        public BridgeWebViewClient(WebView webView) {

            // Default handler for bridge messages that have no registered name: it always answers
            // with a fixed string.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, final JsCallback callback) {
                    callback.respond("Response for message from ObjC!");
                }
            });
            // Each handler name is what the page's script calls; doShareforProfile first copies
            // the page's share data into the fields, then shares right away.
            registerHandler("doShareforProfile", new JsHandler() {

                @Override
                public void handle(Object data, JsCallback callback) {
                    applyShareBean(data);
                    share();
                }
            });
            registerHandler("doNothingAfterfinishCompleteProfile",
                    new JsHandler() {

                        @Override
                        public void handle(Object data, JsCallback callback) {
                            // These three handlers only forward to protected hooks whose bodies
                            // are empty here, so any behaviour comes from an overriding subclass.
                            DoNothingAfterfinishCompleteProfile();
                        }
                    });
            registerHandler("submitAfterFinishCompleteProfile", new JsHandler() {

                @Override
                public void handle(Object data, JsCallback callback) {
                    SubmitAfterFinishCompleteProfile();
                }
            });

            registerHandler("doSubmitPhoto", new JsHandler() {

                @Override
                public void handle(Object data, JsCallback callback) {
                    DoSubmitPhoto();
                }
            });
        }

        /**
         * 注册是否显示头部分享按钮的回调
         */
        public void registerShareMenuHandler() {
            // The page answers with JSON read as JsBean, and its isShow decides hasShareBtn. A
            // null answer leaves the button as it was. A parse failure hides it. Either way the
            // view changes only on mHandler's thread.
            callHandler("isShowShareMenu", null, new JsCallback() {
                @Override
                public void respond(Object data) {
                    if (data != null) {

                        try {
                            JsBean jsShare = JsonUtil.getGson().fromJson(data.toString(), JsBean.class);
                            if (jsShare != null) {
                                hasShareBtn = jsShare.isShow;
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            showShareButton();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hasShareBtn = false;
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        showShareButton();
                                    }
                                });
                            }
                        }

                    }
                }
            });
        }

        /**
         * 注册app分享功能的回调
         */
        public void registerAppShareHandler() {
            // The page's reply, if any, overwrites the share fields; an empty string is passed as
            // the request data.
            callHandler("getAppMenuShareMessage", "", new JsCallback() {
                @Override
                public void respond(Object data) {
                    applyShareBean(data);
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // On every finished load, cookies are synced, the progress bar is hidden, and the
            // reload button switches to reload mode with its matching icon.
            WebUtil.syncCookie();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            checkNavigationBtnEnabled();
            ivReload.setTag(TAG_LOADED);
            ivReload.setImageResource(R.drawable.selector_webview_reload);

            // Only a non-empty document title replaces the current one, so a page without a title
            // keeps the previous caption.
            String title = view.getTitle();
            if (title != null && !"".equals(title)) {
                mTitle = title;
                setTitle(mTitle);
            }
            super.onPageFinished(view, url);

            // 使用js方法获取当前网站是否显示分享按钮
            if (myViewClient != null) {
                myViewClient.registerShareMenuHandler();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            checkNavigationBtnEnabled();
            // While loading, the reload button shows the close icon, and its click handler stops
            // loading instead of reloading.
            ivReload.setTag(TAG_LOADING);
            ivReload.setImageResource(R.drawable.selector_webview_close);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every SSL error is answered with cancel, so a page with a certificate problem does
            // not load.
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL is treated as handled, so the WebView does not navigate.
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            for (String scheme : INCLUDE_SCHEME_ARRAY) {
                if (url.startsWith(scheme)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // Other schemes such as tel: or mailto: go to an external app. If no app can take
            // them, the exception is swallowed and the URL still counts as handled.
            try {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
            }
            return true;
        }

        /**
         * 接受分享参数
         */
        private void applyShareBean(Object data) {
            // The title and description pass through WebUtil.decode; the image URL and link are
            // stored as received. mTitle is shared with the page title, so a share payload
            // replaces it.
            if (data != null) {
                JsBean jsShare = JsonUtil.getGson().fromJson(data.toString(), JsBean.class);
                if (jsShare != null) {
                    mTitle = WebUtil.decode(jsShare.title);
                    mContent = WebUtil.decode(jsShare.desc);
                    mIconUrl = jsShare.imgUrl;
                    shareUrl = jsShare.link;
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {
        // hasShareBtn still holds the Intent extra at this point, because onCreate reads it before
        // calling initViews.
        showShareButton();
        title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);

        mywebview = (RelativeLayout) findViewById(R.id.mywebview);

        progressBar = (ProgressBar) findViewById(R.id.mProgress);

        mWebView = (MyWebView) findViewById(R.id.my_webwiew);
        // 25 is a percentage, so pages start zoomed out; together with the wide viewport this fits
        // wide layouts to the screen.
        mWebView.setInitialScale(25);
        mWebView.getSettings().setSupportZoom(true); // 支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置可缩放
        mWebView.getSettings().setUseWideViewPort(true); // 将图片调整到合适webview的大小

        mWebView.getSettings().setDefaultTextEncodingName("UTF -8");

        mWebView.getSettings().setAllowFileAccess(true);

        // 启用数据库
        mWebView.getSettings().setDatabaseEnabled(true);

        // getDir creates the "database" folder in the app's private storage if it is missing, and
        // its path is given to the WebView for database storage.
        String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();

        // 设置定位的数据库路径
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setDomStorageEnabled(true);

        //启用地理定位
        mWebView.getSettings().setGeolocationEnabled(true);

        MyWebChomeClient client = new MyWebChomeClient(new MyWebChomeClient.ChooserCallback() {

            // Keeps the page's upload callback and opens the image picker; onActivityResult later
            // passes the chosen file back through mUploadMsg.
            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadFile,
                                          String acceptType) {
                mUploadMsg = uploadFile;
                mSourceIntent = ImageUtils.choosePicture();
                startActivityForResult(mSourceIntent, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onTitleReceived(String title) {
                mTitle = title;
                setTitle(mTitle);
            }

            @Override
            public void onProgressChanged2(int newProgress) {
                // Drives the progress bar that onPageStarted shows and onPageFinished hides.
                progressBar.setProgress(newProgress);
            }
        });
        mWebView.setWebChromeClient(client);

        String userAgent = null;
        // getDefaultUserAgent needs API 17. On older versions userAgent stays null, and string
        // concatenation puts the word null before the app suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 设置自定义UA
            userAgent = mWebView.getSettings().getDefaultUserAgent(mContext);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            // The hardware layer is applied only on API 17 to 20.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        // The result reads as the default UA followed by " CytavoApp/" plus the app version name,
        // then " Android " plus the OS release.
        String newUserAgent = userAgent + " " + APPNAME
                + NetworkUtils.getVersionName(mContext) + " Android "
                + Build.VERSION.RELEASE;

        mWebView.getSettings().setUserAgentString(newUserAgent);

        ivBackward = (ImageView) findViewById(R.id.ivBackward);
        ivForward = (ImageView) findViewById(R.id.ivForward);
        ivReload = (ImageView) findViewById(R.id.ivReload);
        // Starts in loading mode because initWebView begins loading the page right after this
        // method.
        ivReload.setTag(TAG_LOADING);
        ivReload.setImageResource(R.drawable.selector_webview_close);
    }

    private void initWebView() {
        // JavaScript must be enabled and the interface added before loadUrl, so the first page can
        // already call window.Android.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebApp = new JsBridge();
        mWebView.addJavascriptInterface(mWebApp, JsBridge.TAG);

        mWebView.loadUrl(mUrl);
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved inside the WebView; the URL is handed to whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taking focus on each touch lets page inputs receive the keyboard; returning
                // false leaves the event for the WebView to handle.
                mWebView.requestFocus();
                return false;
            }
        });

        myViewClient = new BridgeWebViewClient(mWebView);
        mWebView.setWebViewClient(myViewClient);
    }

    /**
     * 控制头部分享按钮是否显示
     */
    private void showShareButton() {
        if (!hasShareBtn) {
            title_btn_save.setVisibility(View.GONE);
        } else {
            title_btn_save.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker request is handled; if no upload callback is pending, the result is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片完成后的回调
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (mUploadMsg == null) {
                    return;
                }
                String sourcePath = ImageUtils.retrievePath(this, mSourceIntent, data);
                // When no readable file comes back, the callback is dropped without onReceiveValue
                // being called.
                if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                    mUploadMsg = null;
                    return;
                }
                Uri uri = Uri.fromFile(new File(sourcePath));
                mUploadMsg.onReceiveValue(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives result code 1000 when the user leaves with the
        // back key.
        setResult(1000);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview, "");
        mUrl = this.getIntent().getStringExtra(URL_KEY);
        if(!StringUtils.isEmpty(mUrl)) {
            if (StringUtils.isNumeric(getmUrl().substring(getmUrl().lastIndexOf('/') + 1))) {
                try {
                    uid = Integer.valueOf(getmUrl().substring(getmUrl().lastIndexOf('/') + 1));
                } catch (Exception e) {

                }
            }
        }
        mIconUrl = this.getIntent().getStringExtra(ICON_URL);
        mContent = this.getIntent().getStringExtra(CONTENT);
        hasShareBtn = this.getIntent().getBooleanExtra(HAS_SHARE_BTN, false);
        mTitle = this.getIntent().getStringExtra(TITLE);
        mScreen = this.getIntent().getIntExtra(FROM, 0);
        mProjectiId = this.getIntent().getIntExtra(PROJECT_ID, 0);
        // fromNotification is declared in the base activity; the extra defaults to false.
        fromNotification = getIntent().getBooleanExtra("com.cytavo.official.from.notification", false);

        // Cookies stored in the data cache are applied before initWebView loads the first page, so
        // that page is requested with them.
        List<Cookie> mCookies = DataCacheManager.getInstance(
                getApplicationContext()).selectAll(Cookie.class);
        if (mCookies != null && !mCookies.isEmpty()) {
            WebUtil.setCookies(getApplicationContext(), mCookies);
        }

        // Views first, then the WebView and its clients, then the listeners that depend on both;
        // the image directory is created last.
        initViews();
        initWebView();
        addListenner();
        fixDirPath();
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                // The WebView is hidden now, but destroy() runs only after the zoom-controls
                // timeout, which is after super.onDestroy has returned. The delayed runnable reads
                // mWebView at that later time.
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.setVisibility(View.GONE);
                long timeout = ViewConfiguration.getZoomControlsTimeout();
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyWebView webview = mWebView;
                        if (webview != null) {
                            webview.destroy();
                        }
                    }
                }, timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. While isShow is true, the key is consumed and the posted
        // runnable does nothing.
        if (isShow && 4 == keyCode) {
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
            return true;
        }

        // Back first walks the web history; only when there is none does the default handling
        // close the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && mWebView.canGoBack()) {// 浏览器跳转
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void share(String title, String text, String share_url, String icon,
                      String callback, String platforms) {

    }

    private void fixDirPath() {
        // Creates the image directory from ImageUtils, including missing parents; the result of
        // mkdirs is not checked.
        String filePath = ImageUtils.getDirPath();
        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    /**
     * Protected hook with an empty body, called by the doNothingAfterfinishCompleteProfile bridge
     * handler; a subclass can override it.
     */
    protected void DoNothingAfterfinishCompleteProfile() {

    }

    /**
     * Protected hook with an empty body, called by the submitAfterFinishCompleteProfile bridge
     * handler.
     */
    protected void SubmitAfterFinishCompleteProfile() {

    }

    /**
     * Protected hook with an empty body, called by the doSubmitPhoto bridge handler.
     */
    protected void DoSubmitPhoto() {

    }
}
