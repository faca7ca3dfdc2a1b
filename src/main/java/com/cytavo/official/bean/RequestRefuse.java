/*
 * Request parameters with a jid, a message id and a free-text String reason.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class RequestRefuse extends CommonParams {
	public String jid;
	public String reason;
	public int msgId;
}
