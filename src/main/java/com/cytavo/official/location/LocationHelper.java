/*
 * Wraps a single Baidu LocationClient for one-off location fixes. startLocating starts the client.
 * onReceiveLocation copies the result into static fields of CytavoApp, may start
 * LbsIntentServiceTranslation once with the coordinates, posts a BDLocationReceivedEvent and stops
 * the client, so each start gives one fix. release stops and unregisters the client and drops the
 * singleton, so the next getInstance builds a new client.
 */
package com.cytavo.official.location;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.service.LbsIntentServiceTranslation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度定位服务助手类
 */
public class LocationHelper implements BDLocationListener {

	public LocationClient locationClient = null;

	private static LocationHelper instance = null;
	private Context appContext = null;
	// 标记LbsIntentServiceTranslation是否已经启动
	private boolean locationServiceStarted = false;

	private LocationHelper(Context context) {
		appContext = context;

		locationClient = new LocationClient(appContext);
		locationClient.registerLocationListener(this); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Request interval in ms (600000 is 10 minutes). The client is stopped after each fix,
		// though.
		option.setScanSpan(600000);
		locationClient.setLocOption(option);
	}

	public void release() {
		locationClient.stop();
		locationClient.unRegisterLocationListener(this);
		// Without this, getInstance would keep returning the released helper.
		instance = null;
	}

	public void requestLocation() {
		startLocating();
	}

	public void startLocating() {
		locationClient.start();
	}

	public void stopLocating() {
		locationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		if (location == null) {
			stopLocating();
			return;
		}

		// The text fields always take the new values, even 0. The numeric fields below keep their
		// old value when a coordinate is exactly 0.0.
		CytavoApp.longitudeText = String.valueOf(location.getLongitude());
		CytavoApp.latitudeText = String.valueOf(location.getLatitude());

		if (location.getLatitude() != 0.0)
			CytavoApp.latitude = location.getLatitude();
		if (location.getLongitude() != 0.0)
			CytavoApp.longitude = location.getLongitude();

		// The flag is set only after the service starts. If the process name does not match or a
		// coordinate is 0, the next fix tries again.
		if (!locationServiceStarted) {
			// 获取当前进程名
			String pName = getRunningProcessName(appContext);
			// 只在主进程中启动定位服务
			if (!TextUtils.isEmpty(pName)
					&& pName.equals("com.cytavo.official")) {
				// Compares against the fixed process name in the code; other processes of the app
				// never start the service.
				if (location.getLongitude() != 0
						&& location.getLatitude() != 0) {
					Intent service = new Intent(appContext,
							LbsIntentServiceTranslation.class);
					service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle data = new Bundle();
					data.putDouble("Latitude", location.getLatitude());
					data.putDouble("Longitude", location.getLongitude());
					service.putExtras(data);
					appContext.startService(service);
					locationServiceStarted = true;
				}
			}
		}

		CytavoApp.address = location.getStreet();
		CytavoApp.city = trimCitySuffix(location.getCity());
		EventBus.getDefault().post(new BDLocationReceivedEvent(location));
		// Stopping here makes each startLocating call deliver one fix.
		stopLocating();
	}

	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}

		return instance;
	}

	/**
	 * Finds this process's name by matching its pid among the running app processes; returns null
	 * if no entry matches.
	 */
	private String getRunningProcessName(Context c) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : pids) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Drops one trailing 市 character, for example "X市" becomes "X". null becomes "", and other
	 * strings are unchanged.
	 */
	private String trimCitySuffix(String city) {
		if (city != null && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city != null ? city : "";
	}

}
