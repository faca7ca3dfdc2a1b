package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentInfosBean implements Serializable {

	private int commentId;

	private int uid;

	private String userName;

	private String avatar;

	private String content;

	private long createDate;

	/** 1 匿名 */
	private int anonymous;

	public int getCommentId() {
		return commentId;
	}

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
