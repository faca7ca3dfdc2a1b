/*
 * Request parameters that add a single desUid to the inherited CommonParams fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 删除好友
 */
public class DeleteFriendRequestBean extends CommonParams {
	public int desUid;
}
