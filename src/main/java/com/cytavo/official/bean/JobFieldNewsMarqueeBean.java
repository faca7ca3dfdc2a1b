/*
 * Plain data holder for one headline message, reached through getters and setters. It holds the
 * author avatar, the text, its own id, the id of a related comment or quiz, an int info type and a
 * string target type.
 */
package com.cytavo.official.bean;

/**
 * 求职头条消息
 */
public class JobFieldNewsMarqueeBean {
	private String authorAvatar;// 作者头像
	private int commentOrQuizId;// 评论或问答的id
	private String contents;// 消息内容
	/**
	 * This entry's own key, distinct from commentOrQuizId, which points at the related item.
	 */
	private int id;// 主键
	private int infoType;// 消息类型
	private String targetType;// 目标类型

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public int getCommentOrQuizId() {
		return commentOrQuizId;
	}

	public String getContents() {
		return contents;
	}

	public int getId() {
		return id;
	}

	public int getInfoType() {
		return infoType;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public void setCommentOrQuizId(int commentOrQuizId) {
		this.commentOrQuizId = commentOrQuizId;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

}
