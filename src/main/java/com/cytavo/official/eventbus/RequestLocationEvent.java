package com.cytavo.official.eventbus;

/**
 * 需要定位的请求都发送此事件
 */
public class RequestLocationEvent {
}
