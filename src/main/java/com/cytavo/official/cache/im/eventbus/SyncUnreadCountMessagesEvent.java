/*
 * Event payload of three integer fields, for event bus delivery.
 */
package com.cytavo.official.cache.im.eventbus;

public class SyncUnreadCountMessagesEvent {
	/** 用户id */
	public int uid;
	/** 会话类型 */
	public int sidType;
	/** 当前离线消息最大消息ID */
	public int originMaxMsgId;
}
