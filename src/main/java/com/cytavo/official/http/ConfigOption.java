/*
 * Carries per-request options as public mutable fields. Error tips and response wrapping default
 * to on, and callers fill in the rest.
 */
package com.cytavo.official.http;

import com.cytavo.official.cache.im.model.MMessage;

import java.lang.reflect.Type;

/**
 * 一些请求相关配置项
 * 
 */
public final class ConfigOption {

	// 是否显示统一的错误提示，默认为true。
	public boolean showErrorTip = true;

	// 是否需要对响应结果进行封装，默认为true。
	public boolean needResponse = true;

	// 用于请求返回的结果，做对应的类型解析。
	public Type type;

	// 请求URL对应API中的ID
	public int id;
	
	
	/** 上传类型 */
	public int uploadType;

	/** 请求参数对象 */
	public Object requestBean;
	public MMessage imMessage;
}
