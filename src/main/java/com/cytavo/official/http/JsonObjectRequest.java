/*
 * Volley JsonObjectRequest variant that sends a JSON string body and replaces Volley's default
 * headers with the common parameter map from BaseRequest, handing the parsed JSONObject to the
 * listener.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 处理JSONObject类型数据请求
 */
public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public JsonObjectRequest(int method, String url, String jsonRequest, 
            com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return BaseRequest.buildCommonParams();
    }
}
