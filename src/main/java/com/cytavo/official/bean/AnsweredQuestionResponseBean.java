/*
 * Response for the answered-question list: data holds one page of Content entries with paging
 * counters and answered, unanswered and latest counts. Each entry combines question fields such as
 * asker, content and type with answer fields such as text or voice URL, media length, praise and
 * comment counts, plus per-user flags.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 已回答列表 - 响应参数对象
 */
public class AnsweredQuestionResponseBean extends BaseResponse {

	public enum result {
		SUCCESS, FAILED
	}
	
	public class Data {
		public List<Content> content;
		/**
		 * Held as an int rather than a boolean, unlike the boolean isLastPage in
		 * AccostMembersResponseBean.
		 */
		public int isLastPage;	
		public int answeredCount;
		public int unAnsweredCount;
		public int curPage;
		public int totalPage;
		public int latestCount;
		public int isShare;
	}
	
	public class Content{
		public int answererUid;//回答者uid
		public String avatar;
		public int vip;
		public int qanswerId;//问答id
		public int answerCount;
		public String questionContent;
		public String questionerName;
		public String questionerAvatar;//问题提问者的头像
	    /**
	     * A long value, unlike the int id and count fields around it.
	     */
	    public long answerCreateDate;//回答时间
		public String answerContent;
		public String answerUrl;
		public int answerType;//答案类型:1是语音2是文字
		public int answerId;//回答id
		public int praiseCount;//赞的个数
		public int commentCount;//评论的个数
		public int hasPraise;//是否已赞
		public int hasListen;//是否已听
		public int mediaLength;
		public int questionerUid;//问题所有者Uid
	    public int questionId;//问题ID
	    public int questionType;//问题类型：1=针对大学牛人，2=针对年收入50w以上的牛人，3=针对知乎，4=针对名人
	}
	
	
	
	public Data data;
	

}
