/*
 * Response with an invite time and a nested info block that holds its own code and msg.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 面试邀请返回类
 * 
 */
public class InterviewInviteResponseBean extends BaseResponse {
	/** 面试邀请时间戳 (毫秒) */
	public long time;

	public Data info;

	public class Data {
		public int code;
		public String msg;
	}
}
