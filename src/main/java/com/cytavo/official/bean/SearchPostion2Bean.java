package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 职位搜索结果
 */
public class SearchPostion2Bean implements Serializable {

	private String jid;

	private String name;

	private String corpName;

	private String corpLogo;

	private String salary;

	private String experience;

	private String degree;

	private String[] jobCities;

	private boolean isFullTime;

	private boolean isIntern;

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

	public boolean isFullTime() {
		return isFullTime;
	}

	public boolean isIntern() {
		return isIntern;
	}
}
