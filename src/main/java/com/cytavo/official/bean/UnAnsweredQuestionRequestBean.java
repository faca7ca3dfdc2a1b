/*
 * Paging request for unanswered questions, starting at page 1 with 30 per page.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class UnAnsweredQuestionRequestBean extends CommonParams{
	public int page=1;
	public int pageSize=30;
}
