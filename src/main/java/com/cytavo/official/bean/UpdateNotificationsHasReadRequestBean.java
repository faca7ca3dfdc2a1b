package com.cytavo.official.bean;

import com.cytavo.official.http.RequestBean;

public class UpdateNotificationsHasReadRequestBean extends RequestBean {
	public int type;
	
	public String invitationIds;
}
