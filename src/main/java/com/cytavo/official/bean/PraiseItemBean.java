/*
 * Mutable holder for one user who gave a like, with plain getters and setters. PraiseBean extends
 * it without adding fields, so both have exactly this shape.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 点赞的用户
 */
public class PraiseItemBean implements Serializable {

	private int userId;

	private String userName;

	private String userAvatar;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
}
