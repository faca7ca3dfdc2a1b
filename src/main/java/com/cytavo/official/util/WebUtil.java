/*
 * Writes, clears and flushes cookies in the WebView CookieManager through the older
 * CookieSyncManager, builds the app's user-agent string, and parses URLs called from page scripts
 * into a JSURI record. Each cookie method that writes or clears calls createInstance first and
 * sync last. syncCookie alone skips createInstance, so it needs one of the other cookie methods to
 * have run earlier in the process.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cytavo.official.bean.Cookie;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebUtil {
	/**
	 * 移除Session Cookie
	 * */
	@SuppressWarnings("deprecation")
	public static void removeSessionCookie(Context context) {
		// createInstance must come before the getInstance().sync() call below, which fails if no
		// instance exists.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 同步Cookie
	 * */
	@SuppressWarnings("deprecation")
	public static void syncCookie() {
		// CookieSyncManager.getInstance throws IllegalStateException if createInstance was never
		// called.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 添加cookie到cookiemanage通过同步的方法
	 *
	 * @return 该url下当前的cookie
	 */
	@SuppressWarnings("deprecation")
	public static String addCookie(Context context, String url, String key,
			String value) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);
		// Only "key=value" is written, with no domain or path attributes; for example key "sid"
		// and value "abc" store "sid=abc" for this url, and the return value holds every cookie
		// for the url joined together.
		cookieManager.setCookie(url, key + "=" + value);
		CookieSyncManager.getInstance().sync();
		return cookieManager.getCookie(url);
	}

	/**
	 * 把服务器下发的cookie写入WebView的CookieManager
	 */
	@SuppressWarnings("deprecation")
	public static void setCookies(Context context, List<Cookie> cookies) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : cookies) {
			// cookie.domain is passed where CookieManager expects a URL, so each cookie is stored
			// against that string.
			cookieManager.setCookie(cookie.domain, cookie.name + "=" + cookie.value);
		}
		CookieSyncManager.getInstance().sync();
	}

	/***
	 * 获取用户代理
	 */
	public static String getUserAgent(Context context) {
		StringBuilder ua = new StringBuilder();

		String release = Build.VERSION.RELEASE;
		String appVer = NetworkUtils.getVersionName(context);

		// The result has the form "CytavoApp/<versionName> Android <release>".
		ua.append("CytavoApp")
				.append('/')
				.append(appVer)
				.append(' ')
				.append("Android")
				.append(' ')
				.append(release);
		return ua.toString();
	}

	/**
	 * URL解码（UTF-8），解码失败时返回原文
	 */
	public static String decode(String s) {
		if (s == null) {
			return null;
		}
		try {
			// A malformed escape makes URLDecoder throw, and the input is then returned unchanged.
			return URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 把js调用的url转换成 JSURI对象
	 */
	public static JSURI getJSUrl(String url) {

		JSURI jsuri = null;
		// A null or empty url yields null.
		if ((url != null) && !"".equals(url)) {
			URI uri;
			try {
				// URI.create throws IllegalArgumentException on invalid syntax, which is turned
				// into a null result.
				uri = URI.create(url);
			} catch (IllegalArgumentException e) {
				return null;
			}
			// An opaque URI such as "mailto:x" has a null path, so no JSURI is built and null is
			// returned.
			if ((uri != null) && (uri.getPath() != null)) {
				jsuri = new JSURI();
				jsuri.authority = uri.getAuthority();
				jsuri.scheme = uri.getScheme();
				jsuri.path = uri.getPath().trim();
				// The raw query keeps its percent escapes, so splitting on '&' and '=' happens
				// before decoding, and only values are decoded.
				String rawQuery = uri.getRawQuery();
				jsuri.query = rawQuery == null ? null : rawQuery.trim();
				jsuri.args = new HashMap<String, String>();
				if ((jsuri.query != null) && !"".equals(jsuri.query.trim())) {
					String[] args = jsuri.query.split("&");
					for (String keyValue : args) {
						// "a" and "a=" both store a with null, because split drops the trailing
						// empty string; "a=b=c" is skipped, and a repeated key keeps its last
						// value.
						String[] temp = keyValue.split("=");
						if (temp.length == 1) {
							jsuri.args.put(temp[0].trim(), null);
						} else if (temp.length == 2) {
							try {
								jsuri.args.put(temp[0].trim(),
										URLDecoder.decode(temp[1], "utf-8")
												.trim());
							} catch (UnsupportedEncodingException e) {
							}
						}
					}
				}
			}
		}
		return jsuri;
	}

	/**
	 * Whenever a JSURI is returned, args is non-null, although it may be empty.
	 */
	public static class JSURI {
		public String authority;
		public String scheme;
		public String path;
		public String query;
		public Map<String, String> args;
	}
}
