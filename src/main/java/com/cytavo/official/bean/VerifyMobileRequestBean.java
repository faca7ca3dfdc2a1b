package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 验证手机动态码接口参数bean
 * 
 * 
 */
public class VerifyMobileRequestBean extends CommonParams
{

	// 手机号
	public String phoneNumber;

	// 动态验证码
	public String authenticode;
}
