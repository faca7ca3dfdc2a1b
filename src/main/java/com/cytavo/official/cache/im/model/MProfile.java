/*
 * Serializable summary of a chat partner, made of private fields with getters and setters. sid and
 * sidType have getters but no setters here, so they keep their default of 0 unless deserialization
 * fills them. infoType tells which of sid or uid identifies the record.
 */
package com.cytavo.official.cache.im.model;

import java.io.Serializable;

/**
 * 会话对方（用户或群组）的简要资料，存于 PROFILE_USER / PROFILE_GROUP 表
 */
public class MProfile implements Serializable {

	/**
	 * A fixed value, so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String keyId;
	private int uid;
	/**
	 * No setter exists for this field or for sidType.
	 */
	private int sid;
	private int sidType;
	private String name;
	private String avatar;
	private String schoolOrCorp;
	private String majorOrPosition;
	private int userType;
	private int isOperAccount;
	private int isClick;
	/** 0: 群组(以sid标记) 1: 用户(以uid标记) */
	private int infoType;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getSid() {
		return sid;
	}

	public int getSidType() {
		return sidType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public void setSchoolOrCorp(String schoolOrCorp) {
		this.schoolOrCorp = schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public void setMajorOrPosition(String majorOrPosition) {
		this.majorOrPosition = majorOrPosition;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getIsOperAccount() {
		return isOperAccount;
	}

	public void setIsOperAccount(int isOperAccount) {
		this.isOperAccount = isOperAccount;
	}

	public int getIsClick() {
		return isClick;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
}
