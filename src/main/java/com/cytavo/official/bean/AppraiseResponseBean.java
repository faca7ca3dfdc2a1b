/*
 * Response whose only payload is a message string inside data.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 邀人评价响应对象
 */
public class AppraiseResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public String msg;
	}
}
