/*
 * Event payload naming a conversation by its id, for event bus delivery.
 */
package com.cytavo.official.cache.im.eventbus;

public class LeaveGroupEvent {
	public String conversationId;
}
