/*
 * Mutable holder for one request's URL, method, poster class, options and body.
 */
package com.cytavo.official.http;

/**
 * HttpExecutor 请求的参数
 */
public class RequestParams {
	public String url;
	public int method;
	public Class<?> posterClass;
	public ConfigOption configOption;
	public Object requestBean;
}
