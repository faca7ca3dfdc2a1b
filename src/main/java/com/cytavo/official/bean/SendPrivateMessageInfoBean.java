/*
 * Write-only request parameters for sending a private message to the user whose id is sendTo,
 * built on CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 发送私信
 */
public class SendPrivateMessageInfoBean extends CommonParams {

	private int sendTo;

	private String title;

	private String content;

	public void setSendTo(int sendTo) {
		this.sendTo = sendTo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
