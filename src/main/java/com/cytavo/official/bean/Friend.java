package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * Keep serialVersionUID at 1 so that instances serialized earlier stay readable.
 */
public class Friend implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 姓名
	 */
	public String name;
	/**
	 * 头像
	 */
	public String avatar;

	/**
	 * 身份 2：学生 3：职场
	 */
	public int identity;
	/**
	 * 学校
	 */
	public String schoolName;
	/**
	 * 日期在一个月内用简写(如3月20日)，不在一个月内则用全名(如2014-06-11)
	 */
	public String visitTime;

	/**
	 * 职场的时候: tel0: 公司名称 + 部门名称 + 职位名称(有几个显示几个) tel1(部门名称为空时):
	 * 公司名称 + 职位名称(有几个显示几个) 此时不用Tel2
	 */
	public String corpName;

	/**
	 * May be empty. In that case the corpName note above gives the shorter display form.
	 */
	public String department;

	public String positionName;

	/**
	 * 学生的时候: tel0: 学校名称 + 专业名称 tel1: 学校名称
	 */

	public String majorName;
	
	public int uid;
	
	public String pinyin;
}
