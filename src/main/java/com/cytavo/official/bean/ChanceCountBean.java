/*
 * Response carrying five counts: corp, part-time, full-time, campus and talk. Each count is held
 * as a String rather than a number.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

public class ChanceCountBean extends NewBaseResponseBean {
	/**
	 * Because these are Strings, callers must parse them before any arithmetic, and a count that
	 * was never set is null rather than zero.
	 */
	String corpCount;
	String partTimeCount;
	String fullTimeCount;
	String campusCount;
	String talkCount;

	public String getCorpCount() {
		return corpCount;
	}

	public void setCorpCount(String corpCount) {
		this.corpCount = corpCount;
	}

	public String getPartTimeCount() {
		return partTimeCount;
	}

	public void setPartTimeCount(String partTimeCount) {
		this.partTimeCount = partTimeCount;
	}

	public String getFullTimeCount() {
		return fullTimeCount;
	}

	public void setFullTimeCount(String fullTimeCount) {
		this.fullTimeCount = fullTimeCount;
	}

	public String getCampusCount() {
		return campusCount;
	}

	public void setCampusCount(String campusCount) {
		this.campusCount = campusCount;
	}

	public String getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(String talkCount) {
		this.talkCount = talkCount;
	}

}
