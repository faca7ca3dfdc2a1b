/*
 * Stand-in for the JusTalk cloud call SDK (com.cyvabex.cloud.juscall, not served): no call engine, no call.
 */
package com.cyvabex.cloud.juscall;

import android.content.Context;

public class MtcCallDelegate {

    public static void init(Context context) {
    }

    /** Places a call to number; without the engine no call is placed. */
    public static void call(String number, String displayName, String userData, boolean video) {
    }

    /** Ends every call in progress; the stand-in never has one. */
    public static void termAll() {
    }
}
