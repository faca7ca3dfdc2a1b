/*
 * Response whose data carries an id, a msg string and an int resultCode.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class LbsCommonAddressResponseBean extends BaseResponse {
	public Data	data;
	
	public class Data{
		public int id;
		public String msg;
		public int resultCode;

	}

}
