/*
 * Cached copy of one community activity item, stored by ORMLite in the DisCompanyBean table. Its
 * fields combine those of DianPingBean, ListTopicsBean and InterviewExpBean, plus an infoType
 * value. Each kind keeps its own id field: topicId, commentId or interviewExpId. Almost everything
 * is read-only; only the comment count, appreciation count and praise state have setters.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 公司社区动态（讨论、点评、面经）
 */
@DatabaseTable(tableName = "DisCompanyBean")
public class DisCompanyBean implements Serializable {

	/**
	 * ORMLite assigns this local row key on insert. It has no getter and is separate from every
	 * server-side id in the row.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	/**
	 * infoType sits next to three separate kind-specific ids. Nothing in this class checks that
	 * the id set on a row matches its infoType.
	 */
	@DatabaseField
	private int infoType;

	@DatabaseField
	private long corpId;

	/**
	 * The company appears twice, as the long corpId and as the String companyId, and both are
	 * stored as independent columns.
	 */
	@DatabaseField
	private String companyId;

	@DatabaseField
	private String companyName;

	@DatabaseField
	private String logoUrl;

	@DatabaseField
	private long authorId;

	@DatabaseField
	private String authorName;

	@DatabaseField
	private String authorAvatar;

	@DatabaseField
	private int isAnonymous;

	@DatabaseField
	private String title;

	@DatabaseField
	private String contents;

	@DatabaseField
	private long createTime;

	@DatabaseField
	private long createTimeInMain;

	@DatabaseField
	private int commentCount;

	@DatabaseField
	private int appreciationCount;

	/**
	 * Stored as a boolean column, while isAnonymous above is an int column.
	 */
	@DatabaseField
	private boolean praise;

	@DatabaseField
	private int topicId;

	@DatabaseField
	private int commentId;

	@DatabaseField
	private int interviewExpId;

	/**
	 * rate is a float column; ceoRate is an int column.
	 */
	@DatabaseField
	private float rate;

	@DatabaseField
	private int ceoRate;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private String positionName;

	@DatabaseField
	private int interviewResult;

	@DatabaseField
	private int interviewCount;

	public int getInfoType() {
		return infoType;
	}

	public long getCorpId() {
		return corpId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public long getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public int getIsAnonymous() {
		return isAnonymous;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * Together with setAppreciationCount and setPraise, these are the only setters, so these three
	 * fields are the only ones callers can change after a row is loaded.
	 */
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

	public int getTopicId() {
		return topicId;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getInterviewExpId() {
		return interviewExpId;
	}

	public float getRate() {
		return rate;
	}

	public int getCeoRate() {
		return ceoRate;
	}

	public String getCityName() {
		return cityName;
	}

	public String getPositionName() {
		return positionName;
	}

	public int getInterviewResult() {
		return interviewResult;
	}

	public int getInterviewCount() {
		return interviewCount;
	}
}
