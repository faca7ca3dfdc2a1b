/*
 * Video message content: the video URL and a picture URL.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MVideo extends BaseContent {
	@Expose
	public String url;
	@Expose
	public String picUrl;
}
