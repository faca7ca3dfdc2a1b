/*
 * Request parameters for one page of a private conversation with talkWithUserId, added on top of
 * CommonParams. The fields have setters but no getters here.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 私信对话请求
 */
public class PrivateMessageChatRequestBean extends CommonParams {

	private int page;

	private int pageSize;

	private int talkWithUserId;

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTalkWithUserId(int talkWithUserId) {
		this.talkWithUserId = talkWithUserId;
	}
}
