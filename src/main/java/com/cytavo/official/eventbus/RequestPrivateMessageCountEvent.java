/*
 * Event object with no fields; only its type carries meaning.
 */
package com.cytavo.official.eventbus;

public class RequestPrivateMessageCountEvent {
	
	public RequestPrivateMessageCountEvent() {
	}
}
