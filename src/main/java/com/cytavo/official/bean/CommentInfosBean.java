/*
 * A DianPinDetailItem extended with a read-only comment id.
 */
package com.cytavo.official.bean;

/**
 * 评论
 */
public class CommentInfosBean extends DianPinDetailItem {

	private int commentId;

	public int getCommentId() {
		return commentId;
	}
}
