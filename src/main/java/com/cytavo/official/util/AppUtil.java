/*
 * Logs the user out in a fixed order. It first stops background work: the IM service, pending HTTP
 * requests and IM polling. It then wipes the stored login fields, the "share_name" preferences,
 * the in-memory user, the DAO session, the user table, push, the data cache and the cookies. Last,
 * it closes every open activity, but only when isRunning is true.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytavo.official.PageStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.service.IMService;

/**
 * app相关的工具类
 * 
 */
public class AppUtil {

    /**
     * 退出登录，清楚登录信息并退出所有activity（退出app）
     * 
     * @param context
     * @param isRunning
     *            是否正在运行
     */
    public static void logout(Context context, boolean isRunning) {

        // 停止IM服务
        context.stopService(new Intent(context, IMService.class));

        // 取消所有正在请求的http请求
        CytavoApp dapp = (CytavoApp) context.getApplicationContext();
        // Pending requests are cancelled before any of the login state below is cleared.
        dapp.httpExecutor.cancelAllRequest();
        // 不再自动轮询
        IMService imService = dapp.getRunningIMService();
        // The app may not hold a running service, so the polling flag is set only when one is
        // returned.
        if (imService != null) {
            imService.pollingStopped = true;
        }

        // 清除登陆相关信息
        Preferences preferences = Preferences.getInstance(context);
        preferences.saveLogin(false);
        preferences.saveUId("");
        preferences.saveIsHasFeed(0);
        preferences.saveIsHasMessage(0);
        preferences.saveLastMaxFId(-1);
        preferences.saveEidForType(0);
        preferences.saveResumeOK(false);
        // Every key in the "share_name" preferences file is removed, and commit writes the change
        // synchronously before the next step runs.
        SharedPreferences sp = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);
        sp.edit().clear().commit();//清除字段
        Utility.userinfor = null;//用户信息设空
        DaoUtils.clearDaoSession();
        DatabaseCenter dc = new DatabaseCenter(context);
        dc.getUserControl().delete();
        CommonUtil.stopGetui(context);

        // 清除所有缓存
        DataCacheManager.getInstance(context).clearDataCache();

        // 清除cookies
        WebUtil.removeSessionCookie(context.getApplicationContext());

        // With false, all stored state is still cleared but the open activities stay on screen.
        if (isRunning) {
            // 退出所有activity
            PageStack.getInstance().finishAllActivities();
        }
    }
}
