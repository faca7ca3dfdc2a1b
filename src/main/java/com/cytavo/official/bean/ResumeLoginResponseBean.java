/*
 * Login result holding an int status and a ResumeInfoList userResumeInfo, reached through getters
 * and setters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ResumeLoginResponseBean extends ResponseBean implements
		Serializable {

	private int status;

	private ResumeInfoList userResumeInfo;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ResumeInfoList getUserResumeInfo() {
		return userResumeInfo;
	}

	public void setUserResumeInfo(ResumeInfoList userResumeInfo) {
		this.userResumeInfo = userResumeInfo;
	}

}
