/*
 * Position search request in which every filter, salary and experience included, is a String,
 * paged from 1 with 30 per page. The keyword constructor fills only keyword, so the other filters
 * stay null until set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class Search_PositionRequestBean extends CommonParams {

	public int page = 1;
	public int pageSize = 30;
	public String keyword;
	public String city;
	public String salary;
	public String degree;
	public String partTimeProfession;
	public String corpQuality;
	public String industry;
	public String experience;
	public String salarySettling;//薪资单位
	public String jobType;//职位类型
	public String category;//专业

	public Search_PositionRequestBean() {

	}

	public Search_PositionRequestBean(String keyword) {
		this.keyword = keyword;
	}

}
