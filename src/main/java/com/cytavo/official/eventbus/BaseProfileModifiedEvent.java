package com.cytavo.official.eventbus;

/**
 * p class for {@link org.greenrobot.eventbus.EventBus}
 * 用于基本信息的修改事件
 */
public class BaseProfileModifiedEvent {
}
