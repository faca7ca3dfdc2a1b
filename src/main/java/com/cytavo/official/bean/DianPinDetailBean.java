/*
 * Response that lists the comments on a review as a count plus the comment items. Nothing here
 * initializes the list, so it stays null unless it is filled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 点评的评论列表
 */
public class DianPinDetailBean extends BaseResponse {

	private int count;

	private ArrayList<DianPinDetailItem> commentInfos;

	public int getCount() {
		return count;
	}

	public ArrayList<DianPinDetailItem> getCommentInfos() {
		return commentInfos;
	}
}
