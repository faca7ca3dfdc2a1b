/*
 * Paging request for unhandled items: page size and page number, with no defaults.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class GetUnhandleRequestBean extends CommonParams {

	/**
	 * 每页条数
	 */
	public int pageSize;
	/**
	 * 页码
	 */
	public int pageNum;
	
}
