/*
 * The latest like notification: content text, a creation time and an int read flag, all read-only.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 最新的赞通知
 */
public class NewZanbean implements Serializable {

	private String content;

	private long createDate;

	private int isRead;

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getIsRead() {
		return isRead;
	}
}
