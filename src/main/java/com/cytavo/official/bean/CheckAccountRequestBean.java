/*
 * Request with phone and email strings, extending CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class CheckAccountRequestBean extends CommonParams {
	public String phone;
	public String email;
}
