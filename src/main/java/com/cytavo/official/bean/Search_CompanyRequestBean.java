/*
 * Company search request with string filters, paged from 1 with 30 per page; the keyword
 * constructor sets only keyword and leaves the other filters null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class Search_CompanyRequestBean extends CommonParams {

	public int page = 1;
	public int pageSize = 30;
	public String keyword;
	public String industry;
	public String city;
	public String quality;

	public Search_CompanyRequestBean() {

	}

	public Search_CompanyRequestBean(String keyword) {
		this.keyword = keyword;
	}

}
