/*
 * Fieldless event; its arrival alone is the signal, with nothing else attached.
 */
package com.cytavo.official.eventbus;

public class ReminderChatRightEvent {
    // 被加入黑名单后聊天的时候提醒
    //推进室触发
}
