/*
 * Request parameters for registering or completing a user's details, built on CommonParams. One
 * object carries the account fields, the profile fields, and one education entry and one work
 * entry. Most fields are write-only. Only name, sex, schoolName, majorName, corpName, position,
 * startDate and endDate can be read back.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 注册/完善信息
 */
public class RegistUserBean extends CommonParams {

	private int type;

	private int operationType;

	private int profileOrResumeType;

	private String name;

	private String email;

	private String phoneNumber;

	/**
	 * The password is kept as a plain String for the object's whole lifetime, and nothing here
	 * clears it.
	 */
	private String password;

	private String authenticode;

	private String avatar;

	/**
	 * sex and gender are separate fields. Setting one leaves the other unchanged, and only sex has
	 * a getter.
	 */
	private int sex;

	private int gender;

	private int needCaptcha;

	/**
	 * firstLogin and cytavoUser are write-only booleans that stay false until set.
	 */
	private boolean firstLogin;

	private boolean cytavoUser;

	/**
	 * educationId and workId sit beside the entry fields below, and no check ties them to
	 * schoolName or corpName.
	 */
	private int educationId;

	private int workId;

	private String schoolName;

	private String college;

	private String majorName;

	private int degree;

	private String corpName;

	private String position;

	private int jobKind;

	/**
	 * startDate/endDate and startTime/endTime are two independent pairs of longs. No setter copies
	 * one pair into the other or checks the order within a pair.
	 */
	private long startDate;

	private long endDate;

	private long startTime;

	private long endTime;

	public void setType(int type) {
		this.type = type;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setProfileOrResumeType(int profileOrResumeType) {
		this.profileOrResumeType = profileOrResumeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuthenticode(String authenticode) {
		this.authenticode = authenticode;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNeedCaptcha(int needCaptcha) {
		this.needCaptcha = needCaptcha;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setCytavoUser(boolean cytavoUser) {
		this.cytavoUser = cytavoUser;
	}

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setJobKind(int jobKind) {
		this.jobKind = jobKind;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
