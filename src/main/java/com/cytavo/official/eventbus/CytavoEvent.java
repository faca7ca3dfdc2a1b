package com.cytavo.official.eventbus;

/**
 * 广播用到做事件分发的类
 */
public class CytavoEvent {
}
