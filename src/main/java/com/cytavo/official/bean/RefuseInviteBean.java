/*
 * Request parameters naming an invitation by id, with integer type and reason codes.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class RefuseInviteBean extends CommonParams {
	public int invitationId;
	public int type;
	public int reason;
}
