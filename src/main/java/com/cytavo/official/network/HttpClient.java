/*
 * Process-wide client that hands each call to NetworkManager and wraps the HttpCallback in a
 * CallbackListener. That listener turns send, result, failure, no-network and done notices into
 * the callback's hooks. The first context passed to getInstance fixes the NetworkManager, and
 * later contexts are ignored.
 */
package com.cytavo.official.network;

import android.content.Context;

import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 以 json 字符串请求接口，结果交给 {@link HttpCallback}（经由 {@link NetworkManager}）
 */
public class HttpClient {

	private static HttpClient instance;

	private final NetworkManager networkManager;

	private HttpClient(Context context) {
		networkManager = NetworkManager.getInstance(context);
	}

	/**
	 * Synchronized so two threads cannot both create the instance.
	 */
	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient(context);
		}
		return instance;
	}

	public void post(String url, String json, HttpCallback callback) {
		networkManager.requestSimple(url, json, new CallbackListener(callback));
	}

	/**
	 * Same as the two-argument post, but through sendRequest with the extra params string.
	 */
	public void post(String url, String json, String params, HttpCallback callback) {
		networkManager.sendRequest(url, json, params, new CallbackListener(callback));
	}

	/** 上传文件（表单项 "file"）及其他参数 */
	public void upload(String url, List<NameValuePair> params, String filePath, HttpCallback callback) {
		networkManager.uploadFile(url, params, filePath, new CallbackListener(callback));
	}

	/** 把 ResultListener 的通知转给 HttpCallback */
	private static class CallbackListener implements ResultListener {
		private final HttpCallback callback;

		CallbackListener(HttpCallback callback) {
			this.callback = callback;
		}

		// 请求已发出
		@Override
		public void onSend() {
			callback.onStart();
		}

		// 请求已结束
		@Override
		public void onDone() {
			callback.onFinish();
		}

		@Override
		public void onFailure(NetworkException exception) {
			callback.onError(exception);
		}

		// 无网络
		@Override
		public void onNoNetwork() {
			// This listener follows onNoNetwork with onFinish itself, so a callback sees a finish
			// right after a no-network notice.
			callback.onNoNetwork();
			callback.onFinish();
		}

		@Override
		public void onResult(String string) {
			callback.onSuccess(string);
		}
	}
}
