/*
 * Sends signed JSON requests, multipart uploads and file downloads over three Volley queues, and
 * reports results on EventBus instead of direct callbacks. request builds a RequestConfig that
 * records the caller's class and signs the parameters. It then queues either a JsonArrayRequest2,
 * when options.type is set, or a GsonRequest, and parsed responses are posted with that config
 * attached so subscribers can match them to their request. uploadFiles follows the same event
 * pattern over the multipart queue without signing. Downloads use FileRequest and either post a
 * DownloadEvent or call a DownloadCallback.
 */
package com.cytavo.official.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.eventbus.DownloadEvent;
import com.cytavo.official.util.Encode;
import com.cytavo.official.http.ErrorActivityStarter;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class HttpManager2 {

	private RequestQueue jsonQueue;
	private RequestQueue formQueue;
	private RequestQueue fileQueue;
	private Context context;

	public HttpManager2(Context context) {
		// jsonQueue serves JSON calls, formQueue uses MultiPartStack for multipart uploads, and
		// fileQueue keeps downloads apart from both.
		jsonQueue = Volley.newRequestQueue(context);
		formQueue = Volley.newRequestQueue(context, new com.android.volley.toolbox.MultiPartStack());
		fileQueue = Volley.newRequestQueue(context);
		this.context = context;
	}

	public <T> void get(String url, CommonParams params, Class<T> responseClass, Object InstructionExecutor,
			RequestOptions options) {
		request(Method.GET, url, params, responseClass, InstructionExecutor, options);
	}

	public <T> void post2(final String url, CommonParams params, Class<T> responseClass, Object InstructionExecutor,
			RequestOptions options) {
		request(Method.POST, url, params, responseClass, InstructionExecutor, options);
	}

	public <T> void request(final int method, final String url, CommonParams params, final Class<T> responseClass,
			Object InstructionExecutor, RequestOptions options) {
		LogUtils.d("new request start url = " + url);
		// An empty url or a null caller returns before any event is posted, so subscribers see
		// neither a start nor an end event.
		if (TextUtils.isEmpty(url) || InstructionExecutor == null) {
			return;
		}

		if (options == null) {
			options = new RequestOptions();
		}

		final Type type = options.type;
		final RequestConfig config = new RequestConfig();
		config.url = url;
		config.method = method;
		// Only the caller's class is kept, as posterClass in the config.
		config.posterClass = InstructionExecutor.getClass();
		config.options = options;
		config.commonParams = params;
		// Without network nothing is queued. The request event is posted and the failure is
		// tracked with the url. A toast is shown only when both toast flags are set and the call
		// is on the main thread.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			EventPoster.postRequestEvent(config);
			HashMap<String, String> infoMap = new HashMap<String, String>();
			infoMap.put(context.getResources().getString(R.string.Native_NetError), url);
			EventTracker.onEvent(context, context.getResources().getString(R.string.Native_NetError), infoMap);
			if (options.toastOnError && options.toastOnNoNet && isMainThread()) {
				ToastFactory.showToast(context, context.getString(R.string.network_error));
			}
			return;
		}
		// Null params give a null body; otherwise the body is the signed JSON from signPayload.
		final String json = toSignedJson(params);

		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error == null) {
					return;
				}
				EventPoster.postError(config, error);
			}
		};
		// A list type in options selects the array path, and responseClass is then unused.
		if (type != null) {
			JsonArrayRequest2 request = new JsonArrayRequest2(method, url, json,
					new Listener<JSONArray>() {

						@Override
						public void onResponse(JSONArray response) {
							if (response == null) {
								return;
							}
							String json = response.toString();
							NewResponseListBean<T> bean = new NewResponseListBean<T>();
							// Deserializes with options.type; the cast that follows requires the
							// resulting list to be an ArrayList.
							List<T> list = JsonUtil.getGson().fromJson(json, type);
							bean.responseList = (ArrayList<T>) list;
							bean.requestParams = config;
							EventBus.getDefault().post(bean);
						}
					}, errorListener, config);
			jsonQueue.add(request);
		} else {
			GsonRequest<T> request = new GsonRequest<T>(method, url, json, responseClass, new Listener<T>() {

				@Override
				public void onResponse(T response) {
					if (response == null) {
						return ;
					}
					// responseClass must be a BaseResponse subtype, since the response is cast to
					// check its code and attach the config.
					ErrorActivityStarter.startErrorActivity(context, ((BaseResponse)response).checkCode);
					((BaseResponse)response).requestParams = config;
					EventBus.getDefault().post(response);
				}
			}, errorListener, config);
			jsonQueue.add(request);
		}
		// The start event is posted after the request has been queued.
		EventPoster.postStart(config);
	}

	public void downloadAudio(final String url, final String audioUrl, final MMessage chatMessage, final int groupIndex) {
		LogUtils.d("new request start url = " + url);
		// audioUrl is passed where downloadFile passes its save path, and the same value becomes
		// the message's audio url. No error listener is given, so a failed download posts nothing.
		Request<File> request = new FileRequest(Method.GET, url, new Listener<File>() {

			@Override
			public void onResponse(File response) {

				MAudio maudio = new MAudio();
				maudio.url = audioUrl;
				// Keeps the duration from the message's current audio content while replacing the
				// url.
				maudio.duration = chatMessage.getContent(MAudio.class).duration;
				chatMessage.content = maudio.toJsonObject();
				chatMessage.newContent();
				MMessageDao mMessageDao = MMessageDao.getInstance();
				MMessage chatMessage2 = chatMessage;
				// Saves the changed message under the id from ImUtils.regroupId, then posts a
				// DownloadEvent with it.
				mMessageDao.update(chatMessage2, ImUtils.regroupId(chatMessage2, groupIndex));
				DownloadEvent event = new DownloadEvent(chatMessage);
				EventBus.getDefault().post(event);
			}
		}, null, audioUrl);
		request.setShouldCache(false);
		fileQueue.add(request);
	}
	public void downloadFile(final String url, String saveFilePath,final DownloadCallback callback) {
		// A null callback queues nothing.
		if (callback == null) {
			return ;
		}
		Request<File> request = new FileRequest(Method.GET, url, new Listener<File>() {
			
			@Override
			public void onResponse(File response) {
				
				callback.onSuccess(response);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// onComplete is called only on error; a successful download calls onSuccess alone.
				callback.onComplete();
				
			}
		},  saveFilePath);
		request.setShouldCache(false);
		fileQueue.add(request);
	}

	public <T> void uploadFiles(final String url, final Map<String, File> fileParams,
			final Map<String, String> stringParams, final Class<T> responseClass, Object InstructionExecutor,
			RequestOptions options) {
		LogUtils.d("new request start url = " + url);
		if (options == null) {
			options = new RequestOptions();
		}

		final RequestConfig config = new RequestConfig();
		config.url = url;
		config.method = Method.POST;
		// InstructionExecutor must not be null here, because its class is read directly; url is
		// also not checked as it is in request.
		config.posterClass = InstructionExecutor.getClass();
		config.options = options;
		if (!NetworkUtils.isNetworkAvailable(context)) {
			EventPoster.postRequestEvent(config);
			HashMap<String, String> infoMap = new HashMap<String, String>();
			infoMap.put(context.getResources().getString(R.string.Native_NetError), url);
			EventTracker.onEvent(context, context.getResources().getString(R.string.Native_NetError), infoMap);
			if (options.toastOnError && options.toastOnNoNet && isMainThread()) {
				ToastFactory.showToast(context, context.getString(R.string.network_error));
			}
			return;
		}
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error == null) {
					return;
				}
				EventPoster.postError(config, error);
			}
		};

		// The anonymous subclass supplies the caller's maps as the file and text parts; these
		// parameters are not signed.
		GsonRequest2<T> myRequest = new GsonRequest2<T>(Method.POST, url, responseClass, new Listener<T>() {

			@Override
			public void onResponse(T response) {
				if (response == null) {
					return;
				}
				((BaseResponse) response).requestParams = config;
				EventBus.getDefault().post(response);
			}
		},errorListener, config) {
			@Override
			public Map<String, File> getFileUploads() {
				return fileParams;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return stringParams;
			}
		};

		// Uploads skip the Volley cache.
		myRequest.setShouldCache(false);
		formQueue.add(myRequest);
		EventPoster.postStart(config);
	}

	/**
	 * Stops the worker threads of all three queues; queued requests are not processed until a
	 * queue is started again.
	 */
	public void shutdown() {
		if (jsonQueue != null) {
			jsonQueue.stop();
		}
		if (formQueue != null) {
			formQueue.stop();
		}
		if (fileQueue != null) {
			fileQueue.stop();
		}
	}

	private String toSignedJson(Object jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		String json = JsonUtil.getGson().toJson(jsonObject);
		return signPayload(json);
	}

	// Adds a timestamp and a signature over all parameters
	private String signPayload(String json) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		// Reads the payload back as a flat string map. LinkedTreeMap keeps the original key order,
		// and _s and _sig are appended after it.
		Type type = new TypeToken<LinkedTreeMap<String, String>>() {
		}.getType();
		Map<String, String> params = JsonUtil.getGson().fromJson(json, type);
		if (params == null) {
			return "";
		}
		params.put("_s", String.valueOf(System.currentTimeMillis()));
		// The signature is computed after _s is added and before _sig exists, so it covers the
		// timestamp but not itself.
		params.put("_sig", computeSignature(params));
		return JsonUtil.getGson().toJson(params);
	}

	private String computeSignature(Map<String, String> params) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			names.add(e.getKey());
		}
		StringBuilder buf = new StringBuilder();
		// Keys are sorted by String.compareTo and joined as key=value with no separator, and a
		// null value adds just "key=". Example: {b:"2", a:"1", _s:"9"} sorts to _s, a, b, because
		// underscore sorts before lowercase letters. That gives "_s=9a=1b=2", which
		// Encode.encodeMD5 then hashes.
		Collections.sort(names);
		for (String k : names) {
			buf.append(k).append('=').append(nullToEmpty(params.get(k)));
		}
		return Encode.encodeMD5(buf.toString(), context);
	}

	/**
	 * Cancels every request in all three queues; unlike shutdown, the queues keep running and
	 * accept new requests.
	 */
	public void stop() {
		RequestQueue.RequestFilter all = new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		};
		if (jsonQueue != null) {
			jsonQueue.cancelAll(all);
		}
		if (formQueue != null) {
			formQueue.cancelAll(all);
		}
		if (fileQueue != null) {
			fileQueue.cancelAll(all);
		}
	}

	@SuppressWarnings("unused")
	private RequestQueue createQueue(Context mContext) {
		if (jsonQueue == null) {
			jsonQueue = Volley.newRequestQueue(mContext);
		}
		File cacheDir = new File(mContext.getCacheDir(), "volley");
		DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
		jsonQueue.start();
		jsonQueue.add(new com.android.volley.toolbox.ClearCacheRequest(diskBasedCache, null));
		return jsonQueue;
	}

	private boolean isMainThread() {
		boolean flag = false;
		try {
			// Compares loopers; a thread without a Looper gets null from myLooper and so counts as
			// not main.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}
}
