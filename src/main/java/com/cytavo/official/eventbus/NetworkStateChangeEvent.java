package com.cytavo.official.eventbus;

/**
 * 网络状态改变
 */
public class NetworkStateChangeEvent {
}
