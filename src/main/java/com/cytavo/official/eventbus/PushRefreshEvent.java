/*
 * Holds two ints; the two-argument constructor copies id into mIndex and messageId into
 * mMessageIndex, while the empty one leaves both zero.
 */
package com.cytavo.official.eventbus;

/**
 * JPush push information
 */

/**
 * 极光push刷新新动态
 */
public class PushRefreshEvent {

    public int mIndex;

    public int mMessageIndex;

    public PushRefreshEvent() {

    }

    public PushRefreshEvent(int id, int messageId) {
        mIndex = id;
        mMessageIndex = messageId;
    }
}
