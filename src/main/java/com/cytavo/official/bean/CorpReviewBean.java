/*
 * Company review entry: company, author, anonymity flag, relation to the company, overall and CEO
 * ratings, text, counters, the viewer's praise state and the avatars of users who praised it. Only
 * the comment, appreciation and share counts and the praise flag have setters; every other field
 * is read-only.
 */
package com.cytavo.official.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司点评（职场秘闻）
 */
public class CorpReviewBean implements Serializable {

	private int commentId;

	private long corpId;

	private String companyName;

	private String logoUrl;

	private long authorId;

	private String authorName;

	private String authorAvatar;

	/**
	 * isAnonymous is an int flag, unlike the boolean praise.
	 */
	private int isAnonymous;

	private int relationToCompany;

	/**
	 * rate and ceoRate are separate int ratings.
	 */
	private int rate;

	private int ceoRate;

	private String contents;

	private int commentCount;

	private int appreciationCount;

	private int shareCount;

	private boolean praise;

	/** 点赞用户头像 */
	private ArrayList<String> avatarList;

	/**
	 * Converts the bean's own fields into a JsonObject using a fresh default Gson. Null fields,
	 * such as an unset avatarList, are left out because default Gson skips nulls.
	 */
	public JsonObject toJsonObject() {
		return new Gson().toJsonTree(this).getAsJsonObject();
	}

	public int getCommentId() {
		return commentId;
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

	public int getRelationToCompany() {
		return relationToCompany;
	}

	public int getRate() {
		return rate;
	}

	public int getCeoRate() {
		return ceoRate;
	}

	public String getContents() {
		return contents;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * Together with the other setters, lets the counts and the praise state change in place after
	 * the bean has been loaded.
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

	public ArrayList<String> getAvatarList() {
		return avatarList;
	}
}
