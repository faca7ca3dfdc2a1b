package com.cytavo.official.eventbus;

/**
 * 改变聊天布局大小，实现推进室布局
 */
public class ResizeChatLayoutEvent {
}
