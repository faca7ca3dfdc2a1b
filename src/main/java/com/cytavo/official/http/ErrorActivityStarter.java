/*
 * For a non-zero checkCode, opens WebViewActivity on the server's check page for that code, with
 * the share button off.
 */
package com.cytavo.official.http;

import android.content.Context;
import android.content.Intent;

import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.WebViewActivity;

/**
 * 接口返回非 0 的 checkCode 时，打开对应的提示页面
 */
public class ErrorActivityStarter {

	public static void startErrorActivity(Context context, int checkCode) {
		if (checkCode == 0 || context == null) {
			return;
		}
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", ApiUrls.BASE_URL + "/h5/check?checkCode=" + checkCode);
		intent.putExtra("hasShareBtn", false);
		// Needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
