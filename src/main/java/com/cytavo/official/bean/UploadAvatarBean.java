/*
 * Avatar upload reply exposing localUrl through accessors, though the field itself is
 * package-private.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class UploadAvatarBean extends BaseResponse {
	String localUrl;

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
}
