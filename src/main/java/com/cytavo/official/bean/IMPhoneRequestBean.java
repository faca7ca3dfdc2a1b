/*
 * Request naming a message id and the uid it came from.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class IMPhoneRequestBean extends CommonParams {

	/**
	 * 消息id
	 */
	public int id;
	/**
	 * 好友id
	 */
	public int fromUid;
	
}
