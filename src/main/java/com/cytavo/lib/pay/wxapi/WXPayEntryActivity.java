/*
 * Activity that receives results from the WeChat open SDK and relays payment outcomes through the
 * default EventBus. onCreate reads the app id from the manifest meta-data entry WX_APP_ID, creates
 * the API object and feeds it the launching intent; onNewIntent does the same for intents
 * delivered to a running instance. The SDK then calls onResp, which posts a WxPayResultEvent for
 * responses of type 5 and closes the activity after every response.
 */
package com.cytavo.lib.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cytavo.official.pay.WxPayResultEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI wxApi;

    /**
     * Returns the named string from the application's manifest meta-data, or null when the package
     * lookup fails.
     */
    private String getMetaDataValue(String name) {
        Object value = null;
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;

        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(name);
            Log.d("WXPayEntryActivity", "getMetaData:" + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) value;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, getMetaDataValue("WX_APP_ID"));
        wxApi.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent so later reads see it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    // 微信返回的响应将回调到onResp方法
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG,
                "onPayFinish, errCode = " + resp.errCode
                        + ",errStr = " + resp.errStr + ",transaction="
                        + resp.transaction + ",openId=" + resp.openId);
        // Only type 5 responses are forwarded, copying just errCode and errStr; any other type is
        // logged and dropped.
        if (resp.getType() == 5) {
            WxPayResultEvent result = new WxPayResultEvent();
            result.errCode = resp.errCode;
            result.errStr = resp.errStr;
            EventBus.getDefault().post(result);
        }

        finish();

    }
}
