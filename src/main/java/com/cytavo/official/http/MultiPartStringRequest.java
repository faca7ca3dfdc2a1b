/*
 * Implements a Volley multipart request that decodes the JSON reply into the given class. The send
 * side keeps two maps, one of file parts and one of string parts, filled through the add methods
 * or replaced by overriding the getters. The reply side decodes the body text and then posts an
 * end-success or end-error status event for the stored RequestParams. That event depends only on
 * whether any body text was read.
 */
package com.cytavo.official.http;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.MultiPartRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultiPartStringRequest<T> extends Request<T> implements MultiPartRequest{
	/** Default charset for JSON request. */
    private static final String PROTOCOL_CHARSET = "utf-8";
 
    private Map<String, File> fileUploads = new HashMap<String, File>();
    private Map<String, String> stringUploads = new HashMap<String, String>();
    
    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE =
            "application/json";
    
	private final Response.Listener<T> mListener;
	private Gson mGson;
	private Class<T> mClass;
	private RequestParams mRequestParams;

	public MultiPartStringRequest(int method, String url,
			Class<T> clazz, Response.Listener<T> listener,Response.ErrorListener errorListener,
			RequestParams requestParams) {
		super(method, url, errorListener);
		mListener=listener;
		mGson=new Gson();
		mClass=clazz;
		mRequestParams = requestParams;
	}

	@Override
    public void addFileUpload(String param, File file) {
        fileUploads.put(param, file);
    }

    @Override
    public void addStringUpload(String param, String content) {
        stringUploads.put(param, content);
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

	@Override
	protected void deliverResponse(T response) {
		if(mListener!=null){
			mListener.onResponse(response);
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(
			NetworkResponse response) {
		// content stays null if decoding throws, so the finally block then reports an error.
		String content = null;
		try {
			content = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// An empty body makes Gson return null, so the listener gets null. A Gson syntax error
			// is not caught here, but the finally block still runs.
			return Response.success(mGson.fromJson(content, mClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} finally {
			// This runs on every exit path, so exactly one end event is posted for each parse
			// attempt.
			if(TextUtils.isEmpty(content)){
				EventPoster.postRequestEndErrorEvent(mRequestParams);
			} else{
				EventPoster.postRequestEndSuccessEvent(mRequestParams);
			}
		}
	}

	@Override
	public String getBodyContentType() {
		return null;
	}
}
