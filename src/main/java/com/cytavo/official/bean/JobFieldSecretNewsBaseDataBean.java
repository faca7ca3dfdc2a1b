/*
 * Holds a raw JsonObject t and an int type. getContent turns t into a typed object through
 * GsonUtils and keeps that first result in objContent for later calls.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;

/**
 * 解析一个泛型,把泛型解析放进来,防止每次都重复解析
 */
public class JobFieldSecretNewsBaseDataBean {
	private Object objContent;
	private JsonObject t;
	private int type;

	// 首次调用时解析并缓存结果
	public <T> T getContent(Class<T> clazz) {

		// t must be set before the first call because t.toString() is read. clazz only matters on
		// that first parse; later calls return the cached object whatever class is passed.
		if (objContent == null)

			objContent = GsonUtils.toObj(t.toString(), clazz);

		return (T) objContent;
	}

	public JsonObject getT() {
		return t;
	}

	public int getType() {
		return type;
	}

	public void setT(JsonObject t) {
		this.t = t;
	}

	public void setType(int type) {
		this.type = type;
	}

}
