/*
 * Request parameters naming the question to follow by its int id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class FollowQuestionRequestBean extends CommonParams{
	/**
	 * 提问id
	 */
	public int questionId;	
}
