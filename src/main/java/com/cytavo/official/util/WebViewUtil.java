/*
 * Prepares HTML strings for a WebView by inserting image markup just before numbered comment
 * markers, which run in order from picture_0 upward. Scanning stops at the first index that has no
 * marker. The constants give the MIME type and encoding to use when loading the result.
 */
package com.cytavo.official.util;

public class WebViewUtil {
	public static final String MIMETYPE = "text/html";
	public static final String ENCODING = "utf-8";
	public static final String WEBVIEW_PAGE_TYPE_PICTURE = "picture";
	static final String TAG = "WebViewUtil";

	/**
	 * 把传入的html的字符串的特定字符转换成特定的HTML代码,就是把默认照片传入进去
	 */
	public static String changeHtml(String html) {
		String comment = "<!--picture_0-->";
		// Markers must be numbered without gaps; with markers 0, 1 and 3, only 0 and 1 get markup.
		int cIndex = 0;
		StringBuilder sb = new StringBuilder(html);
		int index = -1;
		String temp = html;
		index = temp.indexOf(comment);
		while (index >= 0) {
			// The markup goes in front of the marker, which stays in place. temp is rebuilt from
			// sb because each insert shifts the later positions.
			sb.insert(index, getDefaultImg(cIndex));
			temp = sb.toString();
			cIndex += 1;
			comment = "<!--picture_" + cIndex + "-->";
			index = temp.indexOf(comment);
		}
		return sb.toString();
	}


	/**
	 * 把传入的html的字符串的特定字符转换成特定的HTML代码,就是把图片占位块传入进去
	 */
	public static String changeHtmlWT(String html, int width, int height) {
		String comment = "<!--picture_0-->";
		int cIndex = 0;
		StringBuilder sb = new StringBuilder(html);
		int index = -1;
		String temp = html;
		index = temp.indexOf(comment);
		while (index >= 0) {
			// This works like changeHtml, but inserts an empty placeholder div instead of an img.
			sb.insert(index, getDefaultImgwh(cIndex, width,height));
			temp = sb.toString();
			cIndex += 1;
			comment = "<!--picture_" + cIndex + "-->";
			index = temp.indexOf(comment);
		}
		return sb.toString();
	}

	/**
	 * 根据图片的索引值，获取js显示图片用的占位div的html（width、height未使用）
	 */
	private static String getDefaultImgwh(int index, int width, int height) {
		String background = "background_" + index;
		// The string closes the surrounding span and opens a new one, so the marker is expected to
		// sit inside a span; the id background_N lets a script find the div.
		return "</span><div style='margin-top:10px;margin-bottom:10px;' id=\"" + background + "\" ></div><br/><span>";
	}

	/**
	 * 根据图片的索引值，获取js图片显示图片的html
	 */
	private static String getDefaultImg(int index) {
		String background = "background_" + index;
		// The image uses the default asset picture, and the id background_N lets a script find and
		// replace it.
		return "<img src=\"file:///android_asset/webview/default_img.png\" id=\"" + background + "\" />";
	}
}
