/*
 * Request parameters for a paged job list search. They combine city and location data, a keyword,
 * many string filters, and sort, page and pageSize settings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

import java.math.BigDecimal;

public class JobListRequestBean extends CommonParams {
	public String address;
	public int cityId;
	// 城市名
	public String cityName;
	// 公司性质
	public String corpQuality;
	// 学历要求
	public String degree;
	// 行业
	public String industry;

	public int locType;
	// 附近type
	public int nearType;
	// 附近id
	public String nearId;
	/** 实习薪资需要传单位 时/月 */
	public int internSalaryUnit;

	/** 页码 */
	public int page;
	/**
	 * An int with no initializer, so it is 0 unless the caller sets it.
	 */
	public int pageSize;

	 /**
	  * BigDecimal keeps the exact decimal digits of the coordinate instead of rounding it through
	  * a double.
	  */
	 public BigDecimal     lat;

        public BigDecimal     lng;

	// 职位名
	public String keyword;
	/** 是否排序 */
	public int sortType;
	/** 学非全职列表快速切换 */
	public int switchAddFlag;
	/**
	 * 职位薪资
	 */
	public String salary;
	/**
	 * 实习薪资
	 */
	public String internSalary;
	/**
	 * 工作年限
	 */
	public String workExperience;
	/**
	 * 职位类型（全职、兼职、实习）
	 */
	public String jobType;
	/**
	 * 为职位标签，以逗号隔开
	 */
	public String jobRequireTags;

	/**
	 * 兼职工时类型
	 */
	public String partTimeCategory;
	/**
	 * 兼职薪资结算周期
	 */
	public String partTimeSalarySettling;
	/**
	 * 职位职能（5000是不限，加在services最前面即可）
	 */
	public String positionFunction;
}
