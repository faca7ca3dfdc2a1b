/*
 * Request bean adding a single public int field, fromUid, to NewBaseRequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class PhoneViewRequestBean extends NewBaseRequestBean {

	public int fromUid;
}
