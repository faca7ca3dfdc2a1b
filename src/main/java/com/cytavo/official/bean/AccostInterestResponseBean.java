/*
 * Response with a result string, a uid and a nested Data holding one code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class AccostInterestResponseBean extends BaseResponse {
	public Data data;
	public String result;
	public int uid;

	public class Data {
		public int code;
	}

}
