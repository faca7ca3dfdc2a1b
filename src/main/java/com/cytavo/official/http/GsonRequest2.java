/*
 * Volley request that decodes the response body with one shared Gson into the class given to the
 * constructor and hands the result to the listener. Through the MultiPartRequest methods it also
 * holds string and file parts in two maps, exposed by the matching getters. After every parse
 * attempt it reports its RequestConfig to EventPoster as an error or a success, depending on
 * whether any body text was decoded.
 */
package com.cytavo.official.http;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.MultiPartRequest;
import com.cytavo.official.crash.CrashHandler;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest2<T> extends Request<T> implements
        MultiPartRequest {

    /**
     * Charset for request.
     */
    private static final String CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Gson instance that is shared by all requests.
     */
    private static final Gson gson = new Gson();

    private final Response.Listener<T> listener;
    /**
     * Target type for Gson; the response JSON is mapped onto this class.
     */
    private Class<T> clazz;

    private Map<String, File> fileParams = new HashMap<String, File>();

    private Map<String, String> stringParams = new HashMap<String, String>();

    /**
     * Passed to EventPoster after each parse, whatever the outcome.
     */
    private RequestConfig requestConfig;

    public GsonRequest2(int method, String url, Class<T> clazz,
                        Response.Listener<T> listener, Response.ErrorListener errorListener, RequestConfig requestConfig) {
        super(method, url, errorListener);
        this.listener = listener;
        this.clazz = clazz;
        this.requestConfig = requestConfig;

        setRetryPolicy(new DefaultRetryPolicy());// volley的超时重试机制
    }

    @Override
    public void addFileUpload(String key, File value) {
        fileParams.put(key, value);
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringParams;
    }

    @Override
    public void addStringUpload(String key, String value) {
        this.stringParams.put(key, value);
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            T result;
            json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = gson.fromJson(json, clazz);
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset leaves json null; the failure is saved as a crash log and
            // returned as a ParseError.
            CrashHandler.saveCrashLog(e);
            return Response.error(new ParseError(e));
        } finally {
            // Runs on every path: null or empty text posts an error and any other text posts a
            // success, decided by the text alone, not by the parsed object.
            if(TextUtils.isEmpty(json)){
                EventPoster.postError(requestConfig);
            }else{
                EventPoster.postSuccess(requestConfig);
            }
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener the parsed result is simply dropped.
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return null;
    }

}
