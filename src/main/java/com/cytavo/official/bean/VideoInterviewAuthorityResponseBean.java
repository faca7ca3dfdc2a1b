/*
 * Mock-interview authority reply whose data gives a type code and a message.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 抢占模拟面试的权限相关接口返回bean
 * 
 * 
 */
public class VideoInterviewAuthorityResponseBean extends BaseResponse {
	public class Data {
		public int type;

		public String msg;
	}

	public Data data;
}
