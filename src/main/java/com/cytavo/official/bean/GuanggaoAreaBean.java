/*
 * Paged ad list response, where Data gives the ads and whether this page is the last.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class GuanggaoAreaBean extends BaseResponse {
	public Data data;
	public String result;

	public class Data {
		/**
		 * 是否是最后一页
		 */
		public boolean isLastPage;
		/**
		 * 广告列表
		 */
		public List<SimpleGuanggaoBean> partitionContents;
	}
}
