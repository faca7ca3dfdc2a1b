/*
 * Sends cloud search, detail search and reverse geocode requests over an async HTTP client and
 * reports each outcome to one CloudListener. Each public entry method stores a request type code
 * and a token flag in fields, builds a signed URL, and hands it to the client with a
 * CloudResultCallback that later calls notifyStatus or handleResponse. Those two methods choose
 * the listener method by the stored request type, so the type in force when a response arrives
 * decides how it is reported. Every listener call and setListener hold the same lock.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCenterImpl implements ICloudCenter {
	protected final Lock lock = new ReentrantLock();
	/**
	 * Bound to the main looper so the callback can post response handling onto the main thread.
	 */
	Handler mainHandler;

	private CloudListener listener;

	/**
	 * 10001 search, 10002 detail search, 10003 reverse geocode; set by the public methods just
	 * before sending.
	 */
	private int requestType;

	private boolean appendToken = true;
	private boolean appendSign = true;

	String lastResponse;

	private AsyncHttpClient httpClient;
	public CloudCenterImpl(){
		this.httpClient = new AsyncHttpClient();
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 回调结果给开发者
	 */
	void notifyStatus(int status){
		// Reports a status with no response data, so the listener gets a freshly built empty
		// result. Codes come from the callers: -4 missing auth token, -1 bad JSON, -3 network
		// error, 1 other HTTP failure; an unknown type is ignored.
		switch (requestType) {
		case 10001:
			CloudSearchResult result = new CloudSearchResult();
			lock.lock();
			try {
				listener.onGetSearchResult(result, status);
			} finally {
				lock.unlock();
			}
			break;
		case 10002:
			DetailSearchResult detailResult = new DetailSearchResult();
			lock.lock();
			try {
				listener.onGetDetailSearchResult(detailResult, status);
			} finally {
				lock.unlock();
			}
			break;
		case 10003:
			CloudRgcResult cloudRgcResult = new CloudRgcResult();
			lock.lock();
			try {
				listener.onGetCloudRgcResult(cloudRgcResult, status);
			} finally {
				lock.unlock();
			}
			break;
		default:
			break;
		}
	}

	final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

	/*
	 * 发送请求URL
	 */
	private boolean sendRequest(String requestUrl) {
		if(requestUrl == null) {
			return false;
		}
		this.httpClient.get(requestUrl, new CloudResultCallback(this));
		return true;
	}
	/**
	 * 构建请求URL
	 * @param url
	 * 			请求URL
	 * @return 构建后的URL
	 */
	private String buildRequestUrl(String url) {
		// A null or empty URL yields null, which makes sendRequest return false without notifying
		// the listener.
		if(url == null || url.equals("")) {
			return null;
		}
		String authToken = HttpClient.getAuthToken();
		// Without an auth token the listener is told -4 at once, on the calling thread, and the
		// request is dropped.
		if(authToken == null) {
			notifyStatus(-4);
			return null;
		}

		if(appendToken) {
			// Appended with '&', so the incoming URL must already carry a query string.
			url += "&token=" + AppMD5.encodeUrlParamsValue(authToken);
		}
		url += HttpClient.getPhoneInfo();
		// The sign is computed last, over the encoded query after the token and phone info were
		// added, so both are covered; e.g. '...?a=1' becomes '...?a=1&token=T<info>&sign=' plus
		// the AppMD5 sign of 'a=1&token=T<info>'.
		if(appendSign) {
			Uri uri = Uri.parse(url);
			Uri.Builder builder = uri.buildUpon();
			Uri result = builder.build();
			String query = result.getEncodedQuery();
			url += "&sign=" + AppMD5.getSignMD5String(query);
		}

		return url;
	}

	final void handleResponse(String response) {
		
		JSONObject res = null;

		try {
			// A body that is not a JSON object is reported as status -1.
			res = new JSONObject(response);
		} catch (JSONException ex) {
			ex.printStackTrace();
			notifyStatus(-1);
			return;
		}
		switch (requestType) {
		case 10001:
			CloudSearchResult result = new CloudSearchResult();
			try {
				// A parse failure is only printed; the partly filled result is still delivered
				// with whatever status it holds.
				result.parseFromJSON(res);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			lock.lock();
			try {
				listener.onGetSearchResult(result, result.status);
			} finally {
				lock.unlock();
			}
			break;
		case 10002:
			DetailSearchResult detailResult = new DetailSearchResult();
			try {
				detailResult.parseFromJSON(res);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			lock.lock();
			try {
				listener.onGetDetailSearchResult(detailResult, detailResult.status);
			} finally {
				lock.unlock();
			}
			break;
			case 10003:
				CloudRgcResult cloudRgcResult = new CloudRgcResult();
				try {
					cloudRgcResult.parseFromJSON(res);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				lock.lock();
				try {
					listener.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
				} finally {
					lock.unlock();
				}
			default:
			break;
		}
	}
	@Override
	public void setListener(CloudListener listener) {
		lock.lock();
		this.listener = listener;
		lock.unlock();
	}

	@Override
	public boolean search(String url) {
		requestType = 10001;
		// Search and detail search go without a token; reverse geocode sets the flag back to true.
		appendToken = false;
		return sendRequest(buildRequestUrl(url));
	}

	@Override
	public boolean detailSearch(String url) {
		requestType = 10002;
		appendToken = false;
		return sendRequest(buildRequestUrl(url));
	}

	@Override
	public boolean reverseGeocode(String url) {
		requestType = 10003;
		appendToken = true;
		return sendRequest(buildRequestUrl(url));
	}


}
