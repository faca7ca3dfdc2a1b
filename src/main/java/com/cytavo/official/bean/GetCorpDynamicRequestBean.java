/*
 * Request identifying one company and the version to fetch its dynamics against.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class GetCorpDynamicRequestBean extends NewBaseRequestBean {
	/**
	 * 更新时间 拉去最新的 version
	 */
	public int version;
	/**
	 * 公司id
	 */
	public int corpId;
}
