/*
 * Position search request over BaseBean: a keyword plus string filters for quality, experience,
 * city, industry, function, salary, degree and recruit type, with int pageNum and pageSize left at
 * 0 until set.
 */
package com.cytavo.official.bean;

public class SearchPostionRequestBean extends BaseBean {

	public String quality;

	/** 搜索关键字 **/

	public String keyword;

	/** 经验选项 **/

	public String experience;

	/** 城市选项 **/

	public String city;

	/** 行业选项 **/

	public String positionIndustry;

	public String positionFunction;

	public String salary;

	/** 学历选项 **/

	public String degree;

	public int pageNum;

	public int pageSize;

	public String recruitType;
	
}
