package com.cytavo.official.eventbus;

// 添加好友成功之后通知触发服务器上更新myask
public class RefreshMyAskEvent {
}
