/*
 * Pairs an MMessage with a url string; both stay null until assigned.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

public class UploadEvent {
	public MMessage message;
	public String url;
}
