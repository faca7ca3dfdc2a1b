/*
 * Wraps another user's resume in two levels: the public data field holds a Data, and its resume
 * field holds a Resume. A Resume groups base user info, certificate info and six lists of
 * ProfileBean entries. Any level may be null, so readers should check data, then resume, then the
 * field they need.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherResumeResponseBean extends ResponseBean implements
		Serializable {
	/**
	 * Resume and Data are non-static inner classes, so each instance needs an enclosing
	 * OtherResumeResponseBean and is created as outer.new Data() rather than new Data().
	 */
	public class Resume {

		private BaseUserInfoBean baseResumeInfo;

		private ArrayList<ProfileBean> educationInfos;

		private ArrayList<ProfileBean> workExperienceInfos;

		private ArrayList<ProfileBean> practiceWork;

		private ArrayList<ProfileBean> projectExperince;
		
		private ArrayList<ProfileBean> internExperienceInfos;
		
		private ResumeCertInfo resumeCertInfo;
		
		private ArrayList<ProfileBean> resumeProjectInfos;
		
		public ResumeCertInfo getResumeCertInfo() {
			return resumeCertInfo;
		}

		public void setResumeCertInfo(ResumeCertInfo resumeCertInfo) {
			this.resumeCertInfo = resumeCertInfo;
		}

		/**
		 * The list getters return the stored ArrayList itself, so adding to or clearing the
		 * returned list changes this Resume's contents directly.
		 */
		public ArrayList<ProfileBean> getEducationInfos() {
			return educationInfos;
		}

		public void setEducationInfos(ArrayList<ProfileBean> educationInfos) {
			this.educationInfos = educationInfos;
		}

		public ArrayList<ProfileBean> getWorkExperienceInfos() {
			return workExperienceInfos;
		}

		public void setWorkExperienceInfos(
				ArrayList<ProfileBean> workExperienceInfos) {
			this.workExperienceInfos = workExperienceInfos;
		}

		public ArrayList<ProfileBean> getPracticeWork() {
			return practiceWork;
		}

		public void setPracticeWork(ArrayList<ProfileBean> practiceWork) {
			this.practiceWork = practiceWork;
		}

		public ArrayList<ProfileBean> getProjectExperince() {
			return projectExperince;
		}

		public void setProjectExperince(
				ArrayList<ProfileBean> projectExperince) {
			this.projectExperince = projectExperince;
		}

		public ArrayList<ProfileBean> getInternExperienceInfos() {
			return internExperienceInfos;
		}

		public void setInternExperienceInfos(
				ArrayList<ProfileBean> internExperienceInfos) {
			this.internExperienceInfos = internExperienceInfos;
		}

		public ArrayList<ProfileBean> getResumeProjectInfos() {
			return resumeProjectInfos;
		}

		public void setResumeProjectInfos(ArrayList<ProfileBean> resumeProjectInfos) {
			this.resumeProjectInfos = resumeProjectInfos;
		}

		public BaseUserInfoBean getBaseResumeInfo() {
			return baseResumeInfo;
		}

		public void setBaseResumeInfo(BaseUserInfoBean baseResumeInfo) {
			this.baseResumeInfo = baseResumeInfo;
		}

	}

	public class Data {
		public Resume resume;
	}

	public Data data;
}
