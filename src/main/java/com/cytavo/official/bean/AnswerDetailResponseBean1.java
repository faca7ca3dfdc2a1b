/*
 * Response for one answer's detail: data.content holds the question and its asker, the answerer,
 * praise and read counts, and either answer text or a voice URL with its length, as selected by
 * answerType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/**
 * 回答详情
 */
public class AnswerDetailResponseBean1 extends BaseResponse {
	public enum result {
		SUCCESS, FAILED
	}

	public class Data {
		public Content content;
	}

	/**
	 * Serializable inner class, so an instance carries a reference to its enclosing response.
	 */
	public class Content implements Serializable {
		public int hasPraise;
		public int questionerUid;
		public String answerContent;
		public int questionId;
		public String questionerName;
		public String avatar;
		public int readCount;
		public int qAnswerId;
		public int praiseCount;
		public String answererName;
		public String questionContent;
		public int answerId;
		public int answererUid;
		/**
		 * 答案类型：1语音回答（默认）,2文字回答
		 */
		public int answerType;
		/**
		 * mediaType=2：语音回答地址
		 */
		public String answerUrl;
		public String userTitle;
		public int vip;
		/**
		 * mediaType=2：语音时长
		 */
		public int mediaLength;
	}

	public Data data;
}
