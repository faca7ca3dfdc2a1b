/*
 * Request parameters carrying a token string and its pushType string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ResetAndroidTokenRequestBean extends CommonParams {
	public String token;
	public String pushType;
}
