/*
 * Response adding a long time value and an inner Info that holds a code and message.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class AcceptOrRefuseResponseBean extends BaseResponse {
	public long time;
	public Info info;

	public class Info {
		public int code;
		public String msg;
	}

}
