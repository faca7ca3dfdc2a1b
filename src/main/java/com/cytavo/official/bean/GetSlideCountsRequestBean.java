/*
 * Request for side-menu counts; types lists the wanted count types as one comma-separated string,
 * for example "1,3".
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 侧边栏计数请求
 */
public class GetSlideCountsRequestBean extends CommonParams {

	/** 需要获取的类型，逗号分隔 */
	private String types;

	public void setTypes(String types) {
		this.types = types;
	}
}
