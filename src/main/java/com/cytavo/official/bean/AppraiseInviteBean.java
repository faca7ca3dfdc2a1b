/*
 * Request carrying a single appraisal invitation id with the common parameters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AppraiseInviteBean extends CommonParams {
	public int apprsInvitId;
}
