/*
 * Stand-in for the Umeng update SDK (not served): an update check finds no newer version; the listener
 * hears "no update" (status 1) on the main looper, as from the SDK's server round trip.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }

    /** Shows the update found by a check; the stand-in never finds one. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
