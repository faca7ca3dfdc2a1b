/*
 * Career talk search result: CareerTalkResponseBean plus a read-only city field.
 */
package com.cytavo.official.bean;

/**
 * 宣讲会搜索结果
 */
public class SearchCareer2Bean extends CareerTalkResponseBean {

	private String city;

	public String getCity() {
		return city;
	}
}
