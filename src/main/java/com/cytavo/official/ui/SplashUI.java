/*
 * Shows a splash screen, then opens the login screen, the main screen or a deep-linked screen. On
 * create it loads the saved user into UserSession, starts background services and startup
 * requests, asks for a splash ad, and posts a routing task to run after SPLASH_DELAY_MS. If an ad
 * image can be shown, startCountDown drops that pending task and a CountDownHelper routes instead
 * when it expires. Tapping skip ends the countdown early, and tapping the image opens the ad's
 * schema URL. Every routing path ends in phoneStateAndStorageTask, then navigateNext. The handler,
 * countDown and splashAd fields are shared between these callbacks.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.ad.ScreenAdManager;
import com.cytavo.official.ad.SplashAdManager;
import com.cytavo.official.analytics.PushManager2;
import com.cytavo.official.bean.SplashAdResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.init.NetworkMonitor;
import com.cytavo.official.init.VisitorEntranceManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;
import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Splash screen.
 * <br>
 * Shows the splash ad, handles deep links and, after a 1500&nbsp;ms delay,
 * routes the user to the login or the main screen.
 */
public class SplashUI extends BaseActivity
{
    private static final String TAG = "SplashUI";

    /** Delay in milliseconds before routing on. */
    public static final int  SPLASH_DELAY_MS = 1500;

    /**
     * Created with the activity, so its delayed routing runnable runs on the main thread. Both
     * startCountDown and onDestroy clear it with removeCallbacksAndMessages(null).
     */
    private Handler  handler            = new Handler();
    /**
     * Set only once the ad manager delivers non-null data. The image click listener reads it to
     * decide whether the ad has a schema to open.
     */
    private SplashAdResponseBean.SplashAdData splashAd;

    private GifImageView splashImage;
    private LinearLayout skipLayout;
    private TextView     skipText;
    private TextView     timeText;

    /**
     * Null until an ad image is shown. The skip listener checks for null, so a tap before an ad
     * appears does nothing.
     */
    private CountDownHelper countDown;

    // ===== CountDownTimer =====

    /**
     * Drives the skip-countdown on-screen and navigates when it expires.
     */
    public class CountDownHelper extends CountDownTimer
    {
        /**
         * Held weakly so the running timer does not keep the TextView alive. onTick checks for
         * null before writing.
         */
        WeakReference<TextView> textRef;

        CountDownHelper(TextView textView,
                final long countDownInterval)
        {
            // The argument passed in is used as the total run time, not as an interval. Ticks are
            // fixed at every 1000 ms.
            super(countDownInterval, 1000);
            this.textRef = new WeakReference<TextView>(textView);
        }

        @Override
        public void onFinish()
        {
            // Routes on through the same path as the delayed task. The skip button also calls this
            // method directly.
            phoneStateAndStorageTask();
        }

        @Override
        public void onTick(final long millisUntilFinished)
        {
            TextView calView = textRef.get();
            if (calView != null)
            {
                // Whole seconds left, using integer division: 2400 ms remaining shows as "2s".
                calView.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
            }
        }
    }

    // ===== Ad Management =====

    private void loadSplashAd()
    {
        SplashAdManager.getInstance()
                .showSplashAd(this, new SplashAdManager.SplashAdCallback()
                {
                    @Override
                    public void onSplashAdReady(SplashAdResponseBean.SplashAdData adData)
                    {
                        // Data arriving after the activity has started finishing is ignored, so no
                        // countdown starts on a closing screen.
                        if (adData != null && !isFinishing())
                        {
                            splashAd = adData;
                            showSplashAd(adData);
                        }
                    }
                });
    }

    /**
     * Routes to the appropriate activity based on user authentication state.
     * Called after the 1500 ms delay or when the splash ad countdown expires.
     */
    private void navigateNext()
    {
        // Several sources can call this: the timer, the skip tap, the delayed task and the
        // settings result. Once finish() has run, any later call returns here, so routing happens
        // only once.
        if (isFinishing())
        {
            return;
        }

        // On first use the user always goes to login, even if a saved user was loaded.
        if (AppPreferences.getInstance(getApplicationContext()).isFirstUse())
        {
            // Reports the first launch to the server. The response handler is empty, so the result
            // is not used.
            RequestManager.getInstance()
                    .post(ApiUrls.FIRST_LAUNCH_URL, new CommonParams(), BaseResponse.class,
                            new RequestOptions(false), this, new ResponseHandler<BaseResponse>()
                            {
                            });

            // Cleared before navigating, so later launches go through the session and deep-link
            // branches.
            AppPreferences.getInstance(getApplicationContext()).setFirstUse(false);

            // First launch -> login screen
            Intent intent = new Intent(this, CytavoLogin.class);
            startActivity(intent);

            finish();

            // Called after startActivity and finish so the fade animations replace the default
            // transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else if (UserSession.currentUser == null
                || StringUtils.isEmpty(UserSession.currentUser.getT()))
        {
            Intent intent = new Intent(mContext, CytavoLogin.class);
            startActivity(intent);

            finish();

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else if (!handleDeepLink())
        {
            Intent intent;
            // Logged in and no deep link: go to the main screen
            intent = new Intent(mContext, NewCytavoOfficialMainActivity.class);
            startActivity(intent);

            finish();

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void initView()
    {
        splashImage = (GifImageView) findViewById(R.id.ivSplash);
        skipLayout = (LinearLayout) findViewById(R.id.llSkip);
        skipText = (TextView) findViewById(R.id.tvSkip);
        timeText = (TextView) findViewById(R.id.tvTime);
    }

    // ===== Push / Deep Link Parsing =====

    /**
     * Parses the current VIEW intent for deep-link URLs and routes to the
     * appropriate Activity directly.
     *
     * @return {@code true} if the intent was handled (caller should return immediately),
     *         {@code false} if normal routing should proceed.
     */
    private boolean handleDeepLink()
    {
        // Only VIEW intents are treated as deep links. Any other launch falls through to the main
        // screen.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
        {
            Uri uri = getIntent().getData();

            if (uri == null)
            {
                return false;
            }

            String path = uri.getPath();

            // The path is matched by substring in camelCase or all-lowercase. For example,
            // "/openChatUrl" with query userId=42 opens the chat with uid 42.
            if (path.contains("openChatUrl") || path.contains("openchaturl"))
            {
                // Chat link — open the conversation
                int uid = 0;
                String uidN = uri.getQueryParameter("userId");
                // The camelCase query key is tried first. The lowercase key is used only when the
                // first is missing or empty.
                if (uidN == null || uidN.length() == 0)
                {
                    uidN = uri.getQueryParameter("userid");
                }

                try
                {
                    // A missing or non-numeric id throws here. The error is reported and uid stays
                    // 0, and the chat screen still opens.
                    uid = Integer.parseInt(uidN);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    CrashHandler.report(e);
                }

                Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
                intent.putExtra("uid", uid);
                // The same extra is set on every screen opened from here, so each target is told
                // it was opened from a notification.
                intent.putExtra("com.cytavo.official.from.notification", true);
                startActivity(intent);

                finish();

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
            else if (path.contains("openProfileUrl") || path.contains("openprofileurl"))
            {
                int uid = 0;
                String uidN = uri.getQueryParameter("userId");
                if (uidN == null || uidN.length() == 0)
                {
                    uidN = uri.getQueryParameter("userid");
                }

                try
                {
                    uid = Integer.parseInt(uidN);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    CrashHandler.report(e);
                }

                Intent intent = new Intent(mContext, SelfCardActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("com.cytavo.official.from.notification", true);
                mContext.startActivity(intent);

                finish();

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
            else if (path.contains("openJobUrl") || path.contains("openjoburl"))
            {
                // The job id is passed on as a string without parsing, so it can reach the job
                // screen as null.
                String jid = uri.getQueryParameter("jobId");
                if (jid == null || jid.length() == 0)
                {
                    jid = uri.getQueryParameter("jobid");
                }

                Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
                intent.putExtra("jid", jid);
                intent.putExtra("com.cytavo.official.from.notification", true);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
        }
        return false;
    }

    private void initServices()
    {
        PushManager2.getInstance().init();

        // Load the saved user
        UserSession.currentUser = new DatabaseCenter(this).getUserDao().queryCurrentUser();

        // The stored uid is updated only when a saved user exists. Otherwise the previous value is
        // kept.
        if (UserSession.currentUser != null)
        {
            // Remember the current user's id
            AppPreferences.getInstance(mContext).setUid(UserSession.currentUser.getUserId());
        }

        NetworkMonitor.getInstance(getApplicationContext()).probeNetwork();
        VisitorEntranceManager.getInstance(getApplicationContext()).fetchEntrance();
    }

    private void bindClickListeners()
    {
        skipLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (countDown != null)
                {
                    // Calls onFinish directly to route now. The timer itself is not cancelled
                    // here; a later onFinish is ignored by navigateNext's isFinishing check.
                    countDown.onFinish();
                }
            }
        });

        splashImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps do nothing unless an ad has loaded and it carries a non-empty schema.
                if (splashAd != null && !StringUtils.isEmpty(splashAd.schema))
                {
                    // Drops the pending delayed routing task so it cannot start a second screen
                    // after this tap.
                    handler.removeCallbacksAndMessages(null);

                    if (UserSession.currentUser == null
                            || StringUtils.isEmpty(UserSession.currentUser.getT()))
                    {
                        // A user who is not logged in is sent to login instead of the ad page.
                        Intent intent = new Intent();
                        intent.setClass(mContext, CytavoLogin.class);
                        startActivity(intent);
                        finish();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else
                    {
                        // Opens the ad's schema as a URL in the web view screen, with the share
                        // button enabled.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", splashAd.schema);
                        intent.putExtra("hasShareBtn", true);
                        intent.putExtra("com.cytavo.official.from.notification", true);
                        mContext.startActivity(intent);
                        finish();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
        });
    }

    private void trackSplashShow()
    {
        // Fetch the screen ad
        ScreenAdManager.getInstance().fetchScreenAd(mContext);
    }

    private void loadStartupData()
    {
        // Sends app status 0 through the application object, then posts the startup request. Its
        // response handler is empty.
        CytavoApp.getInstance().sendAppStatus(0);

        RequestManager.getInstance().post(ApiUrls.STARTUP_URL, new CommonParams(), BaseResponse.class,
                new RequestOptions(false), mContext, new ResponseHandler<BaseResponse>()
                {
                });
    }

    // ===== Lifecycle =====

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app settings screen opened by the permissions library routes on
        // immediately.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
        {
            Log.d("dev", "onActivityResult(387): " + requestCode + "===" + resultCode);
            phoneStateAndStorageTask();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        setSwipeBackEnable(false);

        // Services run first so the saved user is loaded before anything reads it. initView must
        // run before bindClickListeners, which attaches to the views it finds.
        initServices();
        initView();
        bindClickListeners();
        loadStartupData();
        loadSplashAd();
        trackSplashShow();

        // Route on after a short delay
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {

                // This fixed-delay route runs only if no ad countdown has started. startCountDown
                // removes this runnable.
                phoneStateAndStorageTask();

            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // Removes the pending delayed task and cancels the timer, so neither can route after
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (countDown != null)
        {
            countDown.cancel();
            countDown = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //Disable back button
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Stores the current time as the last not-running time and resets the saved tab index to
        // the first tab.
        AppPreferences.getInstance(mContext).setLastTimeNotRunning(System.currentTimeMillis());
        AppPreferences.getInstance(mContext).setTabhostIndex(0);
    }

    public void phoneStateAndStorageTask()
    {
        // The single routing entry point, shared by the delayed task, the timer, the skip tap and
        // the settings result.
        navigateNext();
    }

    private void showSplashAd(SplashAdResponseBean.SplashAdData adData)
    {
        //判断是否已经下载过
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        // A cached image is shown right away and the countdown starts. adData.time is in seconds,
        // so a time of 3 gives 3000 ms.
        if (FileUtils.isFileExists(diskCache.get(adData.picUrl)))
        {
            Uri uri = Uri.fromFile(diskCache.get(adData.picUrl));
            splashImage.setImageURI(uri);
            startCountDown(adData.time * 1000, adData.isJump);
        }
        else
        {
            // The image is cached both in memory and on disk, so the listener below can display it
            // from the disk file.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).build();

            ImageLoader.getInstance()
                    .loadImage(adData.picUrl, options, new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            // A download that completes after the activity is finishing is
                            // ignored.
                            if (isFinishing())
                            {
                                return;
                            }
                            // The countdown starts only if the downloaded file is on disk. If it
                            // is not, the 1500 ms routing stays in place.
                            if (FileUtils.isFileExists(
                                    diskCache.get(adData.picUrl)))
                            {
                                Uri uri = Uri
                                        .fromFile(diskCache.get(adData.picUrl));
                                splashImage.setImageURI(uri);
                                startCountDown(adData.time * 1000, adData.isJump);
                            }
                        }
                    });
        }
    }

    private void startCountDown(int delayTime, boolean isJump)
    {
        // Show the ad for at least 1500 ms, otherwise for its time plus 500 ms
        handler.removeCallbacksAndMessages(null);
        // For example, 1000 becomes 1500 and 3000 becomes 3500, where the extra 500 ms lets the
        // first tick show "3s".
        countDown = new CountDownHelper(timeText, delayTime < 1500 ? 1500 : (delayTime + 500));
        countDown.start();
        // The layout with the remaining time is shown for every ad. Only the skip text depends on
        // isJump.
        skipLayout.setVisibility(View.VISIBLE);
        if (isJump)
        {
            skipText.setVisibility(View.VISIBLE);
        }
        else
        {
            skipText.setVisibility(View.GONE);
            // With skipping disabled, the listener is removed, so tapping the visible time does
            // not route early.
            skipLayout.setOnClickListener(null);
        }
    }
}
