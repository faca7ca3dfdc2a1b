/*
 * Paging parameters, page and page size, for the company feed request.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 公司动态列表请求
 */
public class CorpDynamicListRequestBean extends CommonParams {

	public int page;

	public int pageSize;
}
