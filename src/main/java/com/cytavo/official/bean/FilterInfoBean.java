/*
 * One saved job search filter, persisted by ORMLite as a row of the FilterInfoBean table. Most
 * criteria come in pairs: a value field and a matching ...Name field, for example city with
 * cityName. Each setter changes only its own side, so a caller must set both to keep a pair in
 * step. Every criterion is stored as a String.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 职位筛选条件
 */
@DatabaseTable(tableName = "FilterInfoBean")
public class FilterInfoBean implements Serializable {

	/**
	 * ORMLite assigns this local key on insert. It is not exposed and is separate from filterId.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	/**
	 * filterId is a plain int with a getter and setter; ORMLite does not manage it.
	 */
	@DatabaseField
	private int filterId;

	/** 0 全职 1 实习 5 兼职 */
	@DatabaseField
	private int filterType;

	/**
	 * Held here as keyword, while GoudaJobListRequestBean names the matching setter setKeywords,
	 * so copying a filter into a request needs an explicit mapping.
	 */
	@DatabaseField
	private String keyword;

	@DatabaseField
	private String city;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private String jobType;

	@DatabaseField
	private String jobTypeName;

	@DatabaseField
	private String profession;

	@DatabaseField
	private String professionName;

	/**
	 * Part-time profession is a separate pair from profession, so one filter can hold values for
	 * both at once.
	 */
	@DatabaseField
	private String partTimeProfession;

	@DatabaseField
	private String partTimeProfessionName;

	@DatabaseField
	private String salary;

	@DatabaseField
	private String salaryName;

	/**
	 * salaryUnit and salaryMin have no matching ...Name field.
	 */
	@DatabaseField
	private String salaryUnit;

	/**
	 * salaryMin has a getter but no setter, so nothing in this class writes it; a value only
	 * arrives when ORMLite fills the column from a stored row.
	 */
	@DatabaseField
	private String salaryMin;

	@DatabaseField
	private String salarySettling;

	@DatabaseField
	private String salarySettlingName;

	@DatabaseField
	private String experience;

	@DatabaseField
	private String experienceName;

	/**
	 * Stored as a String, but GoudaJobListRequestBean.setEducationLevel takes an int. Converting
	 * needs a parse: for example, Integer.parseInt("3") gives 3, and a null or non-numeric string
	 * throws NumberFormatException.
	 */
	@DatabaseField
	private String educationLevel;

	@DatabaseField
	private String educationLevelName;

	/**
	 * Like educationLevel, this is a String here but an int in GoudaJobListRequestBean, so it
	 * needs the same conversion.
	 */
	@DatabaseField
	private String companyQuality;

	@DatabaseField
	private String companyQualityName;

	public int getFilterId() {
		return filterId;
	}

	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getProfessionName() {
		return professionName;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public String getPartTimeProfession() {
		return partTimeProfession;
	}

	public void setPartTimeProfession(String partTimeProfession) {
		this.partTimeProfession = partTimeProfession;
	}

	public String getPartTimeProfessionName() {
		return partTimeProfessionName;
	}

	public void setPartTimeProfessionName(String partTimeProfessionName) {
		this.partTimeProfessionName = partTimeProfessionName;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalaryName() {
		return salaryName;
	}

	public void setSalaryName(String salaryName) {
		this.salaryName = salaryName;
	}

	public String getSalaryUnit() {
		return salaryUnit;
	}

	public void setSalaryUnit(String salaryUnit) {
		this.salaryUnit = salaryUnit;
	}

	public String getSalaryMin() {
		return salaryMin;
	}

	public String getSalarySettling() {
		return salarySettling;
	}

	public void setSalarySettling(String salarySettling) {
		this.salarySettling = salarySettling;
	}

	public String getSalarySettlingName() {
		return salarySettlingName;
	}

	public void setSalarySettlingName(String salarySettlingName) {
		this.salarySettlingName = salarySettlingName;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getExperienceName() {
		return experienceName;
	}

	public void setExperienceName(String experienceName) {
		this.experienceName = experienceName;
	}

	public String getEducationLevel() {
		return educationLevel;
	}

	public void setEducationLevel(String educationLevel) {
		this.educationLevel = educationLevel;
	}

	public String getEducationLevelName() {
		return educationLevelName;
	}

	public void setEducationLevelName(String educationLevelName) {
		this.educationLevelName = educationLevelName;
	}

	public String getCompanyQuality() {
		return companyQuality;
	}

	public void setCompanyQuality(String companyQuality) {
		this.companyQuality = companyQuality;
	}

	public String getCompanyQualityName() {
		return companyQualityName;
	}

	public void setCompanyQualityName(String companyQualityName) {
		this.companyQualityName = companyQualityName;
	}
}
