/*
 * Serializable response holding a list of InterviewExpCommentBean comments, with a count and the
 * topicId they belong to, all reached through getters and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class InterviewExpCommentResp extends BaseResponse implements
		Serializable {

	private ArrayList<InterviewExpCommentBean> commentInfos;

	/**
	 * Stored as received, apart from commentInfos. Nothing here keeps it equal to
	 * commentInfos.size().
	 */
	private int count;

	private int topicId;

	public ArrayList<InterviewExpCommentBean> getCommentInfos() {
		return commentInfos;
	}

	public int getCount() {
		return count;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setCommentInfos(ArrayList<InterviewExpCommentBean> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

}
