/*
 * Request parameters for a position lookup. The boxed Integer and Boolean fields stay null until
 * assigned, instead of taking primitive defaults.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class PositionRequestBean extends CommonParams {
	/**
	 * 邀请ID
	 */
	public String invitationId;
	
	public String jid;
	
	/**
	 * 项目Id
	 */
	public Integer projectId;
	/**
	 * 职位类型
	 */
	public Integer type;

	public Integer id;

	/**
	 * 是否优选
	 */
	public Boolean isInvitation;
}
