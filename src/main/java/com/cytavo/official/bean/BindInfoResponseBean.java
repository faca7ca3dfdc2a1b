/*
 * Response holding the QQ, Weibo and Renren authorization tokens and ids bound to an account, plus
 * the user id and the phone number used to register it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

public class BindInfoResponseBean extends NewBaseResponseBean {

	// 获取到的QQ授权码
	public String qqToken;
	// 获取到的QQ授权id
	public String qqId;

	// 获取到的微博授权码
	public String weiboToken;
	// 获取到的微博授权id
	public String weiboId;

	// 获取到的人人授权码
	public String renrenToken;
	// 获取到的人人授权id
	public String renrenId;
	//用户id
	public int userId;
	//注册使用的手机号
	public String phoneNumber;
}
