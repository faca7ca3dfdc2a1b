/*
 * Holds one MMessage reference, which stays null until it is assigned.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

/**
 * 文件上传失败事件通知
 */
public class UploadErrorEventInApp {

	public MMessage message;
}
