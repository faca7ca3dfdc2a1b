/*
 * Implements a JSON request whose reply is passed on as raw text. The body is decoded with the
 * charset named in the headers, and the platform default is used if that charset is unsupported.
 * An empty body posts an end-error event and any other body posts end-success. The text, even if
 * empty, is still returned as a successful response.
 */
package com.cytavo.official.http;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public class StringRequestEX extends JsonRequest<String> {
	private RequestParams mRequestParams;

	public StringRequestEX(int method, String url,
			String requestBody, Response.Listener<String> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, requestBody, listener, errorListener);
		mRequestParams = requestParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		String parsed = null;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// This fallback keeps parsed non-null, so an unsupported charset still yields text.
			parsed = new String(response.data);
		} finally {
			if(TextUtils.isEmpty(parsed)){
				EventPoster.postRequestEndErrorEvent(mRequestParams);
			} else{
				EventPoster.postRequestEndSuccessEvent(mRequestParams);
			}
		}
		
		// Reached on both decode paths, so an empty body still counts as a Volley success.
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
