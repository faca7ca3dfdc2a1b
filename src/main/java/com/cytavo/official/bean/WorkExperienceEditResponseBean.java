/*
 * Response after saving a work experience, adding the saved entry's wid and company logo to
 * BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 保存工作经历的返回
 */
public class WorkExperienceEditResponseBean extends BaseResponse {

	private int wid;

	private String corpLogo;

	public int getWid() {
		return wid;
	}

	public String getCorpLogo() {
		return corpLogo;
	}
}
