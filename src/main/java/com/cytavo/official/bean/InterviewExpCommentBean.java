package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 面经评论
 */
public class InterviewExpCommentBean implements Serializable {

	private int uid;

	private String userName;

	private String avatar;

	private String content;

	private int anonymous;

	public int getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public int getAnonymous() {
		return anonymous;
	}
}
