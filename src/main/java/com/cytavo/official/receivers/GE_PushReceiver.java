/*
 * Receives push broadcasts whose extras carry an integer "action" and forwards them to
 * PushManager2. A client id is reported with the channel label "getui". A byte payload is decoded
 * to a String and handed to handleMessage2. Broadcasts without extras, or with other action
 * values, are ignored.
 */
package com.cytavo.official.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.util.LogUtils;

/**
 * @Description: Gexin Push广播接收处理类
 */
public class GE_PushReceiver extends BroadcastReceiver {

    private Context context;

    public GE_PushReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;
        switch (bundle.getInt("action")) {
            // 获取 clientid
            case 10002:
                String cid = bundle.getString("clientid");
                LogUtils.d("PushConsts.GET_CLIENTID:" + cid);
                // A null or empty client id is not reported, so PushManager2 never gets a blank
                // registration.
                if (TextUtils.isEmpty(cid))
                    break;
                PushManager2.getInstance(context).onClientIdReceived(cid, "getui");
                break;
            // 获取透传数据
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    String data = null;
                    try {
                        // Decoded with the platform default charset. Any exception from decoding
                        // or handling goes to the crash log instead of escaping onReceive.
                        data = new String(payload);
                        LogUtils.d("PushConsts.GET_MSG_DATA:" + data);
                        PushManager2.getInstance(context).handleMessage2(data);
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
                break;
        }
    }

}
