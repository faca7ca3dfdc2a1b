/*
 * Response for a question's answer list: data carries the question, one page of answers with
 * paging counters, and integer flags for whether the user has answered and whether this is the
 * last page. Question and Answer implement Serializable but, as inner classes, each holds a
 * reference to its enclosing response.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 问答列表
 * @ProjectName official
 */
public class AnswerDetailResponseBean extends BaseResponse {

	public enum result {
		SUCCESS, FAILED
	}
	
	//问题
	public class Question implements Serializable {
		public int uid;
		public int vip;
		public String name;
		public String avatar;
		public int answerCount;
		public int readCount;
		public int hasFollowQues;
		public int followQuesCount;
		public String questionContent;
		public String description;
	}
	
	//控制
	public class Data {
		/**
		 * hasAnswered=0,没回答，1回答
		 */
		public int hasAnswered;
		/**
		 * 最后一页
		 */
		public int isLastPage;
		public Question qcontent;
		/**
		 * One page of answers; curPage and totalPage tell where this page sits among all pages.
		 */
		public List<Answer> acontent;
		public int curPage;
		public int totalPage;
		public int isShare;
	}
	
	//答内容
	public class Answer implements Serializable {
		public int answererUid;
		public String avatar;
		public String name;
		public String userTitle;
		public int vip;
		/**
		 * 音频的答案地址
		 */
		public String answerUrl;
		/**
		 * 答案类型：1语音回答（默认）,2文字回答
		 */
		public int answerType;
		/**
		 * 内容
		 */
		public String answerContent;
		/**
		 * 喜欢
		 */
		public int praiseCount;
		/**
		 * 评论
		 */
		public int commentCount;
		/**
		 * 当前用户是否点赞
		 */
		public int hasPraise;
		/**
		 * 多媒体时长
		 */
		public int mediaLength;
		/**
		 * 问答id
		 */
		public int qanswerId;
		/**
		 * Held separately from answererUid; the two fields are filled independently.
		 */
		public int uid;
		/**
		 * 垂直领域未回答为：0，已回答：1
		 */
		public int hasFollowUser;
	}
	
	/**
	 * Null until assigned, so check it before reading qcontent or acontent.
	 */
	public Data data;
}
