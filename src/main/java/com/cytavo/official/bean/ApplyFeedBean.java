/*
 * Serializable record of feedback on an application: an id, hr-prefixed uid, name and avatar, an
 * auid, a feedback kind held as a string, a jid, tip text, a send flag and an update time.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ApplyFeedBean implements Serializable {

	/**
	 * Fields are package-private, so code outside this package reads and writes them only through
	 * the accessors below.
	 */
	int id;
	long hrUid;
	String hrName;
	long auid;
	/**
	 * Kept as a plain String rather than an enum type, so any value assigned here is accepted
	 * without checking.
	 */
	String feedBackEnum;
	String hrAvatar;
	String jid;
	String tipContent;
	int sendFlag;
	/**
	 * Stored as a long, while id is an int and sendFlag an int flag.
	 */
	long updateDate;

	public long getAuid() {
		return auid;
	}

	public String getFeedBackEnum() {
		return feedBackEnum;
	}

	public String getHrAvatar() {
		return hrAvatar;
	}

	public String getHrName() {
		return hrName;
	}

	public long getHrUid() {
		return hrUid;
	}

	public int getId() {
		return id;
	}

	public String getJid() {
		return jid;
	}

	public int getSendFlag() {
		return sendFlag;
	}

	public String getTipContent() {
		return tipContent;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setAuid(long auid) {
		this.auid = auid;
	}

	public void setFeedBackEnum(String feedBackEnum) {
		this.feedBackEnum = feedBackEnum;
	}

	public void setHrAvatar(String hrAvatar) {
		this.hrAvatar = hrAvatar;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	public void setHrUid(long hrUid) {
		this.hrUid = hrUid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}

	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

}
