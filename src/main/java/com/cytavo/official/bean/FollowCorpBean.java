/*
 * Plain holder for a followed company's name, update count and total.
 */
package com.cytavo.official.bean;

public class FollowCorpBean {

	/**
	 * 公司名称
	 */
	public String corpName;
	/**
	 * 用户关注公司的更新条数
	 */
	public int feedCount;
	/**
	 * 用户关注的公司总数
	 * */
	public int totalCount;

}
