/*
 * Requests the share-panel banner for a given type and id by posting a request bean to the banner
 * endpoint with error toasts turned off. The response is parsed as SharePanelBannerResBean and
 * passed to the caller's handler.
 */
package com.cytavo.official.analytics;

import android.content.Context;

import com.cytavo.official.bean.SharePanelBannerReqBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

public class SharePanelBannerFetcher {
	/**
	 * 获取推片内容
	 */
	public void fetchSharePanelBanner(Context context, int type, String id,
			ResponseHandler<SharePanelBannerResBean> handler) {
		// 初始化请求体封装类
		SharePanelBannerReqBean requestBean = new SharePanelBannerReqBean(type,
				id);

		RequestOptions requestOptions = new RequestOptions();
		requestOptions.toastOnError = false;
		// 发送请求的同时，传递response数据实体Class，以返回对应类型的数据
		RequestManager.getInstance().post(ApiUrls.SHARE_PANEL_BANNER, requestBean,
				SharePanelBannerResBean.class, requestOptions, context, handler);
	}
}
