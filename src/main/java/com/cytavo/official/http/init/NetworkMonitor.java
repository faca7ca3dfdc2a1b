/*
 * Measures network latency and DNS results and reports them to the monitoring URL. probeNetwork
 * queues a PingTask on a single-thread executor. That task sends a GET to BASE_URL/ping through a
 * new Volley queue, and the callback receives the response's network time, or 0 on error. For a
 * non-zero time the callback submits domainResolver to the same executor and waits for the host
 * list. It then posts both values in a MoniterNetRequestBean and ignores the reply. One instance
 * is shared through getInstance.
 */
package com.cytavo.official.http.init;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.bean.MoniterNetRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 网络性能数据采集类，解析域名，采集响应速度
 */
public class NetworkMonitor {

    /**
     * Created on the first getInstance call; the context from that call is used for all later
     * probes.
     */
    private static NetworkMonitor instance;

    private Context context;
    /**
     * Runs the ping task and the domain resolution one at a time, in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    //需要解析的域名
    private static final String[] DOMAINS = {"app.jobsite.example","www.jobsite.example","company.jobsite.example","job.jobsite.example","assets.jobimg.example", "static.jobimg.example","special.jobsite.example","f1.jobimg.example"};
    /**
     * Receives the measured time in milliseconds; 0 means the ping failed.
     */
    private interface DelayCallback{
        void onDelay(long dlTime);
    }
    private NetworkMonitor(Context context){
        this.context = context;
    }

    public void probeNetwork(){
        try {
            executor.execute(new PingTask(new DelayCallback() {
                @Override
                public void onDelay(long dlTime) {
                    // Skips reporting when the ping failed or reported no network time.
                    if(dlTime == 0){
                        return;
                    }
                    //同步获取域名ip
                    Future<String> future = executor.submit(domainResolver);
                    String domains = "";
                    try {
                        // If resolution throws or is interrupted, domains stays empty and the
                        // report is still sent.
                        domains = future.get();
                    }catch(Exception e){}

                    //上报性能数据
                    RequestOptions options = new RequestOptions();
                    options.toastOnError = false;

                    MoniterNetRequestBean bean = new MoniterNetRequestBean();
                    bean.dlTime = dlTime;
                    bean.domain = domains;
                    // Both callbacks are empty, so the outcome of the report is not acted on.
                    RequestManager.getInstance().post(ApiUrls.monitorUrl, bean, BaseResponse.class, options, context, new ResponseHandler<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            //do nothing
                        }
                        @Override
                        public void onFailed(String msg) {
                            //do nothing
                        }
                    });

                }
            }));
        }catch(Exception e){}
    }

    /**
     * Sends one ping request; it does not time anything itself but relies on Volley's
     * networkTimeMs.
     */
    class PingTask implements Runnable{

        DelayCallback callback;
        public PingTask(DelayCallback callback){
            this.callback = callback;
        }
        @Override
        public void run() {
            Request<String> request = new Request<String>(Request.Method.GET, ApiUrls.BASE_URL + "/ping",new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error reports 0, which the callback treats as no measurement.
                    if(callback != null){
                        callback.onDelay(0);
                    }
                }
            }) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String stringResult;
                    try {
                        stringResult = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        // An unknown charset falls back to the platform default decoding.
                        stringResult = new String(response.data);
                    }
                    if(callback != null){
                        // The measurement is delivered here, during parsing on the network thread,
                        // so deliverResponse below has nothing left to do.
                        callback.onDelay(response == null ? 0 : response.networkTimeMs);
                    }
                    return Response.success(stringResult,
                            HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                protected void deliverResponse(String response) {
                    //do nothing
                }

            };

            // Each probe builds and starts its own request queue backed by HttpURLConnection.
            RequestQueue queue = Volley.newRequestQueue(context,new HurlStack());
            queue.add(request);
        }
    }



    Callable<String> domainResolver = new Callable<String>() {
        @Override
        public String call() throws Exception {
            StringBuilder sb = new StringBuilder();
            for (String domain : DOMAINS) {
                InetAddress[] addresses = null;
                try {
                    addresses = InetAddress.getAllByName(domain);
                }catch(UnknownHostException e){
                }
                sb.append(domain).append(":");
                if(addresses != null && addresses.length > 0){
                    for (InetAddress address : addresses) {
                        if (address != null){
                            if(address.getHostAddress() != null){
                                sb.append(address.getHostAddress());
                            }
                        }
                        sb.append(",");
                    }
                    // Removes the comma added after the last address.
                    sb.deleteCharAt(sb.lastIndexOf(","));
                }else{
                    sb.append("-");
                }
                sb.append(";");

            }
            return sb.toString();
        }
    };

    /**
     * Creates the single instance lazily; contexts passed on later calls are ignored.
     */
    public static NetworkMonitor getInstance(Context context){
        if(instance == null){
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

}
