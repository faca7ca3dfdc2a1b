/*
 * Request carrying the company id for the company info query.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 公司信息请求
 */
public class CorpInfoRequestBean extends CommonParams {

	public long corpId;
}
