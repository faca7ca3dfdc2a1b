/*
 * Response whose data holds a paramJson object along with a url, a msg and an integer type.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.http.BaseResponse;
import com.google.gson.JsonObject;

/**
 * 超链接返回类型
 */
public class SanResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public JsonObject paramJson;
		public String url;
		public String msg;
		public int type;
	}

	/**
	 * Returns null when paramJson is null, without calling GsonUtils. Otherwise it passes the JSON
	 * text and clz to GsonUtils.toObj. data itself must be non-null, or the first check throws a
	 * NullPointerException.
	 */
	public <T> T getContent(Class<T> clz) {
		if (data.paramJson == null) {
			return null;
		}
		return GsonUtils.toObj(data.paramJson.toString(), clz);
	}
}
