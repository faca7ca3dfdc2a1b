/*
 * Push channel that starts the Getui SDK by initializing its PushManager with the application
 * context and GeTuiPushService, and stops it through the same singleton's stopService.
 */
package com.cytavo.official.receivers;

import android.content.Context;

import com.cytavo.official.service.GeTuiPushService;
import com.igexin.sdk.PushManager;

public class GeTuiChannel extends PushChannel{
    public GeTuiChannel(String channelName) {
        super(channelName);
    }

    @Override
    protected void start(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext(), GeTuiPushService.class);
    }

    @Override
    protected void stop(Context context) {
        PushManager.getInstance().stopService(context);
    }
}
