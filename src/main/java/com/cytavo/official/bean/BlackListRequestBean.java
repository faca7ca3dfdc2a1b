/*
 * Paging request for the black list: a page number and a page size.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class BlackListRequestBean extends CommonParams {

	/**
	 * 当前页数
	 */
	public int pageNum;

	/**
	 * 每页数
	 */
	public int pageSize;
}
