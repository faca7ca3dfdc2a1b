/*
 * Base for HttpClient callbacks with empty hooks, so subclasses override only the events they
 * need; subclasses keep the loading, finished and failed flags themselves, and only loading has a
 * public setter.
 */
package com.cytavo.official.network;

import com.cytavo.official.protocol.NetworkException;

/**
 * {@link HttpClient} 请求的回调：开始、成功（响应 json）、网络错误、无网络、结束
 */
public abstract class HttpCallback {

	/** 请求进行中 / 已结束 / 已失败，由回调自己维护 */
	protected boolean loading, finished, failed;

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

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
