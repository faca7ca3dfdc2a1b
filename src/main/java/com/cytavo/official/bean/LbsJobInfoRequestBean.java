/*
 * Request parameters naming a job by jid, with an invitation flag and a jobTags string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class LbsJobInfoRequestBean extends CommonParams {

	public boolean isInvitation;

	public String jobTags;

	public String jid;
}
