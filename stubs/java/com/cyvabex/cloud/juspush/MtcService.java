/*
 * Stand-in for the JusTalk cloud push service (com.cyvabex.cloud.juspush, not served): would keep the call
 * engine running; with no engine it stops at once.
 */
package com.cyvabex.cloud.juspush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MtcService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
