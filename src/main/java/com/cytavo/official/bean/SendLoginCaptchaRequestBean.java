/*
 * Request parameters for sending a login verification code to a phone number or an email. Nothing
 * here requires exactly one of the two to be set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 发送登录验证码
 */
public class SendLoginCaptchaRequestBean extends CommonParams {

	private String phoneNumber;

	private String email;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
