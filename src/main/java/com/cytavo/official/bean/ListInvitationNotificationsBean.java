/*
 * One invitation notification: the sender's name and avatar, a message and an update time held as
 * a long, all read-only.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 邀请通知
 */
public class ListInvitationNotificationsBean implements Serializable {

	private String fromUserName;

	private String fromUserAvatar;

	private String message;

	private long updateDate;

	public String getFromUserName() {
		return fromUserName;
	}

	public String getFromUserAvatar() {
		return fromUserAvatar;
	}

	public String getMessage() {
		return message;
	}

	public long getUpdateDate() {
		return updateDate;
	}
}
