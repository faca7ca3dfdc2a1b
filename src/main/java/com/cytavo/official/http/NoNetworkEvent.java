/*
 * Event carrying the RequestParams of a request made without a network.
 */
package com.cytavo.official.http;

/**
 * 无网络事件
 */
public class NoNetworkEvent {
	public RequestParams requestParams;
}
