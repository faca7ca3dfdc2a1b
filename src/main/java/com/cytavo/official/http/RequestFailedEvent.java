/*
 * Event carrying the RequestConfig of a failed request.
 */
package com.cytavo.official.http;

/**
 * 请求失败事件
 */
public class RequestFailedEvent {
	public RequestConfig requestParams;

	public RequestFailedEvent(RequestConfig requestParams) {
		this.requestParams = requestParams;
	}
}
