/*
 * Extends the base request bean with a jid string and a type.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class SimilaryJobsRequestBean extends NewBaseRequestBean {
	public String jid;
	
	public int type;
}
