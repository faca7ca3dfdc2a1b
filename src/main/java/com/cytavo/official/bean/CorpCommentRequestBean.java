/*
 * Request for a page of company reviews: company id, review type, page number and page size.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 公司点评列表请求
 */
public class CorpCommentRequestBean extends CommonParams {

	public long corpId;

	public int type;

	public int page;

	public int pageSize;
}
