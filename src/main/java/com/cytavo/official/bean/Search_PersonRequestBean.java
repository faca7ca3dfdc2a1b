/*
 * Person search request with string filters for industry, city, degree, experience, profession and
 * major, paged from 1 with 30 per page; the keyword constructor sets only keyword.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class Search_PersonRequestBean extends CommonParams {

	public int page = 1;
	public int pageSize = 30;
	public String keyword;
	public String industry;
	public String city;
	public String degree;
	public String experience;
	public String profession;//职能
	public String major;

	public Search_PersonRequestBean() {

	}

	public Search_PersonRequestBean(String keyword) {
		this.keyword = keyword;
	}

}
