/*
 * Parameters for fetching a page of job chances, extending CommonParams with paging fields, a
 * type, filter switches and the search criteria. Apart from customFilterId, which also has a
 * getter, the fields can only be written through setters. Unset fields keep Java defaults: 0 for
 * ints and longs, null for strings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 职位机会列表请求
 */
public class GoudaJobListRequestBean extends CommonParams {

	/**
	 * The timestamp is a long; nothing here fills it automatically.
	 */
	private long timeStamp;

	private int page;

	private int pageSize;

	/**
	 * max is kept separately from pageSize, and no check relates the two.
	 */
	private int max;

	private int type;

	/**
	 * isFilter and isSave are int flags rather than booleans; both stay 0 unless set.
	 */
	private int isFilter;

	private long customFilterId;

	private int isSave;

	private String keywords;

	private String city;

	private String profession;

	private String salary;

	private String salaryUnit;

	private String salarySettling;

	private String experience;

	private String jobType;

	private String partTimeProfession;

	/**
	 * educationLevel and companyQuality are ints, while the other criteria are Strings.
	 */
	private int educationLevel;

	private int companyQuality;

	public GoudaJobListRequestBean() {
	}

	/**
	 * Sets only the page size and leaves everything else at its default. For example, new
	 * GoudaJobListRequestBean(20) gives page 0, type 0 and null keywords.
	 */
	public GoudaJobListRequestBean(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIsFilter(int isFilter) {
		this.isFilter = isFilter;
	}

	public long getCustomFilterId() {
		return customFilterId;
	}

	public void setCustomFilterId(long customFilterId) {
		this.customFilterId = customFilterId;
	}

	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setSalaryUnit(String salaryUnit) {
		this.salaryUnit = salaryUnit;
	}

	public void setSalarySettling(String salarySettling) {
		this.salarySettling = salarySettling;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public void setPartTimeProfession(String partTimeProfession) {
		this.partTimeProfession = partTimeProfession;
	}

	public void setEducationLevel(int educationLevel) {
		this.educationLevel = educationLevel;
	}

	public void setCompanyQuality(int companyQuality) {
		this.companyQuality = companyQuality;
	}
}
