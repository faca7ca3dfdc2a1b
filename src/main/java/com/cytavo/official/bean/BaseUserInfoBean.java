/*
 * Basic résumé info that can be serialized and is also stored by ORMLite in table
 * BaseUserInfoBean. id is the primary key, so saving a bean with an existing id targets that row.
 * Only id, avatar URL, mobile and email have setters; the other fields are filled from
 * deserialization or from the database.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 简历基本信息
 */
@DatabaseTable(tableName = "BaseUserInfoBean")
public class BaseUserInfoBean implements Serializable {

	/**
	 * The id is assigned, not generated, so it must be set before the row is created.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String avatarUrl;

	@DatabaseField
	private String name;

	@DatabaseField
	private int sex;

	@DatabaseField
	private long birthDay;

	@DatabaseField
	private String workYears;

	@DatabaseField
	private String mobile;

	@DatabaseField
	private String email;

	/**
	 * City and domicile are each stored as an int code alongside a display name.
	 */
	@DatabaseField
	private int liveCity;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private int domicile;

	@DatabaseField
	private String domicileName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public long getBirthDay() {
		return birthDay;
	}

	public String getWorkYears() {
		return workYears;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLiveCity() {
		return liveCity;
	}

	public String getCityName() {
		return cityName;
	}

	public int getDomicile() {
		return domicile;
	}

	public String getDomicileName() {
		return domicileName;
	}
}
