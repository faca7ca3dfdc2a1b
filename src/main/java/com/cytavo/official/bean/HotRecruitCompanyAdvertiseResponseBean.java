/*
 * Response listing advertised companies, each as one Content entry.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

public class HotRecruitCompanyAdvertiseResponseBean extends BaseResponse {

	public Data data;

	public class Content {
		public String clickUrl;
		public String corpLogo;
		public String corpName;
		/**
		 * redirectFlag and stgdeptype are boxed Integers, so they can be null, and unboxing a
		 * missing value throws NullPointerException.
		 */
		public Integer redirectFlag;
		public String corp_id;
		public Integer stgdeptype;
	}

	public class Data {
		public ArrayList<Content> content;
	}

	public static enum result {
		SUCCESS, FAILED
	}
}
