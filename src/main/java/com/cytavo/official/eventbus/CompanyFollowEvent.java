/*
 * Event carrying one followed flag, which the no-argument constructor leaves at its default of
 * false.
 */
package com.cytavo.official.eventbus;

/**
 * 企业关注状态变更事件
 */
public class CompanyFollowEvent {
    public boolean followed;

    public CompanyFollowEvent() {
    }

    public CompanyFollowEvent(boolean followed) {
        this.followed = followed;

    }

}
