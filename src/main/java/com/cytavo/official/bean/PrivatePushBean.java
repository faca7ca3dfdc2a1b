/*
 * Serializable response holding notification and visibility settings as private int switches, each
 * reached only through a plain getter and setter. The fields form three groups. The first is
 * reminder values such as message, recruit, card request and connection comment. The second is
 * profile-section values such as education and work experience with their descriptions. The third
 * is the seo-prefixed counterparts of these, plus uid, privacy and openToSearchEngine. No accessor
 * checks or transforms its value, and no field is tied to another, so changing one switch never
 * updates a related one.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class PrivatePushBean extends BaseResponse implements Serializable {

	/** 私信、chat提醒 */
	private int messageValue;
	/**推荐职位*/
	private int recruitValue;
	/** 名片咨询提醒 */
	private int cardRequestValue;
	/** 谁查看了我 */
	private int aboutMeValue;
	/** 名片推广帖子和评论提醒 */
	private int postScriptValue;

	/**
	 * Holds 0 until setUid is called.
	 */
	private int uid;
	/**职业档案*/
	private int profileValue;
	/** 教育经历 */
	private int educationValue;
	/** 教育经历描述 */
	private int educationDescValue;
	/** 工作经历 */
	private int workExperienceValue;
	/** 工作经历描述 */
	private int workExperienceDescValue;
	/** 标签 */
	private int tagsValue;

	/** 姓名 */
	private int seoNameValue;
	/** 头像 */
	private int seoAvatarValue;
	/** 谁查看了我 */
	private int seoAboutMe;
	/** 我的人脉 */
	private int seoConnectionComment;
	/**
	 * Like every field here, starts at 0 and accepts any int through setPrivacy, with no range
	 * check.
	 */
	private int privacy;
	/** 标签 */
	private int seoTags;
	/** 职业档案 */
	private int seoProfile;
	/** 教育经历 */
	private int seoEducation;
	/** 教育经历描述 */
	private int seoEducationDesc;
	/** 工作经历 */
	private int seoWorkExperience;
	/** 工作经历描述 */
	private int seoWorkExperienceDesc;
	/** 打开搜索引擎开关,默认是0*/
	private int openToSearchEngine;
	/** 我参加的 名片推广*/
	private int connectionCommentValue;
	
	/**
	 * Getters are ordered alphabetically by method name, not by field declaration, and each
	 * returns its field unchanged.
	 */
	public int getAboutMeValue() {
		return aboutMeValue;
	}

	public int getCardRequestValue() {
		return cardRequestValue;
	}

	public int getConnectionCommentValue() {
		return connectionCommentValue;
	}

	public int getEducationDescValue() {
		return educationDescValue;
	}

	public int getEducationValue() {
		return educationValue;
	}

	public int getMessageValue() {
		return messageValue;
	}

	public int getOpenToSearchEngine() {
		return openToSearchEngine;
	}

	public int getPostScriptValue() {
		return postScriptValue;
	}

	public int getPrivacy() {
		return privacy;
	}

	public int getProfileValue() {
		return profileValue;
	}

	public int getRecruitValue() {
		return recruitValue;
	}

	/**
	 * The seo-prefixed getters read fields separate from their unprefixed counterparts, so
	 * getSeoAboutMe and getAboutMeValue can return different values.
	 */
	public int getSeoAboutMe() {
		return seoAboutMe;
	}

	public int getSeoAvatarValue() {
		return seoAvatarValue;
	}

	public int getSeoConnectionComment() {
		return seoConnectionComment;
	}

	public int getSeoEducation() {
		return seoEducation;
	}

	public int getSeoEducationDesc() {
		return seoEducationDesc;
	}

	public int getSeoNameValue() {
		return seoNameValue;
	}

	public int getSeoProfile() {
		return seoProfile;
	}

	public int getSeoTags() {
		return seoTags;
	}

	public int getSeoWorkExperience() {
		return seoWorkExperience;
	}

	public int getSeoWorkExperienceDesc() {
		return seoWorkExperienceDesc;
	}

	public int getTagsValue() {
		return tagsValue;
	}

	public int getUid() {
		return uid;
	}

	public int getWorkExperienceDescValue() {
		return workExperienceDescValue;
	}

	public int getWorkExperienceValue() {
		return workExperienceValue;
	}

	/**
	 * Setters, also alphabetical, store the argument as given; for example setPrivacy(-1) leaves
	 * getPrivacy() returning -1.
	 */
	public void setAboutMeValue(int aboutMeValue) {
		this.aboutMeValue = aboutMeValue;
	}

	public void setCardRequestValue(int cardRequestValue) {
		this.cardRequestValue = cardRequestValue;
	}

	public void setConnectionCommentValue(int connectionCommentValue) {
		this.connectionCommentValue = connectionCommentValue;
	}

	public void setEducationDescValue(int educationDescValue) {
		this.educationDescValue = educationDescValue;
	}

	public void setEducationValue(int educationValue) {
		this.educationValue = educationValue;
	}

	public void setMessageValue(int messageValue) {
		this.messageValue = messageValue;
	}

	public void setOpenToSearchEngine(int openToSearchEngine) {
		this.openToSearchEngine = openToSearchEngine;
	}

	public void setPostScriptValue(int postScriptValue) {
		this.postScriptValue = postScriptValue;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public void setProfileValue(int profileValue) {
		this.profileValue = profileValue;
	}

	public void setRecruitValue(int recruitValue) {
		this.recruitValue = recruitValue;
	}

	public void setSeoAboutMe(int seoAboutMe) {
		this.seoAboutMe = seoAboutMe;
	}

	public void setSeoAvatarValue(int seoAvatarValue) {
		this.seoAvatarValue = seoAvatarValue;
	}

	public void setSeoConnectionComment(int seoConnectionComment) {
		this.seoConnectionComment = seoConnectionComment;
	}

	public void setSeoEducation(int seoEducation) {
		this.seoEducation = seoEducation;
	}

	public void setSeoEducationDesc(int seoEducationDesc) {
		this.seoEducationDesc = seoEducationDesc;
	}

	public void setSeoNameValue(int seoNameValue) {
		this.seoNameValue = seoNameValue;
	}

	public void setSeoProfile(int seoProfile) {
		this.seoProfile = seoProfile;
	}

	public void setSeoTags(int seoTags) {
		this.seoTags = seoTags;
	}

	public void setSeoWorkExperience(int seoWorkExperience) {
		this.seoWorkExperience = seoWorkExperience;
	}

	public void setSeoWorkExperienceDesc(int seoWorkExperienceDesc) {
		this.seoWorkExperienceDesc = seoWorkExperienceDesc;
	}

	public void setTagsValue(int tagsValue) {
		this.tagsValue = tagsValue;
	}

	/**
	 * Changes only the stored uid; every other setting keeps its value.
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWorkExperienceDescValue(int workExperienceDescValue) {
		this.workExperienceDescValue = workExperienceDescValue;
	}

	public void setWorkExperienceValue(int workExperienceValue) {
		this.workExperienceValue = workExperienceValue;
	}

}
