/*
 * Response whose nested data carries a single long time value.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ProfileRefreshTimeRespnse extends BaseResponse {
	public Data data;

	public class Data {
		public long time;
	}
}
