/*
 * Caches one job-hunting tips topic as a row of the ORMLite table StrategyBean. Every column is
 * read-only except fav, whose setter changes only the in-memory object. Saving that change is left
 * to whoever holds the DAO.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 求职秘籍
 */
@DatabaseTable(tableName = "StrategyBean")
public class StrategyBean implements Serializable {

	/**
	 * Local key that ORMLite generates. topicId is the topic's own identifier, stored as a String.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	@DatabaseField
	private String topicId;

	@DatabaseField
	private long corpId;

	@DatabaseField
	private String companyName;

	@DatabaseField
	private String logoUrl;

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

	@DatabaseField
	private boolean fav;

	public String getTopicId() {
		return topicId;
	}

	public long getCorpId() {
		return corpId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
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

	public int getAppreciationCount() {
		return appreciationCount;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}
}
