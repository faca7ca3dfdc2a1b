/*
 * Request parameters for a company search by keyword and type, added on top of the common
 * parameters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 按名称搜索公司
 */
public class CorpByNameBean extends CommonParams {

	public String keyWord;

	public String type;
}
