/*
 * Runs one request as a Runnable on a background thread. run() checks the network type first; when
 * it is 0 it reports noNetwork and stops. Otherwise it wraps the subclass's execute() between
 * launchProgress and cancelProgress on the JSONInterpret, skipping each callback when the
 * interpret is null. Each public constructor sets either the form parameter list or the JSON body,
 * and leaves the other null.
 */
package com.cytavo.official.protocol;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 旧版请求（HttpClient）：在后台线程执行，前后通知 {@link JSONInterpret}
 */
public abstract class HttpRequest implements Runnable {

	protected Context mContext;
	protected JSONInterpret mJSONInterpret;
	protected BaseRequest mRequest;
	protected String mUrl;
	/** 表单参数 */
	protected List<NameValuePair> mParams;
	/** json 参数 */
	protected String mGson;

	public HttpRequest() {
	}

	public HttpRequest(Context context, String jsonContent, JSONInterpret jsonInterpret, String url) {
		this(context, jsonInterpret, url);
		mGson = jsonContent;
	}

	public HttpRequest(Context context, List<NameValuePair> params, JSONInterpret jsonInterpret, String url) {
		this(context, jsonInterpret, url);
		mParams = params;
	}

	/**
	 * Shared by both public constructors; each instance builds its own BaseRequest from the same
	 * Context.
	 */
	private HttpRequest(Context context, JSONInterpret jsonInterpret, String url) {
		mContext = context;
		mJSONInterpret = jsonInterpret;
		mUrl = url;
		mRequest = new BaseRequest(context);
	}

	public abstract void execute();

	@Override
	public void run() {
		// A network type of 0 counts as no connection: no progress callback fires and execute() is
		// never reached.
		if (BaseRequest.getNetworkType(mContext) == 0) {
			if (mJSONInterpret != null) {
				mJSONInterpret.noNetwork();
			}
			return;
		}
		if (mJSONInterpret != null) {
			mJSONInterpret.launchProgress();
		}
		execute();
		if (mJSONInterpret != null) {
			mJSONInterpret.cancelProgress();
		}
	}
}
