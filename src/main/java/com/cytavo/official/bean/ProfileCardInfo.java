/*
 * ORMLite-mapped card record stored in the ProfileCardInfo table. id is the primary key column and
 * is public with no accessors. The other eight persisted columns are private and reached through
 * plain getters and setters with no checks. The class declares no constructor, so it keeps the
 * implicit no-argument one that ORMLite uses to build rows.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 名片信息
 * 
 */
@DatabaseTable(tableName = "ProfileCardInfo")
public class ProfileCardInfo {

	/**
	 * Marked id = true, so ORMLite DAO lookups, updates and deletes by id use this column; uid is
	 * a separate column.
	 */
	@DatabaseField(id = true)
	public int id;

	@DatabaseField
	private String avatarUrl;
	@DatabaseField
	private int gender;
	@DatabaseField
	private String majorOrPosition;
	@DatabaseField
	private String name;
	@DatabaseField
	private int positionIndustry;
	@DatabaseField
	private String positionIndustryName;
	@DatabaseField
	private String schoolOrCorp;
	@DatabaseField
	private int uid;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public String getName() {
		return name;
	}

	public int getPositionIndustry() {
		return positionIndustry;
	}

	public String getPositionIndustryName() {
		return positionIndustryName;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public int getUid() {
		return uid;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setMajorOrPosition(String majorOrPosition) {
		this.majorOrPosition = majorOrPosition;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPositionIndustry(int positionIndustry) {
		this.positionIndustry = positionIndustry;
	}

	public void setPositionIndustryName(String positionIndustryName) {
		this.positionIndustryName = positionIndustryName;
	}

	public void setSchoolOrCorp(String schoolOrCorp) {
		this.schoolOrCorp = schoolOrCorp;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
