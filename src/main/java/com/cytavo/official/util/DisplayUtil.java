/*
 * Applies slide transitions when opening or closing an activity; each call must follow
 * startActivity or finish to take effect, and a null activity is ignored.
 */
package com.cytavo.official.util;

import android.app.Activity;

import com.cytavo.official.R;

/**
 * 页面切换动画
 */
public class DisplayUtil {

    /**
     * 打开新页面时调用（startActivity之后）
     */
    public static void setActivityOpenAnim(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 关闭页面时调用（finish之后）
     */
    public static void setActivityCloseAnim(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
