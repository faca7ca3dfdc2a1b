/*
 * Response whose data.isShowMap holds three booleans, CORP_RECRUITING, RECOMMEND and SIMILARITY,
 * one for each optional section.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class JobDetailTabResposBean  extends BaseResponse {

	public Data data;
	
	public class IsShowMap{
		public boolean CORP_RECRUITING;
		public boolean RECOMMEND;
		public boolean SIMILARITY;
	}
	
	public class Data {
		public IsShowMap isShowMap;
	}
}
