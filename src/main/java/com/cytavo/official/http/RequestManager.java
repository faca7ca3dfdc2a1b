/*
 * Central HTTP client that builds Volley requests, sends them on one of two queues, and routes the
 * results back to callers. doRequest, behind get and post, checks connectivity and signs the
 * parameters. It then parses the reply into a typed object, or into a list wrapped in
 * NewResponseListBean when RequestOptions.type is set. Failures go to HttpErrorReporter and
 * EventTracker, and the ResponseHandler receives start, success, error and finish messages. The
 * deprecated paths hand raw strings to a ResultListener and run onResult on a cached thread pool,
 * while uploads use formQueue with its multipart stack; both queues and a weak per-Context request
 * list belong to the lazily created singleton.
 */
package com.cytavo.official.http;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.SendHttpErrorBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.init.HttpErrorReporter;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.Encode;
import com.cytavo.official.http.ErrorActivityStarter;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 请求管理类，单例模式
 * 
 */
public class RequestManager {
    /**
     * Queue for the JSON and string requests; it also receives the cache-clearing request during
     * construction.
     */
    private com.android.volley.RequestQueue                              requestQueue;
    /**
     * Separate queue built on MultiPartStack; both upload methods send their requests here rather
     * than through requestQueue.
     */
    private com.android.volley.RequestQueue                              formQueue;
    /**
     * Set on the first getInstance call, with no locking.
     */
    public static RequestManager                              instance;
    /**
     * The application instance given by getInstance; even methods that take a caller Context use
     * this one for connectivity checks, resources, broadcasts, error reports and signing.
     */
    private Context                                           context;

    /**
     * Maps each caller Context to weak references to the requests it issued. WeakHashMap keys let
     * an unreferenced Context drop its entry, and weak values let completed requests be collected.
     * Only doRequest and requestWithCallback add to it; uploads are not recorded.
     */
    private final Map<Context, List<WeakReference<Request<?>>>> requestsByContext;


    /**
     * A cached pool creates a thread per concurrent task and reuses idle threads; it runs
     * ResultListener.onResult off the delivery thread.
     */
    private ExecutorService                                   executor;// 用于解析json数据的线程池

    @SuppressWarnings("deprecation")
	private RequestManager(final Context context) {
        this.context = context;

        requestQueue = Volley.newRequestQueue(context);
        formQueue = Volley.newRequestQueue(context, new com.android.volley.toolbox.MultiPartStack());
        requestsByContext = new WeakHashMap<Context, List<WeakReference<Request<?>>>> ();
        executor = Executors.newCachedThreadPool();

        // 设置缓存目录
        File dir = new File(context.getCacheDir(), "volley");
        com.android.volley.toolbox.DiskBasedCache diskCache = new com.android.volley.toolbox.DiskBasedCache( dir );
        com.android.volley.toolbox.ClearCacheRequest network = new com.android.volley.toolbox.ClearCacheRequest( diskCache, null );
        requestQueue.add( network );
    }

    /**
     * Builds the singleton with the application instance on the first call; later calls return the
     * same object.
     */
    public static RequestManager getInstance() {
        if( instance == null ) {
            instance = new RequestManager(CytavoApp.getInstance());
        }

        return instance;
    }
    
    /**
     * Used to guard the no-network toasts, so they are shown only when running on the main Looper.
     */
    private boolean isMainThread() {
		try {
			return (Looper.getMainLooper() == Looper.myLooper());
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
    
    /**
     * The get and post overloads differ only in the method code passed to doRequest (0 for GET and
     * 1 for POST, matching Volley's Request.Method values) and in whether a tag is attached.
     */
    public <T> void get(String url, CommonParams commonParams, Class<T> responseClass, RequestOptions option,
            Context context, ResponseHandler<T> callback) {
        doRequest(null, 0, url, commonParams, responseClass, option, context, callback);
    }
    
    public <T> void post(String url, CommonParams commonParams, Class<T> responseClass, RequestOptions option,
            Context context, ResponseHandler<T> callback) {
        doRequest(null, 1, url, commonParams, responseClass, option, context, callback);
    }

    public <T> void get(Object tag, String url, CommonParams commonParams, Class<T> responseClass, RequestOptions option,
            Context context, ResponseHandler<T> callback) {
        doRequest(tag, 0, url, commonParams, responseClass, option, context, callback);
    }
    
    public <T> void post(Object tag, String url, CommonParams commonParams, Class<T> responseClass, RequestOptions option,
            Context context, ResponseHandler<T> callback) {
        doRequest(tag, 1, url, commonParams, responseClass, option, context, callback);
    }

    /**
     * Null params produce a null body, so the request is sent without one; otherwise the Gson JSON
     * is passed through signJson.
     */
    private String serializeParams(Object params) {
        if( params == null ) {
            return null;
        }

        return signJson(JsonUtil.getGson().toJson(params));
    }

    /**
     * Returns silently, with no handler messages, when url is empty or context is null; callback
     * is dereferenced without a check. The start message is sent before the network check, so
     * without a network the handler still receives start, then no-net, then finish.
     */
    public <T> void doRequest(Object tag, int method, String url, CommonParams commonParams, Class<T> responseClass,
            RequestOptions option, Context context, final ResponseHandler<T> callback) {
        LogUtils.d(" request start url = " + url);

        if( TextUtils.isEmpty(url) || context == null ) {
            return;
        }

        if( option == null ) {
            option = new RequestOptions();
        }

        // A non-null type selects the JSON-array branch below.
        final Type type = option.type;
        final RequestConfig request = new RequestConfig();
        request.url = url;
        request.method = method;
        request.posterClass = context.getClass();
        request.options = option;
        request.commonParams = commonParams;

        callback.sendStartMessage();

        // 如果没有网络，直接报错并提示
        if( !NetworkUtils.isNetworkAvailable(this.context) ) {
            callback.sendNoNetMessage();
            callback.sendFinishMessage();
            HashMap<String, String> hash = new HashMap<String, String>();
			hash.put(
					this.context.getResources().getString(
							R.string.Native_NetError), url);
			EventTracker.onEvent(
					this.context,
					this.context.getResources().getString(
							R.string.Native_NetError), hash);
			// The toast appears only if both option flags allow it and the call runs on the main
			// thread; calls from other threads skip it silently.
			if (option.toastOnError && option.toastOnNoNet && isMainThread()) {
				ToastFactory
						.showToast(this.context, this.context.getString(R.string.network_error));
			}
            return;
        }

        // The body is the signed JSON of commonParams, carrying the extra _s and _sig keys added
        // by signJson.
        String postParam = serializeParams(commonParams);

        final String tempURL = url;

        // Shared by both request variants. The error report and analytics event are sent only for
        // a non-null error, but the handler always receives error and then finish.
        com.android.volley.Response.ErrorListener listenError = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    HashMap<String, String> hash = null;
                    // 上报错误
                    SendHttpErrorBean.HttpErrorBean errorBean = new SendHttpErrorBean.HttpErrorBean();
                    errorBean.apiUrl = tempURL;
                    errorBean.setTime();
                    errorBean.setNetWork(RequestManager.this.context);
                    errorBean.option = "volley";
                    if (error.networkResponse != null) {
                        errorBean.httpStateCode = error.networkResponse.statusCode + "";
                        if (error.getCause() != null) {
                            errorBean.httpErrorMessage = error.getCause().getMessage();
                        }
                    }
                    // When non-empty, the localized message overrides the cause message set just
                    // above.
                    if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                        errorBean.httpErrorMessage = error.getLocalizedMessage();
                    }
                    HttpErrorReporter.getInstance(RequestManager.this.context).reportError(errorBean);
                    
                    hash = new HashMap<String, String>();
                    // The event value is the url plus two underscores, then _httpcode + and the
                    // status when a response exists; for example, /api/x failing with 500 gives
                    // /api/x___httpcode + 500.
                    String responseID = tempURL + "__";
                    if (error.networkResponse != null)
                        responseID += "_httpcode + " + error.networkResponse.statusCode;
                    hash.put(RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), responseID);
                    EventTracker.onEvent(RequestManager.this.context,
                            RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew),
                            hash);
                }
                callback.sendErrorMessage("error");
                callback.sendFinishMessage();
            }
        };

        Request<?> request2 = null;
        // The reply is parsed by Gson with the given Type into an ArrayList and wrapped in
        // NewResponseListBean for sendSuccessArrayMessage.
        if( type != null ) {
            request2 = new JsonArrayRequest(method, url, postParam, new com.android.volley.Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    if( response != null ) {
                        String json = response.toString();

                        @SuppressWarnings("unchecked")
                        ArrayList<T> result = JsonUtil.getGson().fromJson(json, type);

                        NewResponseListBean<T> listResponse = new NewResponseListBean<T>();
                        listResponse.responseList = result;

                        callback.sendSuccessArrayMessage(listResponse);
                    }
                    // Finish is sent even for a null array, in which case no success message comes
                    // before it.
                    callback.sendFinishMessage();
                }
            }, listenError);
            if( tag != null ) {
                request2.setTag( tag );
            }
            requestQueue.add(request2);
        } else {
            request2 = new JsonObjectRequest(method, url, postParam, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if( response != null ) {
                        // Parsed into responseClass; a result that extends BaseResponse also goes
                        // through the checkCode and code checks below.
                        T result = JsonUtil.getGson().fromJson(response.toString(), responseClass);
                        if( (result instanceof BaseResponse ) ) {
                            // Receives the caller's Context rather than the application one, and
                            // runs before the code switch for every BaseResponse result.
                            ErrorActivityStarter.startErrorActivity(context, ((BaseResponse)result).checkCode);
                        	BaseResponse baseResponse = (BaseResponse)result;
							int errorCode = baseResponse.code;
							// Codes 125, 126, 130 and 131 send the ticket_invalid broadcast,
							// limited to this package by setPackage; the result is still delivered
							// afterwards, whereas requestWithCallback stops at that point.
							switch (errorCode) {
							case 125:
							case 126:
							case 130:
							case 131:
								// ticket失效时发送广播
								Intent intent = new Intent(
										"com.cytavo.offical.ticket_invalid");
								intent.putExtra(
										"com.cytavo.official.intent_key_response_error",
										errorCode);
								intent.setPackage("com.cytavo.official");
								RequestManager.this.context
										.sendBroadcast(intent);
								break;
							}
                        }
                        callback.sendSuccessMessage(result);
                        
                    }
                    callback.sendFinishMessage();
                }
            }, listenError);
            if( tag != null ) {
                request2.setTag( tag );
            }
            requestQueue.add(request2);
        }

        // Recorded after enqueueing; the list for a Context is created by its first request.
        List<WeakReference<Request<?>>> list = requestsByContext.get(context);
        if( list == null ) {
            list = new LinkedList<WeakReference<Request<?>>>();
            requestsByContext.put(context, list);
        }

        list.add(new WeakReference<Request<?>>(request2));
    }

    /**
     * Stops the cache and network dispatcher threads of both queues; queued requests are not
     * cancelled, and nothing in this class restarts the queues.
     */
    public void stop() {
        if( requestQueue != null ) {
            requestQueue.stop();// 停止Volley的缓存线程和网络请求分配线程
        }
        
        if( formQueue != null ) {
            formQueue.stop();// 停止Volley的缓存线程和网络请求分配线程
        }
    }

    @Deprecated
    public <T> void requestWithCallback(int method, String url, String commonParams, final ResultListener listener) {
        LogUtils.d("new request start url = " + url);
        if( TextUtils.isEmpty(url) ) {
            return;
        }

        if( !NetworkUtils.isNetworkAvailable(context) ) {
            listener.onNoNetwork();
            HashMap<String, String> hash = new HashMap<String, String>();
            hash.put(context.getResources().getString(R.string.Native_NetError), url);
            EventTracker.onEvent(context, context.getResources().getString(R.string.Native_NetError), hash);
            return;
        } else {
            listener.onSend();
        }

        String postParam = BaseRequest.buildSignedParams(commonParams, context);

        // 保存临时url，遇到error时上报API url
        final String tempURL = url;
        com.android.volley.Response.ErrorListener listenError = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error returns before onDone, so the listener hears nothing and nothing is
                // reported.
                if( error == null ) {
                    return;
                }

                // onDone comes before onFailure; the error report and analytics below run after
                // both listener calls return.
                listener.onDone();
                listener.onFailure(new NetworkException(error.getMessage()));
                // 上报错误
                SendHttpErrorBean.HttpErrorBean errorBean = new SendHttpErrorBean.HttpErrorBean();
                errorBean.apiUrl = tempURL;
                errorBean.setTime();
                errorBean.setNetWork(context);
                errorBean.option = "volley";
                if (error.networkResponse != null) {
                    errorBean.httpStateCode = error.networkResponse.statusCode + "";
                    if (error.getCause() != null) {
                        errorBean.httpErrorMessage = error.getCause().getMessage();
                    }
                }
                if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                    errorBean.httpErrorMessage = error.getLocalizedMessage();
                }
                HttpErrorReporter.getInstance(context).reportError(errorBean);

                String ID = tempURL + "__";
                if (error.networkResponse != null)
                    ID += "_httpcode + " + error.networkResponse.statusCode;
                HashMap<String, String> hash = new HashMap<String, String>();
                hash.put(context.getResources().getString(R.string.Server_ResponseErrorNew), ID);
                EventTracker.onEvent(context, context.getResources().getString(R.string.Server_ResponseErrorNew), hash);
            }
        };

        JsonStringRequest request = new JsonStringRequest(method, url, postParam, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if( response == null ) {
                    return;
                } else {
                    BaseResponse baseResponse;
                    try {
                        baseResponse = JsonUtil.parseHttpResponse(response);
                        // 检查检验码
                        if( baseResponse != null ) {
                            ErrorActivityStarter.startErrorActivity(context, baseResponse.getCheckCode());
                        }
                        // For a ticket code, the broadcast is sent and the method returns, so
                        // neither onDone nor onResult is called for that response.
                        if( baseResponse != null ) {
                            if( baseResponse.getCode() == 125
                                    || baseResponse.getCode() == 126
                                    || baseResponse.getCode() == 130
                                    || baseResponse.getCode() == 131 ) {
                                Intent intent = new Intent("com.cytavo.offical.ticket_invalid");
                                intent.putExtra("com.cytavo.official.intent_key_response_error", baseResponse.getCode());
                                intent.setPackage("com.cytavo.official");
                                context.sendBroadcast(intent);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; the raw response is still delivered
                        // below.
                        e.printStackTrace();
                        CrashHandler.saveCrashLog(e);
                    }

                    // 开启线程进行json解析
                    listener.onDone();
                    // onResult runs on a pool thread, not on the thread that just called onDone.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(response);
                        }
                    });
                }
            }
        }, listenError);

        // This request has no tag, so cancelAll(tag) cannot cancel it, but cancelAll() can.
        requestQueue.add(request);

        List<WeakReference<Request<?>>> list = requestsByContext.get(context);
        if( list == null ) {
            list = new LinkedList<WeakReference<Request<?>>>();
            requestsByContext.put(context, list);
        }

        list.add(new WeakReference<Request<?>>(request));
    }


    /**
     * Multipart POST through GsonRequest2 on formQueue, with anonymous overrides supplying the
     * file and text parts. It follows doRequest's start, no-net and finish sequence. Unlike
     * doRequest, it does not check url for empty, dereferences context without a check, and
     * neither tags the request nor records it in requestsByContext.
     */
    public <T> void uploadFiles( String url, Map<String, File> fileParams, Map<String, String> textParams,
    		Class<T> responseClass, final RequestOptions option,final Context context, final ResponseHandler<T> handler) {
    	
        LogUtils.d("new request start url = " + url);

        RequestOptions newOption = option;
        if(newOption == null ) {
        	newOption = new RequestOptions();
        }
        
        final RequestConfig request = new RequestConfig();
        request.url = url;
        request.method = 1;
        request.posterClass = context.getClass();
        request.options = newOption;

        handler.sendStartMessage();

        // 如果没有网络，直接报错并提示
        if( !NetworkUtils.isNetworkAvailable(this.context) ) {
        	handler.sendNoNetMessage();
        	handler.sendFinishMessage();
            HashMap<String, String> hash = new HashMap<String, String>();
			hash.put(
					this.context.getResources().getString(
							R.string.Native_NetError), url);
			EventTracker.onEvent(
					this.context,
					this.context.getResources().getString(
							R.string.Native_NetError), hash);
			if (newOption.toastOnError && newOption.toastOnNoNet && isMainThread()) {
				ToastFactory
						.showToast(this.context, this.context.getString(R.string.network_error));
			}
            return;
        }

        final String tempURL = url;

        com.android.volley.Response.ErrorListener listenError = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    HashMap<String, String> hash = null;
                    // 上报错误
                    SendHttpErrorBean.HttpErrorBean errorBean = new SendHttpErrorBean.HttpErrorBean();
                    errorBean.apiUrl = tempURL;
                    errorBean.setTime();
                    errorBean.setNetWork(RequestManager.this.context);
                    errorBean.option = "volley";
                    if (error.networkResponse != null) {
                        errorBean.httpStateCode = error.networkResponse.statusCode + "";
                        if (error.getCause() != null) {
                            errorBean.httpErrorMessage = error.getCause().getMessage();
                        }
                    }
                    if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                        errorBean.httpErrorMessage = error.getLocalizedMessage();
                    }
                    HttpErrorReporter.getInstance(RequestManager.this.context).reportError(errorBean);
                    
                    hash = new HashMap<String, String>();
                    String responseID = tempURL + "__";
                    if (error.networkResponse != null)
                        responseID += "_httpcode + " + error.networkResponse.statusCode;
                    hash.put(RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), responseID);
                    EventTracker.onEvent(RequestManager.this.context,
                            RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew),
                            hash);
                }
             
                handler.sendErrorMessage("error");
                handler.sendFinishMessage();
            }
        };
        
        
		// GsonRequest2 parses the response into responseClass; the filled RequestConfig is passed
		// as its last argument.
		GsonRequest2<T> gsonRequest = new GsonRequest2<T>(
				1, url, responseClass,
				new com.android.volley.Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						if (response != null) {
							handler.sendSuccessMessage(response);
						}
						handler.sendFinishMessage();
					}

				}, listenError, request) {
			@Override
			public Map<String, File> getFileUploads() {
				
				return fileParams;
			}
			
			@Override
			public Map<String, String> getStringUploads() {
				
				return textParams;
			}
			
		
		};
        // Uploads bypass Volley's cache, so a response is neither stored nor served from it.
        gsonRequest.setShouldCache(false);
        formQueue.add(gsonRequest);
    }


    /**
     * 上传文件
     * @param files     文件参数<文件表单变量名,文件引用>
     * @param textFiles     普通文本键值对
     */
    @Deprecated
    public <T> void uploadFilesLegacy(
            String url,
            final Map<String, File> files,
            final Map<String, String> textFiles,
            final ResultListener listener){

        // Legacy multipart upload that reports to a ResultListener: onNoNetwork plus analytics
        // without a network, otherwise onSend and a StringUploadRequest on formQueue. Unlike
        // requestWithCallback, errors are not sent to HttpErrorReporter, and responses skip the
        // checkCode and ticket checks.
        if( !NetworkUtils.isNetworkAvailable(context) ) {
            listener.onNoNetwork();
            HashMap<String, String> hash = new HashMap<String, String>();
            hash.put(context.getResources().getString(R.string.Native_NetError), url);
            EventTracker.onEvent(context, context.getResources().getString(R.string.Native_NetError), hash);
            return;
        } else {
            listener.onSend();
        }

        com.android.volley.Response.ErrorListener listenError = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if( error == null ) {
                    return;
                }

                listener.onDone();
                listener.onFailure(new NetworkException(error.getMessage()));
            }
        };
        
        Request<String> request =new StringUploadRequest(1, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if( response == null ) {
                    return;
                }
                // 开启线程进行json解析
                listener.onDone();
                // As in requestWithCallback, onDone runs first on the delivery thread and onResult
                // then runs on the pool.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(response);
                    }
                });
            }
        }, listenError) {
            @Override
            public Map<String, File> getFileUploads() {
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return textFiles;
            }
        };

        request.setShouldCache(false);
        formQueue.add( request );
    }
    
    /**
     * Parses a flat JSON object into a LinkedTreeMap<String,String>, adds _s with the current
     * millis, then adds _sig computed over every key including _s, and re-serializes. Empty input
     * or a JSON null yields an empty string, and nested objects or arrays make Gson throw.
     * Insertion order is kept, so {"b":"2","a":"1"} comes out with keys b, a, _s, _sig.
     */
    private String signJson( final String postParam ) {

        if( TextUtils.isEmpty( postParam ) ) {
            return "";
        }
        // 把json转成TreeMap，然后再转回Json
        Type type = new com.google.gson.reflect.TypeToken<LinkedTreeMap<String, String>> (){}.getType();

        LinkedTreeMap<String, String> params = JsonUtil.getGson().fromJson(postParam, type);

        if( params == null ) {
            return "";
        }
        long currentTime = System.currentTimeMillis();

        params.put("_s", String.valueOf(currentTime));
        // 加入签名项
        params.put("_sig", computeSignature(params));

        return JsonUtil.getGson().toJson(params);

    }

    /**
     * 计算签名
     * 
     * @param params 签名参数，注意使用treemap传递加密参数
     * 
     */
    private String computeSignature( Map<String, String> params ) {
        // Sorts the keys by natural String order and joins them as key=value with no separator,
        // treating null values as empty. For example, {b:2, a:1, _s:100} gives _s=100a=1b=2,
        // because the underscore sorts before lowercase letters; Encode.encodeMD5 then hashes that
        // string with the context.
        ArrayList<String> keyList = new ArrayList<String>();
        for ( Map.Entry<String, String> item : params.entrySet() ) {
            keyList.add(item.getKey());
        }

        StringBuilder temp = new StringBuilder();

        Collections.sort(keyList);
        for ( String key : keyList ) {
            temp.append(key).append('=').append(nullToEmpty(params.get(key)));
        }

        return Encode.encodeMD5(temp.toString(), context);
    }

    /**
     * Cancels every request in both queues, tagged or not; Volley delivers no callbacks for
     * cancelled requests, so their handlers never receive a finish message.
     */
    public void cancelAll() {
        com.android.volley.RequestQueue.RequestFilter all = new com.android.volley.RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        };
        if( requestQueue != null ) {
        	requestQueue.cancelAll(all);
        }
        if( formQueue != null) {
        	formQueue.cancelAll(all);
        }
    }

    /**
     * Cancels the requests whose tag equals the given object in both queues; Volley rejects a null
     * tag with IllegalArgumentException.
     */
    public void cancelAll(Object tag) {

        if( requestQueue != null ) {
        	requestQueue.cancelAll(tag);
        }

        if( formQueue != null ) {
        	formQueue.cancelAll(tag);
        }
    }

    /**
     * Makes a null value sign as key= rather than key=null.
     */
    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

}
