/*
 * Carries one integer senderId in a public, mutable field.
 */
package com.cytavo.official.eventbus;

public class PrivateEvent {
	public int senderId;
}
