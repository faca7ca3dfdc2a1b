/*
 * Response listing comments as a count and CommentInfosBean items. The count is a separate field,
 * and nothing here ties it to the list size.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class ListCommentsBean extends BaseResponse {

	private int count;

	private ArrayList<CommentInfosBean> commentInfos;

	public int getCount() {
		return count;
	}

	public ArrayList<CommentInfosBean> getCommentInfos() {
		return commentInfos;
	}
}
