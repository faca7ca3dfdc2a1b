/*
 * A company review as shown in lists: company id, name and logo, author and anonymity, title and
 * text, two timestamps, counters, the viewer's praise state and two ratings. Every field has a
 * plain getter and setter with no checks, so setters accept any value, including null strings or
 * negative counts.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 公司点评
 */
public class DianPingBean implements Serializable {

	/**
	 * corpId and authorId are long, while commentId is int, so the ids are not interchangeable
	 * without a cast.
	 */
	private long corpId;

	private String companyName;

	private String logoUrl;

	private long authorId;

	private String authorName;

	private String authorAvatar;

	/**
	 * The anonymity flag is an int rather than a boolean, so callers compare it with numeric
	 * codes.
	 */
	private int isAnonymous;

	private String title;

	private String contents;

	private long createTime;

	/**
	 * A second timestamp kept apart from createTime; the two are set independently and nothing
	 * keeps them consistent.
	 */
	private long createTimeInMain;

	private int commentCount;

	private int appreciationCount;

	/**
	 * Unlike isAnonymous, the viewer's praise state is a true boolean.
	 */
	private boolean praise;

	private int commentId;

	/**
	 * rate is a float and can hold fractional values such as 4.5, while ceoRate is an int and
	 * holds only whole numbers.
	 */
	private float rate;

	private int ceoRate;

	public long getCorpId() {
		return corpId;
	}

	public void setCorpId(long corpId) {
		this.corpId = corpId;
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

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getAppreciationCount() {
		return appreciationCount;
	}

	public void setAppreciationCount(int appreciationCount) {
		this.appreciationCount = appreciationCount;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public int getCeoRate() {
		return ceoRate;
	}

	public void setCeoRate(int ceoRate) {
		this.ceoRate = ceoRate;
	}
}
