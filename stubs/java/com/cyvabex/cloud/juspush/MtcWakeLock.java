/*
 * Stand-in for the JusTalk cloud push SDK (com.cyvabex.cloud.juspush, not served): would keep the device
 * awake while the call engine logs in; with no engine there is nothing to keep awake.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;

public class MtcWakeLock {

    public static void acquire(Context context, long timeoutMillis) {
    }
}
