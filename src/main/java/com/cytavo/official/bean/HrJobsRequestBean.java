/*
 * Request for an HR's job list by hrUid, with page mode and page size.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class HrJobsRequestBean extends CommonParams {

	/**
	 * hrid
	 */
	public int hrUid;
	/**
	 * 请求类型，1为分页 ，2为页数
	 */
	public int page;
	/**
	 * 每页的大小
	 */
	public int pageSize;

	
}
