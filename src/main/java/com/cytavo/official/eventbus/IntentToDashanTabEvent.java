package com.cytavo.official.eventbus;

// 好友邀请推荐时，跳转到转到piazza 大神这栏的type
public class IntentToDashanTabEvent {
}
