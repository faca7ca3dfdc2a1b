/*
 * Urgent-recruit query with the same defaults as HotRecruitJobRequestBean: page 1, pageSize 30,
 * other filters 0 or null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class HrEmergRecuitRequestBean extends CommonParams {

	/**
	 * 页码
	 */
	public int page = 1;

	/**
	 * 页数
	 */
	public int pageSize = 30;

	/**
	 * 城市
	 */
	public String city;

	/**
	 * 薪资
	 */
	public int salary;

	/**
	 * 职位类型
	 */
	public int positionFunction;
}
