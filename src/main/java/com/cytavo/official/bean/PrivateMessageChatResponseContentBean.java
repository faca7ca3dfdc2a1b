/*
 * One message of a private conversation. Every field except title can be read and written, and
 * title has only a setter.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 一条私信
 */
public class PrivateMessageChatResponseContentBean implements Serializable {

	private String title;

	private String content;

	/**
	 * This is a boxed Long and may be null. Unboxing getCreateDate() into a long without checking
	 * throws a NullPointerException.
	 */
	private Long createDate;

	private boolean meSender;

	/** 1 发送中 2 已发送 */
	private int messageState;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public boolean isMeSender() {
		return meSender;
	}

	public void setMeSender(boolean meSender) {
		this.meSender = meSender;
	}

	public int getMessageState() {
		return messageState;
	}

	public void setMessageState(int messageState) {
		this.messageState = messageState;
	}
}
