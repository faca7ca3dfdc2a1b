/*
 * Campus search request with string-valued filters, paged from 1 with 30 per page; the
 * one-argument constructor presets only the keyword and leaves the other filters null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class Search_CampusRequestBean extends CommonParams {

	public int page = 1;
	public int pageSize = 30;
	public String keyword;
	public String industry;
	public String city;
	public String recruitType;
	public String major;

	public Search_CampusRequestBean() {

	}

	public Search_CampusRequestBean(String keyword) {
		this.keyword = keyword;
	}

}
