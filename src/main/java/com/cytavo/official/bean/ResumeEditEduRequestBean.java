package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ResumeEditEduRequestBean extends CommonParams {

	/**
	 * Boxed id stays null unless set; degree and isUnify codes are listed beneath their fields.
	 */
	public Integer id;
	public String schoolName; // 学校
	public String college; // 学院
	public String majorName; // 专业
	public Integer major;
	public Integer degree;
	/* 学历
	 * 	1=初中
	 *	2=高中
	 *	3=中专
	 *	4=高职
	 *	5=专科
	 *	6=本科
	 *	7=硕士
	 *	8=硕士以上
	 *	9=博士
	 *	10=博士以上
	 */
	public Integer isUnify; // 学制
	/* 学制
	 * 	1=两年
	 *	2=三年
	 *	3=四年
	 *	4=五年
	 */
	public Long startDate;
	public Long endDate;
	public String majorDescr;

}
