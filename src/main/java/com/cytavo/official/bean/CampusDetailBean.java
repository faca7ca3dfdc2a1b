/*
 * Response for a campus talk detail: company, project, title, school, place, begin and end times,
 * content, tags, and whether the user pays and has signed up. inviteUrl and showInviteFlag are
 * public and mutable; the rest are read-only through getters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 宣讲会详情
 */
public class CampusDetailBean extends BaseResponse {

	public String inviteUrl;

	public boolean showInviteFlag;

	private long corpId;

	private String corpLogo;

	private int projectId;

	private String projectTitle;

	private String title;

	private String schoolName;

	private String place;

	private long beginTime;

	private long endTime;

	private String content;

	private String tags;

	private boolean isPayUser;

	private boolean signUp;

	public long getCorpId() {
		return corpId;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public int getProjectId() {
		return projectId;
	}

	public String getProjectTitle() {
		return projectTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getPlace() {
		return place;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getContent() {
		return content;
	}

	public String getTags() {
		return tags;
	}

	/**
	 * The getter is named getIsPayUser, not isPayUser.
	 */
	public boolean getIsPayUser() {
		return isPayUser;
	}

	public boolean isSignUp() {
		return signUp;
	}
}
