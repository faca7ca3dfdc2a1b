/*
 * Paging request for answered questions, defaulting to page 1 of 30 items.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 已回答列表 - 请求参数对象
 */
public class AnsweredQuestionRequestBean extends CommonParams {

	public int page = 1;
	public int pageSize = 30;
}
