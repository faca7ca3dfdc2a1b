/*
 * Read-only user summary with uid, username, avatar, and the school-or-company and
 * major-or-position lines. It has no setters, so its fields are filled only by reflection.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 用户概要
 */
public class UserInfo implements Serializable {

	private int uid;

	private String username;

	private String avatar;

	private String schoolOrCorp;

	private String majorOrPosition;

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}
}
