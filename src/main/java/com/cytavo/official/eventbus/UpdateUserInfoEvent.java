package com.cytavo.official.eventbus;

/**
 * 用户资料已更新，需刷新“我”页面
 */
public class UpdateUserInfoEvent {
}
