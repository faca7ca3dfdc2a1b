/*
 * Request parameters with a jid string and a message id, and no reason.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class RejectRequestBean extends CommonParams {
	public String jid;
	public int msgId;

}
