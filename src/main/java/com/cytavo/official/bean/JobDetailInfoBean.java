package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

/**
 * fullTime, partTime and intern are separate booleans, so more than one of them can be true at the
 * same time.
 */
public class JobDetailInfoBean implements Serializable {

	public String jid;// 职位id
	public String jobName;// 职位名称
	public String jobSalary;// 职位工资
	public String corpName;// 公司名
	public String corpScale;// 公司规模
	public String corpQuality;// 公司性质

	public String corpIndustry;// 公司行业
	public String education;// 学历要求
	/** 月实习天数 */
	public int internshipDays;
	public long createDate;// 发布日期
	public int isFav;

	public String workCity;// 工作地点

	/**
	 * When there are no keywords this field is null rather than an empty list, so null-check it
	 * before iterating.
	 */
	public List<String> keywords;// 没有词语了就NULL

	/** 全职 */
	public boolean fullTime;
	/** 兼职 */
	public boolean partTime;
	/** 实习 */
	public boolean intern;
	/** 是否是猎头职位,true认证猎头职位，false非猎头职位 */
	public int isHunterJob;
	/** 1列表，2推荐 */
	public int jobSeq;
	/** 浏览职位次数,为0时前端不显示 */
	public int count;
	/** 工作经验要求,从事该岗位最少几年 */
	public int workedYearMin;
	/**
	 * 薪资结算期（元/月，元/时)
	 */
	public String settlementPeriod;

	/**
	 * 1：不论是哪一部分接口挂了，都显示工时
	 */
	public int jobWorkTimeType;

}
