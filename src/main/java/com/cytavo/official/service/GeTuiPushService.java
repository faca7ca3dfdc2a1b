/*
 * Service with no work of its own. START_STICKY asks the system to recreate it after it is killed,
 * and onBind returning null refuses binding.
 */
package com.cytavo.official.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推SDK运行所在的服务（PushManager.initialize时交给个推SDK）；消息由GE_PushReceiver接收
 */
public class GeTuiPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
