package com.cytavo.official.bean;

import android.graphics.Bitmap;

/**
 * 私信列表项
 */
public class PrivateMessageListResponseBean {

	private int sendUid;

	private String name;

	/** 本地加载的头像，不参与解析 */
	private transient Bitmap avatarBitmap;

	public int getSendUid() {
		return sendUid;
	}

	public String getName() {
		return name;
	}

	public Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}
}
