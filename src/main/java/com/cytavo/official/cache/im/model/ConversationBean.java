/*
 * A mutable conversation row with the same fields as MConversation plus the latest MMessage, the
 * peer's MProfile and a selection flag.
 */
package com.cytavo.official.cache.im.model;

public class ConversationBean {
	public String conversationId;
	public int sidType;
	public int sidSubType;
	public int sid;
	public long time;
	public int setTop;
	public int shield;
	public int count;
	public MMessage message;
	public MProfile toUserInfo;
	public boolean isSelect;


	public ConversationBean() {
		super();
	}

}
