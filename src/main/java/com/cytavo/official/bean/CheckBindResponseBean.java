/*
 * Response whose data holds one int status; Data is an inner class, so each instance is tied to an
 * outer bean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class CheckBindResponseBean extends BaseResponse{
	public Data data;

	public class Data{


		public int status;
	}

}
