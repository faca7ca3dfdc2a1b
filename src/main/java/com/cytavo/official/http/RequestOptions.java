/*
 * Per-request switches read by RequestManager: the two toast flags together gate the no-network
 * toast, and a non-null type switches doRequest to JSON-array parsing.
 */
package com.cytavo.official.http;

import com.cytavo.official.cache.im.model.MMessage;

import java.lang.reflect.Type;

/**
 * 请求的一些选项
 */
public final class RequestOptions {
	/**
	 * 请求完成后，如果遇到错误，是否要弹出错误提示
	 */
	public boolean toastOnError = true;

	/**
	 * 请求完成后，如果遇到网络错误，是否要弹出错误提示
	 */
	public boolean toastOnNoNet = true;
	
	/**
	 * 返回值的类型，目前该值仅用于返回值为json数组时
	 */
	public Type type;
	
	public String name;
	
	public MMessage message;
	
	/**
	 * 发送类型
	 */
	public int sendType;

	public Object tag;
	
	public int method;

	public RequestOptions() {

	}

	/**
	 * Sets only toastOnError; toastOnNoNet keeps its default of true, and the toast needs both
	 * flags.
	 */
	public RequestOptions(boolean toastOnError) {
		this.toastOnError = toastOnError;
	}
	
}
