/*
 * Checked exception for a failed request, built from a message, from a cause, or from a status
 * code, which becomes the message "HTTP status N".
 */
package com.cytavo.official.protocol;

/**
 * 网络请求失败：连接错误、HTTP 状态码错误或读取失败
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}

	public NetworkException(int statusCode) {
		super("HTTP status " + statusCode);
	}
}
