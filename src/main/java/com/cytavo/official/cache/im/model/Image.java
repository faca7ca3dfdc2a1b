/*
 * Image content holding the image and thumbnail URLs plus width and height, each field marked
 * @Expose for Gson.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class Image extends BaseContent {
   
	private static final long serialVersionUID = 1L;

	@Expose
	public String imgUrl;

	@Expose
	public String thumbUrl;

	@Expose
	public int width;

	@Expose
	public int height;
	
}
