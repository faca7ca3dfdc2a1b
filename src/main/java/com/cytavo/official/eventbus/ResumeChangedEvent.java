package com.cytavo.official.eventbus;

/**
 * p class for {@link org.greenrobot.eventbus.EventBus}
 * 用于简历页面的提示框信息更新
 */
public class ResumeChangedEvent {
}
