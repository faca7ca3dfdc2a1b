/*
 * Request identifying an experience by id and type for sharing.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AppraiseInviteShareRequestBean extends CommonParams {

	public int expId;
	public int expType;
}
