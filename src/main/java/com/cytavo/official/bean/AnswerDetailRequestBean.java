/*
 * Request for a question's answer list, identified by question, answer and question-answer ids and
 * an answer type.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 问答列表请求bean
 * @ProjectName official
 */
public class AnswerDetailRequestBean extends CommonParams {

	/**
	 * 问题id
	 */
	public int questionId;
	
	/**
	 * 回答id
	 */
	public int quesAnswerId;
	
	/**
	 * 问答id
	 */
	public int qanswerId;
	/**
	 * 回答类型
	 */
	public int answerType;
	
	/**
	 * Paging starts at page 1 with 30 items per page unless the caller overrides either value.
	 */
	public int page = 1;
	
	public int pageSize = 30;
	
	
	
	
}
