/*
 * Request holding a single token string, extending CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ChinaMobileLoginRequestBean extends CommonParams {

	/**
	 * 一键登录token
	 */
	public String token;
}
