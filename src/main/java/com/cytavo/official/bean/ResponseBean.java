/*
 * Common response that adds to BaseResponse a message text, an external apply URL and a pop-up
 * flag. All three are read-only.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 通用返回：code、msg 及投递相关字段
 */
public class ResponseBean extends BaseResponse {

	private String message;

	/** 投递需跳转的外部申请地址 */
	private String applyUrl;

	/** 投递成功后是否弹框 */
	private int popApply;

	public String getMessage() {
		return message;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public int getPopApply() {
		return popApply;
	}
}
