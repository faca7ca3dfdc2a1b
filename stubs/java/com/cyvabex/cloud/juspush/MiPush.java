/*
 * Stand-in for the JusTalk cloud push glue (com.cyvabex.cloud.juspush, not served): would hand the
 * MiPush registration id to the call engine; there is none here.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;

public class MiPush {

    public static void setCallPushParm() {
    }

    public static void register(Context context, String regId) {
    }
}
