/*
 * Response holding a full resume: base user info, a ResumeCertInfo, and six ArrayList<ProfileBean>
 * sections covering education, work, resume projects, practice, project and internship. Each
 * section has a getter and a setter that hand over the list reference directly, with no copying,
 * validation or null checks.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class is Serializable but declares no serialVersionUID, so the JVM derives one from the
 * class structure. Adding, removing or retyping a field therefore makes older serialized copies
 * fail to deserialize.
 */
@SuppressWarnings("serial")
public class ResumeInfoList extends BaseResponse implements Serializable {
	private BaseUserInfoBean baseResumeInfo;
	private ArrayList<ProfileBean> educationInfos;
	private ArrayList<ProfileBean> workExperienceInfos;
	private ResumeCertInfo resumeCertInfo;
	/**
	 * resumeProjectInfos and projectExperince are separate lists, each with its own accessors, so
	 * filling one leaves the other null.
	 */
	private ArrayList<ProfileBean> resumeProjectInfos;
	private ArrayList<ProfileBean> practiceWork;

	private ArrayList<ProfileBean> projectExperince;
	private ArrayList<ProfileBean> internExperienceInfos;

	/**
	 * Returns null until setBaseResumeInfo has been called.
	 */
	public BaseUserInfoBean getBaseResumeInfo() {
		return baseResumeInfo;
	}

	public ArrayList<ProfileBean> getEducationInfos() {
		return educationInfos;
	}

	public ArrayList<ProfileBean> getInternExperienceInfos() {
		return internExperienceInfos;
	}

	public ArrayList<ProfileBean> getPracticeWork() {
		return practiceWork;
	}

	public ArrayList<ProfileBean> getProjectExperince() {
		return projectExperince;
	}

	public ResumeCertInfo getResumeCertInfo() {
		return resumeCertInfo;
	}

	public ArrayList<ProfileBean> getResumeProjectInfos() {
		return resumeProjectInfos;
	}

	public ArrayList<ProfileBean> getWorkExperienceInfos() {
		return workExperienceInfos;
	}

	public void setBaseResumeInfo(BaseUserInfoBean baseResumeInfo) {
		this.baseResumeInfo = baseResumeInfo;
	}

	public void setEducationInfos(ArrayList<ProfileBean> educationInfos) {
		this.educationInfos = educationInfos;
	}

	public void setInternExperienceInfos(
			ArrayList<ProfileBean> internExperienceInfos) {
		this.internExperienceInfos = internExperienceInfos;
	}

	public void setPracticeWork(ArrayList<ProfileBean> practiceWork) {
		this.practiceWork = practiceWork;
	}

	public void setProjectExperince(ArrayList<ProfileBean> projectExperince) {
		this.projectExperince = projectExperince;
	}

	public void setResumeCertInfo(ResumeCertInfo resumeCertInfo) {
		this.resumeCertInfo = resumeCertInfo;
	}

	public void setResumeProjectInfos(
			ArrayList<ProfileBean> resumeProjectInfos) {
		this.resumeProjectInfos = resumeProjectInfos;
	}

	public void setWorkExperienceInfos(
			ArrayList<ProfileBean> workExperienceInfos) {
		this.workExperienceInfos = workExperienceInfos;
	}

}
