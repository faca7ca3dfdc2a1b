/*
 * Builds short toasts, and in showToast throttles them so at most one is shown per two seconds. A
 * shared flag isShow is cleared when a toast is shown and set again by a delayed message to a
 * static Handler.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;

public class ToastFactory {
	private static final String TAG = "ToastFactory";
	private static Context mContext;

	private static Toast mToast;


	private static final int SHORT_DELAY = 2000;

	/**
	 * Only creates the toast and does not show it; a null context falls back to the application
	 * instance.
	 */
	public static Toast getToast(Context context, String msg) {
		if (context == null) {
			context = CytavoApp.getInstance();
		}
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		return mToast;
	}


	private static boolean isShow = true;

	/**
	 * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that first
	 * initializes this class.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			isShow = true;
			super.handleMessage(msg);
		}
	};

	public static void showToast(Context context, String msg) {

		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Calls made within the two-second window still build a toast but drop it unshown.
		if (isShow) {
			mToast.show();
			isShow = false;
			mHandler.sendEmptyMessageDelayed(1, SHORT_DELAY);
		}
	}

}
