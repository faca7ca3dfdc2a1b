/*
 * Serializable request carrying a phone number, an authenticode and the new password.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ChangePwdRequestBean extends BaseBean implements Serializable {

	public String phoneNumber;

	public String authenticode;

	public String newPassword;

}
