/*
 * Question-and-answer content: text, an integer type, a question ID, an answer ID, the answering
 * user's ID and bubble button text, with its own serialVersionUID of 1.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MZhiDa extends BaseContent{
	private static final long serialVersionUID = 1L;
	@Expose
	public String text;
	@Expose
	public int type;
	/**
	 * 问题id
	 */
	@Expose
	public int questionId;
	/**
	 * 答案id,type=1时回传给php
	 */
	@Expose
	public int qanswerId;
	/**
	 * 回答问题的nuiid
	 */
	@Expose
	public int answerUid;
	/**
	 * 气泡文字内容（去掉“回答”、“《置顶热帖》”动词和名词标识语）
	 */
	@Expose
	public String buttonContent;
}
