/*
 * Share payload of text, title, url and image url; toString wraps each value in single quotes, so
 * a null field prints as 'null'.
 */
package com.cytavo.official.bean;

public class ShareInfo {
	public String text;
	public String shareTitle;
	public String url;
	public String shareImg;

	@Override
	public String toString() {
		return "ShareInfo{" +
				"text='" + text + '\'' +
				", shareTitle='" + shareTitle + '\'' +
				", url='" + url + '\'' +
				", shareImg='" + shareImg + '\'' +
				'}';
	}
}
