/*
 * Response whose nested Data carries a count already formatted as a string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class GetAskBlockInfoResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public String countStr;
	}

}
