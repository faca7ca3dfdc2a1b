/*
 * Parses a Volley response as a JSONArray and sends the common parameters as headers. If the body
 * is text but not an array, it is read as a BaseResponse and posted on EventBus with the request's
 * config, so subscribers still receive the server's object. Each parse ends by posting a success
 * or error event through EventPoster.
 */
package com.cytavo.official.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Retrieve data in response with JSONArray.
 */

public class JsonArrayRequest2 extends com.android.volley.toolbox.JsonArrayRequest {
	/**
	 * Attached to a posted BaseResponse and passed to every EventPoster end event.
	 */
	private RequestConfig requestParams;

	public JsonArrayRequest2(int method, String url, String requestBody,
			Listener<JSONArray> listener, ErrorListener errorListener, RequestConfig requestParams) {
		super(method, url, requestBody, listener, errorListener);
		this.requestParams = requestParams;
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		String json = null;
		try {
			try {
				json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				CrashHandler.saveCrashLog(e);
				return Response.error(new ParseError(e));
			}
			return Response.success(new JSONArray(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException je) {
			CrashHandler.saveCrashLog(je);
			if(TextUtils.isEmpty(json)){
				return Response.error(new ParseError(je));
			}else{
				// The body is not an array; it may be an error object to post as an event
				try {
					BaseResponse base = JsonUtil.getGson().fromJson(json,BaseResponse.class);
					if(base == null){
						return Response.error(new ParseError(je));
					}else{
						base.requestParams = requestParams;
						EventBus.getDefault().post(base);
					}
					// Returns an error result whose error is null. HttpManager2's listeners return
					// early on a null response or a null error, so the BaseResponse posted above
					// is what subscribers receive.
					return Response.error(null);
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
					return Response.error(new ParseError(je));
				}
				
			}
			
		} finally {
			// As in GsonRequest, the end event follows only whether text was read: a non-array
			// body posts success even though an error result is returned.
			if(TextUtils.isEmpty(json)){
				EventPoster.postError(requestParams);
			}else{
				EventPoster.postSuccess(requestParams);
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return BaseRequest.buildCommonParams();
	}

}
