/*
 * Serializable response with a private int corpId and introduction string, each behind a plain
 * getter and setter; no serialVersionUID is declared, so the runtime computes one.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class CompanyIntroduceBean extends BaseResponse  implements Serializable{

	private int corpId;
	/**
	 * 公司介绍
	 */
	private String introduction;

	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

}
