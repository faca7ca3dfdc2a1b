/*
 * Response wrapping a nested Data object that holds one message string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class FollowResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public String msg;
	}
}
