/*
 * Reply to accepting, rejecting, cancelling or starting a mock interview, carrying a message.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 接受、拒绝、取消、面试模拟接口响应bean
 * 
 * 
 */
public class VideoInterviewOperateResponseBean extends BaseResponse {

	public class Data {
		public String msg;
	}

	public Data data;
}
