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
	public String _deviceNumber = CytavoApp.mImei;

	/**
	 * 当前时间
	 */
	public String _t = CytavoApp.mT;

	/**
	 * 当前版本
	 */
	public String _v = CytavoApp.mVersion;

	/**
	 * 当前身份
	 */
	public int _identity = CytavoApp.mIndenty;

	/**
	 * 渠道
	 */
	public String _market = CytavoApp.mChannel;
}
