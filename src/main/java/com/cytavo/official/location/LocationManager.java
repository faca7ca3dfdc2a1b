/*
 * Obtains the device position through the Baidu LocationClient and stores it as text. A single
 * shared instance configures the client once: battery-saving mode, bd09ll coordinates and a
 * ten-minute scan span. requestLocation or startLocate starts the client. onReceiveLocation then
 * writes longitude and latitude into CytavoApp's static fields and stops the client, so each start
 * yields one fix.
 */
package com.cytavo.official.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytavo.official.CytavoApp;

public class LocationManager implements BDLocationListener{
	public LocationClient locationClient;
	private static LocationManager instance;

	public void requestLocation() {
		
		startLocate();
	}

	private LocationManager(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// 每10分钟一次
		option.setScanSpan(10*60*1000);
		locationClient.setLocOption(option);
	}

	/**
	 * The context from the first call is the one the client keeps; later calls return the same
	 * instance and ignore their argument.
	 */
	public static LocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager(context);
		}
		return instance;
	}

	public void startLocate() {
		locationClient.start();
	}

	public void stopLocate() {
		locationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		CytavoApp.longitudeText = String.valueOf(location.getLongitude());
		CytavoApp.latitudeText = String.valueOf(location.getLatitude());
		// 定位一次后立即停止定位
		stopLocate();
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
	}
	public void release(){
		locationClient.stop();
		locationClient.unRegisterLocationListener(this);
	}
}
