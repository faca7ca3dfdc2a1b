/*
 * Response whose nested data wraps a list of SimpleExperience entries.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class AppraiseExpAllResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public List<SimpleExperience> exps;
	}
}
