/*
 * Event object with no fields; its type alone is the signal.
 */
package com.cytavo.official.eventbus;

/**
 * 机会界面刷新通知
 */
public class ChanceRefreshEvent {

	public ChanceRefreshEvent() {

	}
}
