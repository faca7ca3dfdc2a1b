/*
 * Response whose data reports a single integer operateSuccess value.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class RemindHrResponseBean extends BaseResponse{
	public Data data;
	public class Data{
		public int operateSuccess;
	}
}
