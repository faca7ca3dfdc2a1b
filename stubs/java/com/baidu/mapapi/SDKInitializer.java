/*
 * Stand-in for the Baidu Map SDK (not served; a native map renderer): SDK set-up, nothing to load.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
