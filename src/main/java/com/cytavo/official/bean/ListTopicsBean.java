/*
 * A discussion topic from a company community list: topic and company ids, company name and logo,
 * author and anonymity flag, title, text, two timestamps and a comment count. Most fields have a
 * getter and setter; createTime and commentCount have only getters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 讨论话题
 */
public class ListTopicsBean implements Serializable {

	private int topicId;

	/**
	 * Two company fields of different types, the long corpId and the String companyId, are kept
	 * independently.
	 */
	private long corpId;

	private String companyId;

	private String companyName;

	private String logoUrl;

	private long authorId;

	private String authorName;

	private String authorAvatar;

	/** 1：实名发布（显示作者），0：匿名；名字与含义相反，发布时也是勾选匿名发 0 */
	private int isAnonymous;

	private String title;

	private String contents;

	/**
	 * createTime has no setter while createTimeInMain does, so only createTimeInMain can be
	 * changed locally.
	 */
	private long createTime;

	private long createTimeInMain;

	/**
	 * The comment count is read-only here.
	 */
	private int commentCount;

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public long getCorpId() {
		return corpId;
	}

	public void setCorpId(long corpId) {
		this.corpId = corpId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public int getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(int isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public void setCreateTimeInMain(long createTimeInMain) {
		this.createTimeInMain = createTimeInMain;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
