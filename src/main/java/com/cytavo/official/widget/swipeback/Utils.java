/*
 * Makes an activity's window translucent before a swipe finish, only on API level R and later.
 */
package com.cytavo.official.widget.swipeback;

import android.app.Activity;
import android.os.Build;

public class Utils {
	/** 滑动关闭前让窗口透明,露出下层 Activity */
	public static void convertActivityToTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.setTranslucent(true);
		}
	}
}
