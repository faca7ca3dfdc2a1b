package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AccostMembersRequestBean extends CommonParams {

	/**
	 * Java leaves type and isFilter at 0, so assign them explicitly to get their documented
	 * defaults.
	 */
	public int type; // 1：同行，2：校友，3，牛人，缺省为1
	public String corp; // 仅搜索同行需要发此参数
	public String experience;// 仅搜索同行需要发此参数
	public String school;// 搜索校友需要发此参数
	public String major;// 搜索校友需要发此参数
	public String profession;// 搜索校友需要发此参数
	public String jobType; // 仅搜索牛人需要发此参数
	public int page;
	public int pageSize;
	public int isFilter;// 默认为1，过滤点击过不感兴趣或喜欢的人，如果传了keywords为0
	public String keywords;// 多个关键字时用“ ”隔开
}
