package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 私信列表请求
 */
public class PrivateMessageListRequestBean extends CommonParams {

	private int page;

	private int pageSize;

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
