/*
 * Extends the base request bean with an integer uid field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class UserTypeRequestBean extends NewBaseRequestBean{
	public int uid;
}
