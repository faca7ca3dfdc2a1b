/*
 * One comment on a review: author id, name, avatar, text, creation time and an anonymous flag, all
 * read-only from outside. InterviewExpCommentBean reuses it unchanged.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 点评的评论
 */
public class DianPinDetailItem implements Serializable {

	private int uid;

	private String userName;

	private String avatar;

	private String content;

	private long createDate;

	/** 1 匿名 */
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

	public long getCreateDate() {
		return createDate;
	}

	public int getAnonymous() {
		return anonymous;
	}
}
