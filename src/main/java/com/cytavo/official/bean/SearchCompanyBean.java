/*
 * Company search result whose fields are all public, so any code can read or write them directly.
 * The getters and the follower count setter add no logic.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公司搜索结果
 */
public class SearchCompanyBean implements Serializable {

	public long corpId;

	public String corpName;

	public String corpLogo;

	public boolean isVip;

	public String qualityName;

	public List<String> positionIndustryNames;

	public List<String> cityNames;

	public int jobCnt;

	public int corpCommentCnt;

	public int interviewExpCnt;

	public int topicCnt;

	/**
	 * This field is public and can also be reached through getFollowerCnt and setFollowerCnt. Both
	 * paths touch the same value.
	 */
	public int followerCnt;

	public boolean isFollowed;

	public int isSpread;

	public double scorePersent;

	public int stgdeptype;

	public long getCorpId() {
		return corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public int getFollowerCnt() {
		return followerCnt;
	}

	public void setFollowerCnt(int followerCnt) {
		this.followerCnt = followerCnt;
	}
}
