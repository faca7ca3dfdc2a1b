/*
 * Holds two shared Gson instances. toJson and parse use one that skips every field without
 * @Expose. toObj uses a default instance that maps every non-transient field, so the same class
 * can give different results through the two paths.
 */
package com.cytavo.official.cache.im.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 消息内容只序列化带 @Expose 的字段；toObj 用于普通 bean
 */
public class GsonUtils {

	private static final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return exposeGson.toJson(obj);
	}

	public static <T> T parse(String json, Class<T> clazz) {
		return exposeGson.fromJson(json, clazz);
	}

	public static <T> T toObj(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
