/*
 * On each broadcast, registers a PhoneStateListener for call-state changes. When the phone goes
 * off-hook, by dialing or answering a call, all video calls are ended through VideoCallManager.
 */
package com.cytavo.official.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cytavo.official.VideoCallManager;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // Only the off-hook state acts; ringing and idle just reach the base handler.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //电话摘机（拨号或接听）时
                        VideoCallManager.hangUpAll();
                        break;

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

}
