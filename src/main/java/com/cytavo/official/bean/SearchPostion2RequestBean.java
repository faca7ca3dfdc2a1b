/*
 * Position search request where every filter except keyword and city is an int code; paging starts
 * at page 1 with 30 per page, timeMode and tag default to -1, and the other int filters default to
 * 0.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class SearchPostion2RequestBean extends CommonParams {
	public int page = 1;
	public int pageSize = 30;
	public String keyword;
	public String city;
	public int salary;
	public int degree;
	public int positionFunction;
	public int quality;//企业属性
	public int industry;//行业属性
	public int experience;
	public int timeMode = -1; //1今天,2近3天，3近一周,4近半个月, 5近一个月，
	public int recruitType;//职位类型
	public int major;//专业
	public int salaryUnit;
	public int tag = -1;
}
