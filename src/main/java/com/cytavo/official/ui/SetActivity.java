/*
 * Settings screen that turns taps on its rows and buttons into navigation to sub-screens, an
 * update check, or a confirmed logout. onCreate sets the context field, then binds views, then
 * runs initData; initData writes the version name into a TextView found in bindViews, and both
 * pass the context on. Each onResume picks one of two handler messages from two preference
 * counters. Tapping the privacy row clears the first-visit hint here and, through an EventBus
 * event, for other subscribers. Logout clears local state through LogoutHelper first and only then
 * posts the logout request.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.LogoutRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.HidePrivacySettingHintEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.AppUpdateManager;
import com.cytavo.official.util.LogoutHelper;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SetActivity extends BaseCustomTitleActivity implements View.OnClickListener {
    private RelativeLayout accountLayout, privateLayout, aboutLayout, helpLayout, feedbackLayout, opinionLayout, spareLayout, pushLayout;
    private Button checkVersionButton;
    private TextView aboutVersionText;
    private RelativeLayout aboutVersionLayout;
    private Button logoutButton;
    private ImageView tipImage;
    public static final String VERSION_CODE = "versionCode";
    /**
     * Preference store set in initData; onResume and the logout confirmation both read it, so they
     * depend on onCreate having run initData.
     */
    private AppPreferences userStatus;

    /**
     * Message codes for the handler below; onResume sends exactly one of them on each resume.
     */
    private static final int MSG_NO_LOGIN = 3;
    private static final int MSG_LOGGED_IN = 4;

    private TextView newTipText;
    private Context context;
    private DatabaseCenter configStore;
    
    /**
     * Created with the activity, so it is bound to the main thread's looper; any exception raised
     * while handling a message is printed and saved through CrashHandler instead of propagating.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch(msg.what) {
                case MSG_NO_LOGIN:
                    break;
                case MSG_LOGGED_IN:
                    break;
                }

            } catch (Exception e) {
                // crash
                e.printStackTrace();
                CrashHandler.saveCrashLog(e);
            }
            super.handleMessage(msg);
        };
    };

    private void bindViews() {
        checkVersionButton = (Button) findViewById(R.id.check_version_bt);
        checkVersionButton.setOnClickListener(this);
        aboutVersionLayout = (RelativeLayout) findViewById(R.id.layout_about_version);
        aboutVersionLayout.setOnClickListener(this);
        // A long press shows the current uid from CytavoApp as a toast. Returning false leaves the
        // press unconsumed, so releasing the touch can still deliver the ordinary click and start
        // the update check.
        aboutVersionLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
            	Toast.makeText(context, CytavoApp.getUid(), Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        pushLayout = (RelativeLayout) findViewById(R.id.layout_set_push);
        pushLayout.setOnClickListener(this);

        accountLayout = (RelativeLayout) findViewById(R.id.layout_set_account);
        accountLayout.setOnClickListener(this);
        privateLayout = (RelativeLayout) findViewById(R.id.layout_set_private);
        privateLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.layout_set_about);
        aboutLayout.setOnClickListener(this);
        helpLayout = (RelativeLayout) findViewById(R.id.layout_set_help);
        helpLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_set_feedback);
        feedbackLayout.setOnClickListener(this);
        opinionLayout = (RelativeLayout) findViewById(R.id.layout_set_opinion);
        opinionLayout.setOnClickListener(this);
        aboutVersionText = (TextView) findViewById(R.id.about_version_text);
        logoutButton = (Button) findViewById(R.id.set_out_bt);
        logoutButton.setOnClickListener(this);
        // 推送测试按钮
        ((Button) findViewById(R.id.pushTest)).setOnClickListener(this);

        newTipText = (TextView) findViewById(R.id.tv_new_tip);
        // The tip shows only when the device type equals 4120 and the privacy-setting first-visit
        // flag is still set; the privacy row's click resets that flag and hides the tip.
        if (CytavoApp.deviceType == 4120
                && AppPreferences.getInstance(context).isFirstComingPrivacySettingV412()) {
            newTipText.setVisibility(View.VISIBLE);
        } else {
            newTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the preference store and a DatabaseCenter, then shows the app version name; when the
     * name is null or empty the layout's own text stays.
     */
    private void initData() {
        userStatus = AppPreferences.getInstance(context);
        configStore = new DatabaseCenter(context);
        String versionName = NetworkUtils.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            aboutVersionText.setText(versionName);
        }
    }

    /**
     * Created at the end of onCreate; both the version button and the version row call checkUpdate
     * on it.
     */
    private AppUpdateManager versionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set, getString(R.string.tv_set));
        // Assigned before bindViews and initData, which pass it to toasts, preferences and the
        // database helper.
        context = this;
        bindViews();
        initData();//初始化数据
        versionChecker = new AppUpdateManager(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both counters at or below zero send MSG_NO_LOGIN; any positive counter sends
        // MSG_LOGGED_IN. Example: counters 0 and 2 give MSG_LOGGED_IN.
        if (userStatus.getMessageIshave() <= 0 && userStatus.getMessageIsfeedhave() <= 0) {
            handler.sendEmptyMessage(MSG_NO_LOGIN);
        } else {
            handler.sendEmptyMessage(MSG_LOGGED_IN);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Local logout runs first with the flag true, then an empty LogoutRequestBean is posted;
        // the anonymous ResponseHandler adds no handling of its own, so nothing in this class
        // reacts to the server's answer.
        LogoutHelper.logout(context, true);
        LogoutRequestBean logoutDae = new LogoutRequestBean();
        RequestManager.getInstance().post(ApiUrls.LOGOUT_URL, logoutDae,
                                          BaseResponse.class, null, this,
                                          new ResponseHandler<BaseResponse>() {
                                          });
    }

    private void showLogoutDialog() {
        // Everything from building to showing the dialog is wrapped, so an exception is printed
        // and saved through CrashHandler instead of crashing the screen; in that case no logout
        // happens.
        try {
            final CustomDialog dialog = new CustomDialog(context);

            dialog.setTitle(R.string.more_logout_title);
            dialog.setMessage(R.string.exit_login_dialog_message);
            // The negative slot carries the confirm text; its click dismisses the dialog, logs
            // out, and then sets the stored tab index back to 0.
            dialog.setNegativeButton(R.string.exit_dialog_ok_btn, false, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    logout();
                    userStatus.setTabhostIndex(0);
                }
            });
            // The positive slot carries the cancel text and only dismisses the dialog.
            dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            // crash
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
        case R.id.layout_set_push:
            intent = new Intent();
            intent.setClass(context, PushNotificationUI.class);
            startActivity(intent);
            break;
        case R.id.layout_set_account:
            // 账户管理
            intent = new Intent();
            intent.setClass(context, AccountManageUI.class);
            startActivity(intent);
            break;
        // 隐私设置
        case R.id.layout_set_private:
            intent = new Intent();
            intent.setClass(context, PrivateSetUI.class);
            startActivity(intent);

            // Resets the first-visit flag that bindViews checks, hides this screen's tip, and
            // posts HidePrivacySettingHintEvent so subscribers elsewhere can hide their own hint;
            // all three steps run in the same click, after the privacy screen has been started.
            AppPreferences.getInstance(context).resetFirstComingPrivacySettingV412();
            newTipText.setVisibility(View.GONE);
            EventBus.getDefault().post(new HidePrivacySettingHintEvent());
            // 小蓝点消失
            break;
        // 关于我们
        case R.id.layout_set_about:
            intent = new Intent();
            intent.setClass(context, AboutUI.class);
            startActivity(intent);
            break;

        // 帮助
        case R.id.layout_set_help:
            intent = new Intent();
            intent.setClass(context, WebViewActivity.class);
            // The web screen receives the help page address under "url" and false under
            // "hasShareBtn".
            intent.putExtra("url", ApiUrls.HELP_URL);
            intent.putExtra("hasShareBtn", false);
            startActivity(intent);
            break;

        case R.id.layout_set_feedback:
            // 用户反馈
            Intent assistIntent = new Intent(this, NewPrivateMessageChatUI.class);
            // Starts the chat screen with fixed integer extras for uid, sidType and sidSUbType.
            assistIntent.putExtra("uid", 34639424);
            assistIntent.putExtra("sidType", 1);
            assistIntent.putExtra("sidSUbType", 1001);
            this.startActivity(assistIntent);
            break;

        // 注销登录
        case R.id.set_out_bt:
            showLogoutDialog();
            break;

        // The button and the version row share one case, so both start the same update check,
        // tagged with this screen's name.
        case R.id.check_version_bt:
        case R.id.layout_about_version:
            versionChecker.checkUpdate("SetActivity");
            break;

        default:
            break;
        }
    }

}
