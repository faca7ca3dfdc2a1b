/*
 * Receives the HTTP outcome for a CloudCenterImpl request: failures become status -3 for network
 * errors or 1 otherwise, and a successful body is stored and then parsed on the main thread,
 * posted there when it arrives on another thread.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * 网络请求结果回调
 *
 */
class CloudResultCallback extends HttpClient.ProtoResultCallback {
	final CloudCenterImpl cloudCenter;

	CloudResultCallback(CloudCenterImpl cloudCenter) {
		this.cloudCenter = cloudCenter;
	}

	@Override
	public void onFailed(HttpClient.HttpStateError state) {
		if (state == HttpClient.HttpStateError.NETWORK_ERROR) {
			cloudCenter.notifyStatus(-3);
		} else {
			cloudCenter.notifyStatus(1);
		}
	}

	@Override
	public void onSuccess(String response) {
		cloudCenter.lastResponse = response;
		if (cloudCenter.isMainThread()) {
			cloudCenter.handleResponse(response);
		} else {
			cloudCenter.mainHandler.post(new ResultPostRunnable(this, response));
		}
	}
}
