/*
 * Send-message request body that adds only an image URL to the base fields.
 */
package com.cytavo.official.cache.im.http.request;

public class ImageSendRequest extends IMBaseSendRequest {
	private static final long serialVersionUID = 1L;
	public String url;
}
