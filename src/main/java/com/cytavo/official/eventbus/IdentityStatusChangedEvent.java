package com.cytavo.official.eventbus;

/**
 * 职业身份改变
 */
public class IdentityStatusChangedEvent {

}
