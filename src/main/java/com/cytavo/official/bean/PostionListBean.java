/*
 * Maps one job list entry to the ORMLite table PostionListBean so the list can be cached locally.
 * Every stored column is a private field with only a getter, so ORMLite fills them by reflection
 * when it reads a row, and any other filler must also work reflectively. The class is
 * Serializable, so a whole instance can be passed wherever Java serialization is used.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 职位列表项
 */
@DatabaseTable(tableName = "PostionListBean")
public class PostionListBean implements Serializable {

	/**
	 * Local primary key that ORMLite assigns on insert. It has no getter and is separate from
	 * jobId and internId, and nothing here makes those unique, so caching the same job twice gives
	 * two rows.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	@DatabaseField
	private int infoType;

	@DatabaseField
	private String jobId;

	@DatabaseField
	private String jobName;

	@DatabaseField
	private String internId;

	@DatabaseField
	private String internName;

	@DatabaseField
	private String projectName;

	@DatabaseField
	private String companyName;

	@DatabaseField
	private String logoUrl;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private String realSalary;

	/**
	 * salaryMin and salaryMax are stored beside realSalary, and nothing here derives one form from
	 * the other.
	 */
	@DatabaseField
	private int salaryMin;

	@DatabaseField
	private int salaryMax;

	@DatabaseField
	private String salaryUnitName;

	@DatabaseField
	private int workedYearMin;

	@DatabaseField
	private String educationDegreeName;

	@DatabaseField
	private long createTime;

	/**
	 * This is a column separate from createTime, and nothing shown computes one from the other.
	 */
	@DatabaseField
	private long createTimeInMain;

	@DatabaseField
	private long startTime;

	@DatabaseField
	private long endTime;

	@DatabaseField
	private boolean vip;

	public int getInfoType() {
		return infoType;
	}

	public String getJobId() {
		return jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public String getInternId() {
		return internId;
	}

	public String getInternName() {
		return internName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getCityName() {
		return cityName;
	}

	public String getRealSalary() {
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

	public int getWorkedYearMin() {
		return workedYearMin;
	}

	public String getEducationDegreeName() {
		return educationDegreeName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isVip() {
		return vip;
	}
}
