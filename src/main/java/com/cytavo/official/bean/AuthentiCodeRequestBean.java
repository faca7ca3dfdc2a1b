/*
 * Request submitting a received verification code together with email and phone number fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AuthentiCodeRequestBean extends CommonParams {

	/**
	 * 收到的验证码P字段
	 */
	public String authenticode;

	/**
	 * 判断邮箱验证
	 */
	public String email;
	/**
	 * 手机号码
	 */
	public String phoneNumber;
}
