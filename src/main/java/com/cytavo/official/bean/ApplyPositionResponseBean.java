/*
 * Response saying whether phone verification is needed, plus popApply, an applyUrl and an
 * invitation flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ApplyPositionResponseBean extends BaseResponse {

	/**
	 * 是否验证手机号
	 */
	public boolean phoneNeedVerify;
	public int popApply;
	public String applyUrl;
	public boolean isInvitation;

}
