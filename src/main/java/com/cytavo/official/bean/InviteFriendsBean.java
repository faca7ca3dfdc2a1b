package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 面试同行好友 Request bean
 * 
 * 
 */
public class InviteFriendsBean extends CommonParams {
	/**
	 * 面试id
	 */
	public int expId;
	/**
	 * 面试类型，0即时面试，1后置面试
	 */
	public int expType;
}
