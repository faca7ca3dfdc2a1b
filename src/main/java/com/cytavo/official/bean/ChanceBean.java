/*
 * One flat bean for an opportunity that may be a job, a campus talk or a recruiting project,
 * carrying the union of their fields. These cover name, title and content, logos, company and
 * school, address and city, a start/end time range, sign-up count, salary values with their unit,
 * experience and degree requirements, and function or part-time profession names. All fields are
 * read-only.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机会（职位/宣讲会/校招项目）
 */
public class ChanceBean implements Serializable {

	/**
	 * infoType is an int code whose values are not defined in this class.
	 */
	private int infoType;

	private String name;

	private String title;

	private String content;

	private String logoUrl;

	/**
	 * A list of company logos, kept separate from the single logoUrl.
	 */
	private List<String> corpLogos;

	private String companyName;

	private String schoolName;

	private String address;

	private String cityName;

	private long startTime;

	private long endTime;

	private int signUpCount;

	/**
	 * A single realSalary value sits next to a min/max range, with the unit given as a name.
	 */
	private int realSalary;

	private int salaryMin;

	private int salaryMax;

	private String salaryUnitName;

	/**
	 * Minimum work experience is a String, unlike the numeric salary fields.
	 */
	private String workedYearMin;

	private String educationDegreeName;

	private String posionFunctionName;

	private String partTimeProfessionName;

	public int getInfoType() {
		return infoType;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public List<String> getCorpLogos() {
		return corpLogos;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getAddress() {
		return address;
	}

	public String getCityName() {
		return cityName;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getSignUpCount() {
		return signUpCount;
	}

	public int getRealSalary() {
		return realSalary;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public String getSalaryUnitName() {
		return salaryUnitName;
	}

	public String getWorkedYearMin() {
		return workedYearMin;
	}

	public String getEducationDegreeName() {
		return educationDegreeName;
	}

	public String getPosionFunctionName() {
		return posionFunctionName;
	}

	public String getPartTimeProfessionName() {
		return partTimeProfessionName;
	}
}
