/*
 * Response whose data returns an expires value, a sig string and a msg.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class RsaSigResponseBean extends BaseResponse {
	public Data data;
	public class Data{
		public int expires;
		public String sig;
		public String msg;
	}
	
}
