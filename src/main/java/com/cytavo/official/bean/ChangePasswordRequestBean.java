/*
 * Request fields for email, phone number, authenticode and new password, on top of CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ChangePasswordRequestBean extends CommonParams {

	public String email;
	public String phoneNumber;
	public String authenticode;
	public String newPassword;
	
}
