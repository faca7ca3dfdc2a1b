/*
 * Stand-in for the JusTalk lemon engine (com.cyvabex.cloud.lemon, not served): the engine's log, written
 * to the Android log.
 */
package com.cyvabex.cloud.lemon;

import android.util.Log;

public class MtcUtil {

    public static void Mtc_AnyLogInfoStr(String tag, String info) {
        Log.i(tag, info);
    }
}
