/*
 * Request parameters that carry a single string of invited user ids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

//约战状态接口请求类
public class InviteFriendAdvantageBean extends CommonParams {

	public String invitedUids;
	
}
