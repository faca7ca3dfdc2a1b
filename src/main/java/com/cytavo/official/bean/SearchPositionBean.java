/*
 * Job search result with all fields public. The getters cover only some fields, so hasApply,
 * isFav, tagType and tagTypes are reached only through the fields. SearchPostion2Bean reuses this
 * shape unchanged.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 职位搜索结果
 */
public class SearchPositionBean implements Serializable {

	public String jid;

	public String name;

	public String corpName;

	public String corpLogo;

	public String salary;

	public String experience;

	public String degree;

	/**
	 * This is a raw array. getJobCities returns the same array, so changes made through it affect
	 * this object.
	 */
	public String[] jobCities;

	public boolean isVip;

	public boolean isFullTime;

	public boolean isIntern;

	public boolean hasApply;

	public boolean isFav;

	public int tagType;

	public List<Integer> tagTypes;

	public String getJid() {
		return jid;
	}

	public String getName() {
		return name;
	}

	public String getCorpName() {
		return corpName;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public String getSalary() {
		return salary;
	}

	public String getExperience() {
		return experience;
	}

	public String getDegree() {
		return degree;
	}

	public String[] getJobCities() {
		return jobCities;
	}

	public boolean isVip() {
		return isVip;
	}

	public boolean isFullTime() {
		return isFullTime;
	}

	public boolean isIntern() {
		return isIntern;
	}
}
