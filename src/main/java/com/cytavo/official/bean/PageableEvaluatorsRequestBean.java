/*
 * Paged request for a host's evaluators, extending CommonParams with a host id, page number and
 * vantage type. There are only setters, so every value stays 0 until set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 分页获取评价人
 */
public class PageableEvaluatorsRequestBean extends CommonParams {

	private int hostId;

	private int pageNo;

	private int vantageType;

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setVantageType(int vantageType) {
		this.vantageType = vantageType;
	}
}
