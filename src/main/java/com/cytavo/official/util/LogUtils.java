/*
 * Forwards log calls to android.util.Log only when BuildConfig.DEBUG is true, so release builds
 * print nothing; the one-argument d uses a fixed tag.
 */
package com.cytavo.official.util;

import android.util.Log;

import com.cytavo.official.BuildConfig;

/**
 * 日志工具类，只在调试版本输出
 */
public class LogUtils {

    private static final String TAG = "Cytavo";

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
