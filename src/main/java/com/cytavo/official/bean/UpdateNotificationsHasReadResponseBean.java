/*
 * Response to marking invitations read: a single boolean result.
 */
package com.cytavo.official.bean;


/**
 * 更新邀请列表已读返回bean
 */
public class UpdateNotificationsHasReadResponseBean extends ResponseBean {
	public boolean  result;
}
