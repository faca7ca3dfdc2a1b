/*
 * Volley JsonArrayRequest variant that sends a JSON string body and replaces Volley's default
 * headers with the common parameter map from BaseRequest, handing the parsed JSONArray to the
 * listener.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.BaseRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * 处理JSONArray请求
 */
public class JsonArrayRequest extends com.android.volley.toolbox.JsonArrayRequest {

    public JsonArrayRequest(int method, String url, String jsonRequest, com.android.volley.Response.Listener<JSONArray> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return BaseRequest.buildCommonParams();
    }
}
