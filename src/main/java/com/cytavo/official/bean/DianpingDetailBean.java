/*
 * Serializable response that holds a total count, a topicId and a list of CommentInfosBean
 * entries, each reached through a plain getter and setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DianpingDetailBean extends BaseResponse implements Serializable {

	/**
	 * 总条数
	 */
	private int count;

	/**
	 * 公司点评的子库id(区分内推和校招等)
	 */
	private int topicId;

	/**
	 * 点评信息
	 */
	private ArrayList<CommentInfosBean> commentInfos;

	/**
	 * Returns the stored list itself, not a copy, so the caller's changes to it show up in this
	 * object.
	 */
	public ArrayList<CommentInfosBean> getCommentInfos() {
		return commentInfos;
	}

	public int getCount() {
		return count;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setCommentInfos(ArrayList<CommentInfosBean> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

}
