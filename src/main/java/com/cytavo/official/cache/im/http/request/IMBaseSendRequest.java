/*
 * Serializable base for all send-message requests; IMManager.sendMessage copies the sid,
 * recipient, type and client message id into it from the message.
 */
package com.cytavo.official.cache.im.http.request;

import com.cytavo.official.http.CommonParams;

import java.io.Serializable;

public class IMBaseSendRequest extends CommonParams implements Serializable  {

	private static final long serialVersionUID = 1L;
	public int sid;
	public int toUid;
	/** 消息类型 */
	public int msgType;
	/** 客户端消息id */
	public String clientMsgId;
}
