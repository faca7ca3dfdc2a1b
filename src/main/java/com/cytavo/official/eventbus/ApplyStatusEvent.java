/*
 * Data holder that pairs a jid string with an integer status.
 */
package com.cytavo.official.eventbus;

public class ApplyStatusEvent {

	public ApplyStatusEvent(String jid, int status) {
		this.jid = jid;
		this.status = status;
	}

	public String jid;

	public int status;
}
