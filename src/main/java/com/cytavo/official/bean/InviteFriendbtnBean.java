/*
 * Request parameters that name an interview by expId and expType, name the target users in toUids,
 * and add a platform string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class InviteFriendbtnBean extends CommonParams {
	/**
	 * 面试id
	 */
	public int expId;
	/**
	 * 面试类型，0即时面试，1后置面试
	 */
	public int expType;

	/**
	 * 被邀请者uid，多个用英文’，’隔开
	 */
	public String toUids;

	/**
	 * ios或android，无需修改
	 */
	public String platform;


}
