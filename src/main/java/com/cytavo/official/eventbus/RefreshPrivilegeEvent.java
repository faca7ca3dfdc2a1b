package com.cytavo.official.eventbus;

//购买接口之后刷新会员service
public class RefreshPrivilegeEvent {
}
