/*
 * Request parameters for filtering part-time jobs by settlement, profession, region code and
 * paging, on top of CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class FilterPartTimeJobsRequestBean  extends CommonParams{
	/**
	 * 是否结算
	 */
	public  int salarySettling;
	/**
	 * 兼职工种
	 */
	public  int partTimeProfession;
	/**
	 * 1 分页请求 2页码请求
	 */
	public  int page;
	/**
	 * 区域编码
	 */
	public  int city;
	/**
	 * 每页数量
	 */
	public int pageSize;

}
