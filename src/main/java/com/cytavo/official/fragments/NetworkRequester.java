/*
 * Static entry point for sending requests: request, post and postRequest are aliases of
 * sendRequest, which hands the URL, params, response type, requester and options to post2 on the
 * application's shared requestQueue. Nothing is returned to the caller.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestOptions;

/**
 * 页面发请求的入口：POST到应用的请求队列，结果按requester的类通过EventBus返回
 */
public class NetworkRequester {

	public static <T> void sendRequest(String url, CommonParams params, Class<T> responseClass, Object requester,
			RequestOptions options) {
		CytavoApp.getInstance().requestQueue.post2(url, params, responseClass, requester, options);
	}

	public static <T> void request(String url, CommonParams params, Class<T> responseClass, Object requester,
			RequestOptions options) {
		sendRequest(url, params, responseClass, requester, options);
	}

	public static <T> void post(String url, CommonParams params, Class<T> responseClass, Object requester,
			RequestOptions options) {
		sendRequest(url, params, responseClass, requester, options);
	}

	public static <T> void postRequest(String url, CommonParams params, Class<T> responseClass, Object requester,
			RequestOptions options) {
		sendRequest(url, params, responseClass, requester, options);
	}
}
