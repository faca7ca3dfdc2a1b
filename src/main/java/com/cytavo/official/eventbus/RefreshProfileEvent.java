package com.cytavo.official.eventbus;

// 从编辑页面过来刷新
public class RefreshProfileEvent {
}
