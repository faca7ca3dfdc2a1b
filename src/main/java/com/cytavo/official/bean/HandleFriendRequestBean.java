/*
 * Request naming the notice to handle and the friend uid it concerns.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class HandleFriendRequestBean extends CommonParams {
	/**
	 * 消息id
	 */
	public  int noticeId;
	/**
	 * 好友id
	 */
	public int desUid;
}
