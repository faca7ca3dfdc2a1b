/*
 * Send-message request body that carries an audio URL and a duration string.
 */
package com.cytavo.official.cache.im.http.request;

public class AudioSendRequest extends IMBaseSendRequest {
	private static final long serialVersionUID = 1L;
	public String url;  //音频地址
	public String duration;  //音频时长
}
