/*
 * A multipart request that collects file and text parts in two maps and returns the response body
 * as a String. Parts are added with addFileUpload and addStringUpload and exposed through the
 * matching MultiPartRequest getters.
 */
package com.cytavo.official.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringUploadRequest extends StringRequest implements com.android.volley.toolbox.MultiPartRequest {
	private static final String CHARSET_UTF8 = "utf-8";
	private static final String CONTENT_TYPE_JSON = "application/json";
	/**
	 * A repeated key replaces the earlier part, since both maps are HashMaps keyed by part name.
	 */
	private Map<String, File> fileParams = new HashMap<String, File>();
	private Map<String, String> stringParams = new HashMap<String, String>();

	public StringUploadRequest(int method, String url, Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		// DefaultRetryPolicy applies Volley's default timeout and retry count.
		setRetryPolicy(new com.android.volley.DefaultRetryPolicy());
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
		stringParams.put(key, value);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return fileParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String json = null;
		try {
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException je) {
			// Falls back to the platform default charset when the header names an unsupported one,
			// so parsing always returns success.
			json = new String(response.data);
		}
		return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getBodyContentType() {
		return null;
	}

}
