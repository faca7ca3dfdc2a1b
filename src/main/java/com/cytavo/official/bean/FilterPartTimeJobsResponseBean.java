/*
 * One part-time job item with company, requirements, salary and flags as public fields, where
 * isSpread is an int code rather than a boolean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class FilterPartTimeJobsResponseBean extends BaseResponse {

	/**
	 * 是否接受校招
	 */
	public boolean acceptFreshGraduate;
	/**
	 * 公司logo
	 */
	public String corpLogo;
	/**
	 * 公司名称
	 */
	public String corpName;
	/**
	 * 职位学历
	 */
	public String degree;
	/**
	 * 职位经验
	 */
	public String experience;
	/**
	 * 是否全职
	 */
	public boolean isFullTime;
	/**
	 * 是否实习职位
	 */
	public boolean isIntern;
	/**
	 * 是否兼职
	 */
	public boolean isPartTime;
	/**
	 * 是否推广0：非；1、2：是
	 */
	public int isSpread;
	/**
	 * 是否VIP
	 */
	public boolean isVip;
	/**
	 * 兼职id
	 */
	public String jid;
	/**
	 * 兼职城市
	 */
	public List<String> jobCities;
	/**
	 * 岗位名称
	 */
	public String name;
	/**
	 * 兼职领域
	 */
	public String partTimeProfessionName;
	/**
	 * 工资
	 */
	public String salary;

	/**
	 * A single tag code kept beside the tagTypes list, and nothing here links the two.
	 */
	public int tagType;

	public List<Integer> tagTypes;

}
