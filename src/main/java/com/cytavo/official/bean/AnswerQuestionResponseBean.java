/*
 * Response to posting an answer, returning a qanswerId and a message inside data.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 问答回答问题response
 * @ProjectName official
 */
public class AnswerQuestionResponseBean extends BaseResponse {
	
	//控制
	public class Data {
		public int qanswerId;
		public String msg;
	}
	
	public Data data;
	

}
