/*
 * Request parameters naming a job by jid, with an isInvitation flag and an int isBatch.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class LbsSendJobRequestBean extends CommonParams {

	public boolean isInvitation;

	public String jid;

    public int isBatch;
}
