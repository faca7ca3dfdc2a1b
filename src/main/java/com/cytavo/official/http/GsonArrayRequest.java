package com.cytavo.official.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cytavo.official.protocol.BaseRequest;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonArrayRequest extends JsonArrayRequest {

	private RequestParams mRequestParams;

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Every request sends the common params as its headers.
		return BaseRequest.buildCommonParams();
	}

	public GsonArrayRequest(int method, String url, String param,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener,
			RequestParams requestParams) {
		super(method, url, param, listener, errorListener);
		mRequestParams = requestParams;

	}

	/**
	 * Subclasses must implement this to parse the raw network response and
	 * return an appropriate response type. This method will be called from a
	 * worker thread. The response will not be delivered if you return null.
	 * 
	 * @param response
	 *            Response from the network
	 * @return The parsed response, or null in the case of an error
	 */
	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		String jsonString = null;
		try {
			JSONArray jsonArray = null;
			try {
				jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				jsonArray = new JSONArray(jsonString);
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			} catch (JSONException je) {
				// An empty body is a plain parse error, and no bean is posted.
				if (TextUtils.isEmpty(jsonString)) {
					return Response.error(new ParseError(je));
				}
				// not an array: parse as a response bean and post it
				Gson gson = new Gson();
				try {
					// A body that is not an array is posted to EventBus as a response bean, tagged
					// with mRequestParams so subscribers can match it to its request.
					NewBaseResponseBean responseBean = gson.fromJson(
							jsonString, NewBaseResponseBean.class);
					if (responseBean == null) {
						return Response.error(new ParseError(je));
					}

					responseBean.requestParams = mRequestParams;
					EventBus.getDefault().post(responseBean);
				} catch (Exception e) {
					return Response.error(new ParseError(je));
				}
				return Response.error(null);
			}
			return Response.success(jsonArray,
					HttpHeaderParser.parseCacheHeaders(response));
		} finally {
			// finally runs on every return path. The end event depends only on whether the body
			// text was non-empty, so a "{...}" body gives a success end event as well as the
			// posted bean.
			if (TextUtils.isEmpty(jsonString)) {
				EventPoster.postRequestEndErrorEvent(mRequestParams);
			} else {
				EventPoster.postRequestEndSuccessEvent(mRequestParams);
			}
		}

	}
}
