/*
 * Request parameters that name, by uid, the user to remove, on top of CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 移除用户
 */
public class RemoveMemberRequestBean extends CommonParams {

	private int uid;

	public void setUid(int uid) {
		this.uid = uid;
	}
}
