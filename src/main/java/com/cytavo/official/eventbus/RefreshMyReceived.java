package com.cytavo.official.eventbus;

// 有好友邀请之后或者接受之后刷新邀请回复
public class RefreshMyReceived {
}
