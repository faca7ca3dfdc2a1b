/*
 * Event with one public int uid field, zero until assigned.
 */
package com.cytavo.official.eventbus;

public class DelFriendEvent {
	public int uid;
	// 删除好友后发出，注意是list中的uid.不是fuid
}
