/*
 * Request carrying the company id for the employee query.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 公司员工请求
 */
public class CorpEmployeeRequestBean extends CommonParams {

	public long corpId;
}
