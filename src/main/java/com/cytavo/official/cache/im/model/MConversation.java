/*
 * A serializable conversation record: its ID, session type, subtype and session ID, a long time
 * value, setTop and shield values and a count.
 */
package com.cytavo.official.cache.im.model;

import java.io.Serializable;

public class MConversation implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String conversationId;
	public int sidType;
	public int sidSubType;
	public int sid;
	public long time;
	public int setTop;

	public int shield;
	public int count;

}
