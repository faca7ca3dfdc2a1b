/*
 * Friend request content: the inherited MStatus status, the request text and a notice ID.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MFriend extends MStatus {
	@Expose
	public String reqInfo;

	@Expose
	public int noticeId; // ID，userId或者jobId
}
