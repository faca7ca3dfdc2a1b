/*
 * Response that splits a profile into base user info and four ProfileBean lists: education, work,
 * project and practice. Each part has a plain getter and setter that pass the reference through
 * unchanged.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileInfoList extends BaseResponse implements Serializable {
	private BaseUserInfoBean baseProfileInfo;
	private ArrayList<ProfileBean> educationInfos;
	private ArrayList<ProfileBean> workExperienceInfos;
	private ArrayList<ProfileBean> projectExperince;
	private ArrayList<ProfileBean> practiceWork;

	/**
	 * Returns null until setBaseProfileInfo has been called.
	 */
	public BaseUserInfoBean getBaseProfileInfo() {
		return baseProfileInfo;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes show up in this
	 * object; it is null if never set.
	 */
	public ArrayList<ProfileBean> getEducationInfos() {
		return educationInfos;
	}

	public ArrayList<ProfileBean> getPracticeWork() {
		return practiceWork;
	}

	public ArrayList<ProfileBean> getProjectExperince() {
		return projectExperince;
	}

	public ArrayList<ProfileBean> getWorkExperienceInfos() {
		return workExperienceInfos;
	}

	public void setBaseProfileInfo(BaseUserInfoBean baseProfileInfo) {
		this.baseProfileInfo = baseProfileInfo;
	}

	public void setEducationInfos(ArrayList<ProfileBean> educationInfos) {
		this.educationInfos = educationInfos;
	}

	public void setPracticeWork(ArrayList<ProfileBean> practiceWork) {
		this.practiceWork = practiceWork;
	}

	public void setProjectExperince(ArrayList<ProfileBean> projectExperince) {
		this.projectExperince = projectExperince;
	}

	public void setWorkExperienceInfos(ArrayList<ProfileBean> workExperienceInfos) {
		this.workExperienceInfos = workExperienceInfos;
	}
}
