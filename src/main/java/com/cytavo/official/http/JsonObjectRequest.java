package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 处理JSONObject类型数据请求
 */
public class JsonObjectRequest extends com.android.volley.toolbox.o {

    public JsonObjectRequest(int method, String url, String jsonRequest, 
            com.android.volley.l.b_2<JSONObject> listener, com.android.volley.l.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> i() throws AuthFailureError {
        return BaseRequest.buildCommonParams();
    }
}
