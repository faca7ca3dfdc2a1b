/*
 * Request parameters with a jid string, a message id and an integer reason code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class RefuseRequestBean extends CommonParams {
	public String jid;
	public int msgId;
	public int reason;
}
