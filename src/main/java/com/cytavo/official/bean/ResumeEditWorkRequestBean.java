package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * Every field is boxed or a String, so unset ones stay null; codes for corpQuality and corpScale
 * are listed under their fields.
 */
public class ResumeEditWorkRequestBean extends CommonParams {

	public Integer id;
	public String corpName; // 公司名称
	public Integer positionIndustry; // 行业
	public Integer corpQuality; // 公司性质
	/* 
	 * 公司性质
	 * 1=国企
	 * 2=外企
	 * 3=民企
	 * 4=合资
	 * 5=创业公司
	 * 6=上市公司
	 * 7=其他
	 */
	public Integer corpScale; // 公司规模
	/*
	 * 公司规模
	 * 1=小于20人
	 * 2=20-99人
	 * 3=100-499人
	 * 4=500-999人
	 * 5=1000-4999人
	 * 6=5000-10000人
	 * 7=10000人以上
	 */
	public String department;
	public String position;
	public String leaderPosition; // 上司岗位
	public Integer positionFunction; // 职能类型
	public Integer positionExperience; // 职务级别
	public Integer jobKind; // 工作类型
	public String salary; // 工资
	public Integer jobCity;
	public Long startDate;
	public Long endDate;
	public String descr;
	public Integer subordinateCount;
}
