/*
 * Push channel for the Huawei HMS client. On first use, start builds one HuaweiApiClient with the
 * push API, then connects it unless a connection is already open or pending. Once connected,
 * normal messages are enabled and fetchToken requests a token asynchronously; the callback here
 * only logs the result. A suspended connection is reconnected, and a user-resolvable failure is
 * handed to resolveError on the main thread. stop must follow start, since the client exists only
 * after start has run.
 */
package com.cytavo.official.receivers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

public class HuaweiChannel extends PushChannel {
    public HuaweiChannel(String channelName) {
        super(channelName);
    }
    String tag = "huaweipush";
    HuaweiApiClient apiClient;
    /**
     * Context from the latest start call; the reconnect check and the error-resolution step both
     * read it.
     */
    Context appContext;
    public static final int RESOLVE_REQUEST_CODE = 1000;

    @Override
    protected void start(final Context context) {
        appContext = context;
        //建立连接
                if (apiClient == null) {
                    //创建HuaweiApiClient实例
                    apiClient = new HuaweiApiClient.Builder(context)
                            .addApi(HuaweiPush.PUSH_API)
                            .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected() {
                                    Log.i(tag, "HuaweiApiClient " + "连接成功");
                                    // Normal messages are enabled on every successful connection,
                                    // before the token is requested.
                                    HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(apiClient, true);
                                    fetchToken();
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    if (appContext != null) {
                                        apiClient.connect();
                                    }
                                    Log.i(tag, "HuaweiApiClient " + "连接断开");
                                }

                            })
                            .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(ConnectionResult connectionResult) {
                                    Log.i(tag, "HuaweiApiClient" + "连接失败，错误码：" + connectionResult.getErrorCode());
                                    if (HuaweiApiAvailability.getInstance().
                                            isUserResolvableError(connectionResult.getErrorCode())) {
                                        // The code is copied into a final local so the main-thread
                                        // Runnable can use it.
                                        final int errorcode = connectionResult.getErrorCode();
                                        // resolveError shows UI, so it is posted to the main
                                        // looper; it casts appContext, the context given to start,
                                        // to Activity.
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //这里注意要在调用HuaweiApiClient的对应Activity中处理resolveError的结果
                                                // onActivityResult会被调用，requestCode就是第三个参数
                                                HuaweiApiAvailability.getInstance().resolveError((Activity) appContext, errorcode, RESOLVE_REQUEST_CODE);
                                            }
                                        });
                                    }
                                }
                            })
                            .build();
                }
                // Skipping connect while a connection is pending or open avoids a second connect
                // when start is called again.
                if (!apiClient.isConnecting() && !apiClient.isConnected()) {
                    apiClient.connect();
                }
    }

    @Override
    protected void stop(Context context) {
        // Requires an earlier start, since apiClient is created only there.
        apiClient.disconnect();
    }


    private void fetchToken() {

        // 当 HuaweiApiClient 连接成功后，获取 Token
        if (apiClient.isConnected()) {
            Log.i(tag, "异步接口获取push token");
            HuaweiPush.HuaweiPushApi.getToken(apiClient).setResultCallback(new ResultCallback<TokenResult>() {

                @Override
                public void onResult(TokenResult result) {
                    // The token is only logged here and is not passed on.
                    Log.i(tag, result.toString() + "异步接口获取push token 成功" + result.getTokenRes().getToken());
                }
            });
        } else {
            // 如果 HuaweiApiClient 未连接，则无法发送获取 Token 的请求，先重新连接
            Log.i(tag, "获取token失败，原因：HuaweiApiClient未连接");
            // Reconnecting leads to onConnected again, which calls fetchToken once the connection
            // is up.
            apiClient.connect();
            return;
        }
    }
}
