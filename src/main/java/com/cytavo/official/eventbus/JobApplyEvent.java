/*
 * Event naming a job by jid with an applied flag; the one-argument constructor leaves hasApplied
 * false.
 */
package com.cytavo.official.eventbus;

/**
 *
 * 申请职位成功
 *
 */
public class JobApplyEvent {
    public String jid;
    public boolean hasApplied;

    public JobApplyEvent(String jid) {
        this.jid = jid;
    }

    public JobApplyEvent(String jid, boolean hasApplied) {
        this.jid = jid;
        this.hasApplied = hasApplied;
    }
}
