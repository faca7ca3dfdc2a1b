/*
 * Turns a Volley response body into an object of responseClass with one shared Gson, and sends the
 * common parameters as request headers. Each request carries either a RequestConfig or a
 * RequestParams, depending on the constructor used. The finally block of parseNetworkResponse uses
 * that choice to pick the matching family of EventPoster end events. Parse failures are saved
 * through CrashHandler and returned as a ParseError.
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
import com.android.volley.toolbox.JsonRequest;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.SaveSquareCacheEvent;
import com.cytavo.official.init.HttpErrorReporter;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Make a request and return a parsed object from JSON.
 * 
 * @param <T>
 *            JSON type of response expected
 */

public class GsonRequest<T> extends JsonRequest<T> {
	/**
	 * One Gson serves every instance; Gson is thread-safe, so concurrent network threads can share
	 * it.
	 */
	private static final Gson gson = new Gson();
	private Class<T> responseClass;
	private RequestConfig requestParams;
	private RequestParams executorParams;

	public GsonRequest(String url, String requestBody, Class<T> responseClass, Listener<T> listener,
			ErrorListener errorListener, RequestConfig requestParams) {
		// Defaults to GET but still passes requestBody on to JsonRequest.
		this(Method.GET, url, requestBody, responseClass, listener, errorListener, requestParams);
	}

	public GsonRequest(int method, String url, String requestBody, Class<T> responseClass, Listener<T> listener,
			ErrorListener errorListener, RequestConfig requestParams) {
		super(method, url, requestBody, listener, errorListener);
		this.responseClass = responseClass;
		this.requestParams = requestParams;
	}

	/** HttpExecutor 的请求：状态以 RequestStatusEvent 发出 */
	public GsonRequest(int method, String url, String requestBody, Class<T> responseClass, Listener<T> listener,
			ErrorListener errorListener, RequestParams executorParams) {
		// Only executorParams is set here, so requestParams stays null and the finally block takes
		// the RequestParams branch.
		super(method, url, requestBody, listener, errorListener);
		this.responseClass = responseClass;
		this.executorParams = executorParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String json = null;
		try {
			try {
				// Decodes with the charset named in the response headers; Volley falls back to
				// ISO-8859-1 when none is given.
				json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				// The raw text is posted for caching before parsing, so it is saved even if Gson
				// then fails.
				if(getUrl().equals(ApiUrls.SQUARE_CACHE_URL)){
					EventBus.getDefault().post(new SaveSquareCacheEvent(json));
				}
				T t = gson.fromJson(json, responseClass);
				return Response.success(t,
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception je) {
				// Any exception lands here, including charset and Gson errors; json is still null
				// if decoding itself failed. Responses from NO_REPORT_URL are not logged.
				if(getUrl()!=null && !getUrl().equals(ApiUrls.NO_REPORT_URL)){
					CrashHandler.saveCrashLog(je, HttpErrorReporter.buildErrorMessage(getUrl(), json));
				}
				return Response.error(new ParseError(je));
			}
		} finally {
			// The end event depends only on whether body text was read, not on whether parsing
			// succeeded. A body that decodes but fails Gson still posts the success event, while a
			// null or empty body posts the error event.
			if (executorParams != null) {
				if (TextUtils.isEmpty(json)) {
					EventPoster.postRequestEndErrorEvent(executorParams);
				} else {
					EventPoster.postRequestEndSuccessEvent(executorParams);
				}
			} else if(TextUtils.isEmpty(json)){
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
