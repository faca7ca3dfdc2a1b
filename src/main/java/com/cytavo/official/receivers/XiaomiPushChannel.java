/*
 * Push channel used by PushManager2 for Xiaomi builds: start delegates to
 * MiPushReceiver.startMipush with the app id and key, and stop to stopMipush.
 */
package com.cytavo.official.receivers;

import android.content.Context;

public class XiaomiPushChannel extends PushChannel{

	public XiaomiPushChannel(String channelName) {
		super(channelName);
	}

	@Override
	protected void start(Context context) {
		MiPushReceiver.startMipush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
	}

	@Override
	protected void stop(Context context) {
		MiPushReceiver.stopMipush(context);
	}
}
