/*
 * Request applying to one or more positions; isInvitation is a Boolean object and may be null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ApplyPositionRequestBean extends CommonParams {

	/**
	 * 职位id──多个使用,隔开
	 */
	public String jid;

	/**
	 * 是否是投递内推邀请
	 */
	public Boolean isInvitation;

}
