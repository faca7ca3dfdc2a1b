/*
 * Stand-in for the Xiaomi MiPush SDK (not served): there is no Xiaomi push service here, so a registration
 * never completes and no message arrives; the calls are logged to the SDK logger.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no Xiaomi push service");
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
    }
}
