/*
 * Stand-in for the Getui push SDK (not served): there is no Getui service here, so initialize() starts
 * nothing and no client id or message arrives.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void stopService(Context context) {
    }
}
