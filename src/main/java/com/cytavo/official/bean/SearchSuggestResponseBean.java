/*
 * Serializable response for search suggestions, where data.keywords holds the suggested strings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchSuggestResponseBean extends BaseResponse implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public String result;
	public Data data;

	public class Data {
		public List<String> keywords;
	}
}
