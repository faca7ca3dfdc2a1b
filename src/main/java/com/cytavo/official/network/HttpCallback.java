package com.cytavo.official.network;

import com.cytavo.official.protocol.NetworkException;

/**
 * {@link HttpClient} 请求的回调：开始、成功（响应 json）、网络错误、无网络、结束
 */
public abstract class HttpCallback {

	public void onStart() {
	}

	public void onSuccess(String response) {
	}

	public void onError(NetworkException error) {
	}

	public void onNoNetwork() {
	}

	public void onFinish() {
	}
}
