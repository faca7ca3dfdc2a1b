package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 问答回答问题bean
 * @ProjectName official
 */
public class AnswerQuestionRequestBean extends CommonParams {

	/**
	 * 问题id
	 */
	public int questionId;
	
	/**
	 * 语音回答地址
	 */
	public String answerUrl;
	/**
	 * mediaType=2：时长，10s。mediaType＝1：问题id
	 */
	public int duration;
	/**
	 * 文字回答内容
	 */
	public String answerContent;

}
