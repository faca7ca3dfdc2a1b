/*
 * Stand-in for the JusTalk cloud login SDK (com.cyvabex.cloud.juslogin, not served): there is no call
 * engine here, so init() reports failure (0; 1 would be success) and the app sets up no video calls.
 */
package com.cyvabex.cloud.juslogin;

import android.content.Context;

public class LoginDelegate {

    /** Marks the object that follows the SDK's start-up. */
    public interface InitStat {
    }

    public static int init(Context context, String appKey) {
        return 0;
    }

    public static void destroy() {
    }
}
