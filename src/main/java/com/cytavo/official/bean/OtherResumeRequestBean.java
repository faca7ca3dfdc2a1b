/*
 * Request bean adding a public int uid and a checkCode string to NewBaseRequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class OtherResumeRequestBean extends NewBaseRequestBean {

	public int uid;

	public String checkCode;
	
}
