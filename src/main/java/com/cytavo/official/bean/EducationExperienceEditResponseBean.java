/*
 * Response to saving an education entry; it carries the entry id eid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 保存教育经历的返回
 */
public class EducationExperienceEditResponseBean extends BaseResponse {

	private int eid;

	public int getEid() {
		return eid;
	}
}
