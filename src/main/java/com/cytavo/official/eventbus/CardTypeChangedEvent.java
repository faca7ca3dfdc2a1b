package com.cytavo.official.eventbus;

/**
 *
 *  名片样式改变
 *
 */
public class CardTypeChangedEvent {
}
