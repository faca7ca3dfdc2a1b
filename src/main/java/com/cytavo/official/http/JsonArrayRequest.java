package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.BaseRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * 处理JSONArray请求
 */
public class JsonArrayRequest extends com.android.volley.toolbox.n {

    public JsonArrayRequest(int method, String url, String jsonRequest, com.android.volley.l.b_2<JSONArray> listener, com.android.volley.l.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> i() throws AuthFailureError {
        return BaseRequest.buildCommonParams();
    }
}
