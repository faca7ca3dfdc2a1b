package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/** 
 * @Description: 大山搜的筛选字段实体类
 * @Instructions: 筛选内容需缓存本地，所以实现Serializable
 */
public class DashanFilterInfoBean implements Serializable {

	/**
	 * Keep this fixed so previously cached filters still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	public String school = ""; // 学校

	public String corp = ""; // 公司

	public String keywords = ""; // 搜索的关键字

	public int filterType; // 筛选类型

	public String filterTypeName = ""; // 类型描述

	public int jobType; // 职能

	public String jobTypeName = ""; // 职能描述

	/**
	 * Unlike the string fields, paramList has no default and stays null until assigned.
	 */
	public ArrayList<Map<String, String>> paramList;

	public int profession; // 行业

	public String professionName = ""; // 行业描述

	public int experience; // 年限

	public String experienceName = ""; // 年限描述

	public int major; // 专业

	public String majorName = ""; // 专业描述

	public String historyHash = ""; // 小伙伴hash

}
