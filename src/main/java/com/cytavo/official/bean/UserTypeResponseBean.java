/*
 * Serializable reply giving a user's online flag, user type, HR flag and update time, keyed by an
 * int uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class UserTypeResponseBean extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public int uid;
	
	public int showOnline;//是否在线(1 在线 0 不在线)
	
	public int userType;//用户类型 0-offcailuser,1-allnewuser

	public long updateTime;
	
	public int isHr;
}
