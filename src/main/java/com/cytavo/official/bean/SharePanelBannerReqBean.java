/*
 * Request for the share panel banner, identified by an int type from the TYPE_ constants (0 to 5)
 * and a string id; the only constructor requires both.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 分享面板的BannerBean
 */
public class SharePanelBannerReqBean extends CommonParams {
	public static final int TYPE_DETAIL = 0;
	public static final int TYPE_PROFILE = 1;
	public static final int TYPE_COMPANY = 2;
	public static final int TYPE_CAMPUS = 3;
	public static final int TYPE_SESSION = 4;
	public static final int TYPE_HR = 5;

	/**
	 * Meant to hold one of the TYPE_ constants, but any int is accepted and sent as is.
	 */
	public int type;
	public String id;

	public SharePanelBannerReqBean(int type, String id) {
		this.type = type;
		this.id = id;
	}
}
