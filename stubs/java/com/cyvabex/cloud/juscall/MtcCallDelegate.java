/*
 * Stand-in for the JusTalk cloud call SDK (com.cyvabex.cloud.juscall, not served): no call engine, no call.
 */
package com.cyvabex.cloud.juscall;

import android.content.Context;

public class MtcCallDelegate {

    public static void init(Context context) {
    }
}
