/*
 * Company info shown on a job card, stored by ORMLite in table CorpCardModel under a cacheId that
 * the database generates. The fields are public, and isB2C also has a getter of the same name.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 职位卡片中的公司信息
 */
@DatabaseTable(tableName = "CorpCardModel")
public class CorpCardModel implements Serializable {

	@DatabaseField(generatedId = true)
	private int cacheId;

	@DatabaseField
	public String corpName;

	@DatabaseField
	public String cid;

	@DatabaseField
	public String corpAvater;

	@DatabaseField
	public int corpScale;

	@DatabaseField
	public String corpScaleName;

	@DatabaseField
	public String corpQuality;

	@DatabaseField
	public String corpURL;

	/**
	 * The comment count and the score percent summarize the company's reviews on the card.
	 */
	@DatabaseField
	public int companyCommentCount;

	@DatabaseField
	public double scorePersent;

	@DatabaseField
	public boolean isB2C;

	public boolean isB2C() {
		return isB2C;
	}
}
