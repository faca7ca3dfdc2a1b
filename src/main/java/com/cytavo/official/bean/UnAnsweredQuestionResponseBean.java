/*
 * Unanswered-question list reply. Its data gives the current and total page, an int last-page
 * flag, unanswered, latest and answered counts, and a share flag. It also holds a list of
 * questions, each with id, text, creation time and questioner details.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class UnAnsweredQuestionResponseBean extends BaseResponse{
	
	public static enum result {SUCCESS,FAILED};
	
	public Data data;
	
	public class Data{
		public int curPage;
		public int totalPage;
		public int isLastPage;
		public int unAnsweredCount;
		public int latestCount;
		public int isShare;
		public int answeredCount;
		public List<Content> content;
	}
	
	public class Content{
		public int questionId;
		public String questionContent;
		public long questionCreateDate;
		public String avatar;
		public String questionerName;
		public int questionerUid;
		public String questionerAvatar;
	}
	
	
}
