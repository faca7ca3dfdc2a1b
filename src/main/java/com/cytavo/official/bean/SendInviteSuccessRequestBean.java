/*
 * Request naming a job id, a company id and an invitation id; the boxed Long and Integer can be
 * left null, unlike primitive ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class SendInviteSuccessRequestBean extends CommonParams{
	public String jid;
	public Long corpId;
	public Integer invitationId;//邀约id
}
