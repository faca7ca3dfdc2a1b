package com.cytavo.official.eventbus;

// 极光在线推送刷新applyback
public class RefreshOnlineApplyBackEvent {
}
