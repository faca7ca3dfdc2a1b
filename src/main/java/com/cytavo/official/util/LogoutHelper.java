/*
 * Ends a user session on the device. logout shuts down messaging, push, video calls and network
 * requests. It then resets the stored account flags and wipes the share_name preferences, the
 * in-memory user, the user table, the data cache and the session cookies. Last, it opens the login
 * screen and may close every tracked page. clearProfile only closes all pages, stops the analytics
 * push manager and posts ClearProfileAndResumeMergedCountEvent to its subscribers.
 */
package com.cytavo.official.util;

import com.cytavo.official.account.AppPreferences;

import android.content.Context;
import android.content.Intent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.VideoCallManager;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.eventbus.ClearProfileAndResumeMergedCountEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.receivers.PushManager2;
import com.cytavo.official.ui.CytavoLogin;

import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {

    /**
     * 退出登录
     *
     * @param context       当前上下文
     * @param finishAllPage 是否退出所有界面
     */
    public static void logout(Context context, boolean finishAllPage) {
        // 停止IM
        IMManager.getInstance(context).releaseIMManager();
        // This is the analytics PushManager2; the receivers class of the same name is stopped
        // further down.
        com.cytavo.official.analytics.PushManager2.getInstance().stop();
        VideoCallManager.logout();

        //关闭网络请求
        CytavoApp.getInstance().requestQueue.stop();
        // Both the app request queue and RequestManager are halted before any stored data is
        // cleared.
        RequestManager.getInstance().cancelAll();
        AppPreferences.getInstance(context).resetProfileDlgTime();

        com.cytavo.official.account.AppPreferences prefs = com.cytavo.official.account.AppPreferences.getInstance(context);
        prefs.setLoginState(false);
        prefs.setUid("");
        prefs.setMessageIsfeedhave(0);
        prefs.setMessageIshave(0);
        prefs.setMessageIsHasAttention(-1);
        prefs.setEieForType(0);
        prefs.setResumeOk(false);
        prefs.setSquareCache("");

        // 清空share_name配置
        context.getSharedPreferences("share_name", Context.MODE_PRIVATE).edit().clear()
                .apply();

        // 清空内存数据
        UserSession.currentUser = null;
        DaoUtils.clearDaoSession();
        new DatabaseCenter(context).getUserDao().clear();
        PushManager2.getInstance(context).stopService();

        //清空缓存
        DataCacheManager.getInstance(context).clearDataCache();

        //清空cookie
        WebUtil.removeSessionCookie(context.getApplicationContext());

        // 跳转登录页
        Intent intent = new Intent(context, CytavoLogin.class);
        // Android requires this flag when an activity is started from a context that is not an
        // Activity, which this context may be.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The login screen is started before the optional finish of all pages.
        if (finishAllPage) {
            PageStack.getInstance().finishAllActivities();
        }
    }

    public static void clearProfile() {
        // 关闭所有界面
        PageStack.getInstance().finishAllActivities();

        com.cytavo.official.analytics.PushManager2.getInstance().stop();

        EventBus.getDefault().post(new ClearProfileAndResumeMergedCountEvent());
    }
}
