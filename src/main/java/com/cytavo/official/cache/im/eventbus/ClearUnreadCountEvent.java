/*
 * Posted on the event bus once a conversation's unread count has been cleared.
 */
package com.cytavo.official.cache.im.eventbus;

public class ClearUnreadCountEvent {
	public String conversationId;
}
