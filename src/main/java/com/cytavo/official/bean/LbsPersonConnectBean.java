/*
 * Serializable set of job filter choices. Each filter has a numeric id with a display name below,
 * plus the page the filter came from and an int flag.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class LbsPersonConnectBean implements Serializable {

	/**
	 * Page codes 0, 1 and 2, which match the values listed for fromPositionfilter. Nothing in this
	 * class ties that field to these constants.
	 */
	public static final int PAGE_SEARCH = 0;
	public static final int PAGE_POSITION = 1;
	public static final int PAGE_PRACTICE = 2;
	/***************** 附近职位新增过滤需求 ***************/
	/**
	 * 城市
	 */
	public int city;

	/**
	 * 职位类型 1:全职 2:实习 3:兼职
	 */
	public int jobType;

	/**
	 * 行业
	 */
	public int industry;

	/**
	 * 职位函数
	 */
	public int category;

	/**
	 * 公司性质
	 */
	public int corpQuality;

	/**
	 * 职位薪资
	 */
	public int salary;

	/**
	 * 工时周期 1：日 2：周 3：月
	 */
	public int salaryUnit;

	/**
	 * 兼职职位子类
	 */
	public int partTimeProfession;

	/**
	 * 兼职结算周期
	 */
	public int salarySettling;

	/**
	 * 经验要求
	 */
	public int experience;

	/**
	 * 学历要求
	 */
	public int degree;

	/*
	 * 0:搜索页面,1：岗位详情页面，2：兼职列表
	 */
	public int fromPositionfilter;

	/**
	 * 筛选flag
	 */
	public int flag;

	/*****************
	 * 附近职位新增过滤需求,前端展示名称
	 ***************/
	public String industryName;
	/**
	 * Display names kept beside the numeric ids above. Nothing here keeps a name matched to its
	 * id, so set the two together.
	 */
	public String cityName;
	public String categoryName;
	public String corpQualityName;
	public String salaryName;
	public String jobTypeName;
	public String experienceName;
	public String degreeName;
	public String salarySettlingName;
	public String partTimeProfessionName;

}
