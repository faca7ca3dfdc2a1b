/*
 * Request fields shared by beans that extend this class. Each field copies the current CytavoApp
 * static when the bean is created, so later changes reach only beans created afterwards.
 */
package com.cytavo.official.bean;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.widget.swipemenu.SwipeMenuAdapter;

public class BaseBean extends SwipeMenuAdapter.BaseData {
	protected String _appId = "android";
	protected String _password = "android";
	protected String _deviceNumber = CytavoApp.deviceId;
	public String _t = CytavoApp.ticket;
	protected String _v = CytavoApp.appVersionName;
	protected int _identity = CytavoApp.identity;
	public String _market = CytavoApp.channel;
}
