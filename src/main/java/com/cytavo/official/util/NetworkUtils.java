/*
 * Groups device and app queries (connectivity, ANDROID_ID, version name and code), a small-text
 * hint helper, analytics reporting through EventTracker and link opening. The connectivity and
 * version helpers share private lookups that return null on failure, and each public method maps
 * that to a default such as "none", "" or 0.
 */
package com.cytavo.official.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络、设备信息与页面跳转
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network can be active but not yet connected, so both are required.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：wifi、mobile，无网络时为none
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is handled here as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getDeviceId(Context context) {
        // Returns the platform's ANDROID_ID setting, which changes after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package; any exception yields null, so callers fall back to
            // "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置字号较小的提示文字
     *
     * @param sizeDp 提示文字字号（dp）
     */
    public static void setHint(TextView view, String hint, int sizeDp) {
        SpannableString ss = new SpannableString(hint);
        // The true flag makes AbsoluteSizeSpan treat sizeDp as dp rather than pixels; the span
        // covers the whole hint, so only the hint is shrunk and typed text keeps the view's size.
        ss.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString wraps an immutable copy of the styled hint.
        view.setHint(new SpannedString(ss));
    }

    /**
     * 点击统计：入口位置与目标类型
     */
    public static void reportClick(Context context, int area, int type, Object caller) {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids are sent as strings under the event name "click_report".
        params.put("area", String.valueOf(area));
        params.put("type", String.valueOf(type));
        EventTracker.onEvent(context, "click_report", params);
    }

    /**
     * 推送统计：0 应用内收到或从通知打开，1 以通知展示
     */
    public static void reportPushEvent(Context context, int type, String tag, int state, Object caller) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        // A null tag is sent as the text "null".
        params.put("tag", String.valueOf(tag));
        params.put("state", String.valueOf(state));
        EventTracker.onEvent(context, "push_report", params);
    }

    /**
     * 打开链接：H5用内置浏览器打开，schema交给应用的deep link入口
     */
    public static void openLink(Context context, boolean h5, String target, String id) {
        // Empty includes null and the literal text "null".
        if (StringUtils.isEmpty(target)) {
            return;
        }
        Intent intent;
        if (h5) {
            // H5 targets open in the in-app WebViewActivity, with the URL passed as an extra.
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL_KEY, target);
        } else {
            Uri uri = Uri.parse(target.trim());
            // A target without a scheme, such as "detail/12", cannot be routed and is dropped.
            if (uri.getScheme() == null) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to this app's package keeps the deep link inside the app; if
            // no activity here matches, the method returns silently instead of throwing
            // ActivityNotFoundException.
            intent.setPackage(context.getPackageName());
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
