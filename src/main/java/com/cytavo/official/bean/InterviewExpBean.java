/*
 * One interview experience post: company, author and anonymity, position and city, interview
 * result and count, text, counters, the viewer's praise state and the avatars of users who praised
 * it. toJsonObject turns the whole bean into a Gson JsonObject. After construction, only the
 * counters and praise can be changed, through their setters.
 */
package com.cytavo.official.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 面试经验（职场秘闻）
 */
public class InterviewExpBean implements Serializable {

	private int interviewExpId;

	private long corpId;

	private String companyName;

	private String logoUrl;

	private long authorId;

	private String authorName;

	private String authorAvatar;

	private int isAnonymous;

	private String positionName;

	private String cityName;

	/**
	 * The interview result is an int code, like interviewCount.
	 */
	private int interviewResult;

	private int interviewCount;

	private String contents;

	private int commentCount;

	private int appreciationCount;

	private int shareCount;

	private boolean praise;

	/** 点赞用户头像 */
	private ArrayList<String> avatarList;

	/**
	 * A new Gson instance reads every non-transient field by reflection. With default Gson
	 * settings, null fields are left out, so a null avatarList yields no key.
	 */
	public JsonObject toJsonObject() {
		return new Gson().toJsonTree(this).getAsJsonObject();
	}

	public int getInterviewExpId() {
		return interviewExpId;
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

	public String getPositionName() {
		return positionName;
	}

	public String getCityName() {
		return cityName;
	}

	public int getInterviewResult() {
		return interviewResult;
	}

	public int getInterviewCount() {
		return interviewCount;
	}

	public String getContents() {
		return contents;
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

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it change this bean.
	 */
	public ArrayList<String> getAvatarList() {
		return avatarList;
	}
}
