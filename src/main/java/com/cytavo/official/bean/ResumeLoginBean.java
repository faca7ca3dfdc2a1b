/*
 * Login input with public userName, password and int type fields over BaseBean.
 */
package com.cytavo.official.bean;

public class ResumeLoginBean extends BaseBean {

	public String userName;

	public String password;

	public int type;
	
}
