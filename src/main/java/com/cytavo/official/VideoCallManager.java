/*
 * Wraps the video call library: logs in and out with the current user's id, places calls and ends
 * them all. It keeps at most one phone-state receiver, registered on the application context, in a
 * static field.
 */
package com.cytavo.official;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.cytavo.official.receivers.PhoneReceiver;
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.cyvabex.cloud.lemon.MtcApi;

import org.json.JSONObject;

/**
 * 视频面试：登录JusCall，发起与挂断视频通话
 */
public class VideoCallManager {

    private static PhoneReceiver phoneReceiver;

    /**
     * 以当前用户id登录视频通话服务
     */
    public static void login() {
        // Logs in with an empty JSON object as the extra options.
        MtcApi.login(CytavoApp.getUid(), new JSONObject());
    }

    public static void logout() {
        MtcApi.logout();
    }

    /**
     * 向对方发起视频通话
     *
     * @param uid  对方用户id
     * @param name 对方姓名
     */
    public static void startVideoInterviewWith(String uid, String name, Context context) {
        MtcCallDelegate.call(uid, name, CytavoApp.getUid(), true);
    }

    /**
     * 挂断所有视频通话（如有电话接入时）
     */
    public static void hangUpAll() {
        MtcCallDelegate.termAll();
    }

    /**
     * 监听电话状态：电话接通时挂断视频通话
     */
    public static void registerCallReceivers(Context context) {
        // The static field makes registration happen once until unregisterCallReceiver clears it;
        // using the application context ties the receiver to the app rather than to the calling
        // page.
        if (phoneReceiver == null) {
            phoneReceiver = new PhoneReceiver();
            context.getApplicationContext().registerReceiver(phoneReceiver,
                    new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
    }

    public static void unregisterCallReceiver(Context context) {
        if (phoneReceiver != null) {
            context.getApplicationContext().unregisterReceiver(phoneReceiver);
            // Cleared so a later registerCallReceivers call can register again.
            phoneReceiver = null;
        }
    }
}
