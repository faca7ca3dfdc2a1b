package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 点赞的用户
 */
public class PraiseBean implements Serializable {

	private int userId;

	private String userName;

	private String userAvatar;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}
}
