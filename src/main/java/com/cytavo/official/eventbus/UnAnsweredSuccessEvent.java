/*
 * Carries a single int questionId, zero until the sender sets it.
 */
package com.cytavo.official.eventbus;

/**
 * 回复问题，将钱包更新后的信息放到Event中
 */

public class UnAnsweredSuccessEvent {
    public int questionId;
}
