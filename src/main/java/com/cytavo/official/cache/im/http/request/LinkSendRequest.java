/*
 * Send-message request body that carries a job id, a subtype and an owner user id.
 */
package com.cytavo.official.cache.im.http.request;

public class LinkSendRequest extends IMBaseSendRequest {
	private static final long serialVersionUID = 1L;
	public String jid; //jobId
	public int subType;
	public int ownerUid;
}
