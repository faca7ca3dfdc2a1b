/*
 * Request: notification type plus comma-separated invitation ids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class UpdateNotificationsHasReadRequestBean extends CommonParams {
	public int type;
	
	public String invitationIds;
}
