/*
 * Holds common request fields that Gson serializes with these names as JSON keys. Each value is
 * also signed, and the CytavoApp values are copied when the bean is created.
 */
package com.cytavo.official.http;

import com.cytavo.official.CytavoApp;

public class NewBaseRequestBean {
	/**
	 * 证书
	 */
	public String _appId = "android";
	
	public String _password = "android";
	
	/**
	 * 设备号
	 */
	public String _deviceNumber = CytavoApp.deviceId;

	/**
	 * 当前时间
	 */
	public String _t = CytavoApp.ticket;

	/**
	 * 当前版本
	 */
	public String _v = CytavoApp.appVersionName;

	/**
	 * 当前身份
	 */
	public int _identity = CytavoApp.identity;

	/**
	 * 渠道
	 */
	public String _market = CytavoApp.channel;
}
