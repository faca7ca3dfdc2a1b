/*
 * Response holding the phone number plus an id and a token for each of four linked third-party
 * accounts: Renren, WeChat, Weibo and QQ. All fields are private with getters only, so their
 * values come from deserialization alone.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 账号绑定信息
 */
public class AccountBindInfoBean extends BaseResponse {

	private String phoneNumber;

	private String renrenId;

	private String renrenToken;

	private String weChatId;

	private String weChatToken;

	private String weiboId;

	private String weiboToken;

	private String qqId;

	private String qqToken;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getRenrenId() {
		return renrenId;
	}

	public String getRenrenToken() {
		return renrenToken;
	}

	public String getWeChatId() {
		return weChatId;
	}

	public String getWeChatToken() {
		return weChatToken;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	public String getQqId() {
		return qqId;
	}

	public String getQqToken() {
		return qqToken;
	}
}
