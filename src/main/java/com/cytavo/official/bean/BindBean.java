/*
 * Third-party account binding info: a platform type code, token, token id, union id and refresh
 * token. Type, token and token id have setters; union id and refresh token are read-only.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 第三方账号绑定信息
 */
public class BindBean implements Serializable {

	/** 第三方平台 */
	private int type;

	private String token;

	private String tokenId;

	private String unionId;

	private String refreshToken;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
