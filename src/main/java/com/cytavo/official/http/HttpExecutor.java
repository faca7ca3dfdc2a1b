/*
 * Sends signed JSON requests, multipart uploads, file downloads and image loads through three
 * Volley request queues, and reports results on the global EventBus instead of returning them.
 * Gson turns each request bean into JSON, which is then flattened to a string map, stamped with a
 * timestamp and an MD5 signature, and sent as the body. Each call builds a RequestParams record
 * that tags the start, end and no-network events and is attached to parsed responses, so
 * subscribers can tell which request a reply belongs to. For executeRequest,
 * CytavoApp.requestClassName holds the class name of the latest subscriber and is cleared when its
 * request finishes.
 */
package com.cytavo.official.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.eventbus.DownloadEvent;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;

/**
 * Http Util
 */
public class HttpExecutor {

	private ImageLoader mImageLoader;
	/**
	 * The general queue carries JSON requests and, through the ImageLoader, image loads.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Uploads get their own queue, created with a MultiPartStack.
	 */
	private RequestQueue mUploadRequestQueue;
	private RequestQueue mDownloadRequestQueue;
	private Context mContext;

	// ImageLoader
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
		}
		return mImageLoader;
	}

	public void displayImage(ImageView imageView, String imageUrl, int defaultImageResId,
			int errorImageResId) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId,
				errorImageResId);
		getImageLoader().get(imageUrl, listener);
	}

	public void displayImage(ImageView imageView, String imageUrl, int defaultImageResId,
			int errorImageResId, int maxWidth, int maxHeight) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId,
				errorImageResId);
		getImageLoader().get(imageUrl, listener, maxWidth, maxHeight);
	}

	public <T> void executePostRequest(String url, Object baseRequestBean,
			Class<T> responseClass, Object subscriber, ConfigOption configOption) {
		executeRequest(Method.POST, url, baseRequestBean, responseClass, subscriber, configOption);
	}
	
	public <T> void executeGetRequest(String url, Object baseRequestBean,
			Class<T> responseClass, Object subscriber, ConfigOption configOption) {
		executeRequest(Method.GET, url, baseRequestBean, responseClass, subscriber, configOption);
	}
	
	public void executePostRequest1(String url, NewBaseRequestBean baseRequestBean,
			Type type, Object subscriber, ConfigOption configOption) {
		executeRequest1(Method.POST, url, baseRequestBean, type, subscriber, configOption);
	}
	
	public void executeGetRequest1(String url, NewBaseRequestBean baseRequestBean,
			Type type, Object subscriber, ConfigOption configOption) {
		executeRequest1(Method.GET, url, baseRequestBean, type, subscriber, configOption);
	}

	/**
	 * Downloads to targetPath with caching off and no error listener, so a failed download posts
	 * nothing. On success the message content is replaced by an MAudio that points at the local
	 * file and keeps the old duration, then it is saved and a DownloadEvent is posted.
	 */
	public void executeDownloadRequest(String url, final String targetPath, final MMessage message, final int userId){
		DownloadRequest downloadRequest = new DownloadRequest(Method.GET, url, new Response.Listener<File>() {

			@Override
			public void onResponse(File response) {
				MAudio sound = new MAudio();
                sound.url = targetPath;
				sound.duration = message.getContent(MAudio.class).duration;
                message.content = sound.toJsonObject();
                message.newContent();
                
                // The second argument is the other party in the chat: with fromUid 5, toUid 9 and
                // userId 5 it is 9; with userId 9 it is 5.
                MMessageDao.getInstance().update(message,message.fromUid==userId?message.toUid:message.fromUid);
                
				//发送音频下载完成事件
				DownloadEvent event=new DownloadEvent(message);
				EventBus.getDefault().post(event);
			}
		}, null, targetPath);
		downloadRequest.setShouldCache(false);
		mDownloadRequestQueue.add(downloadRequest);
	}
	
	/**
	 * subscriber must be non-null and responseClass must extend NewBaseResponseBean, because the
	 * success listener casts to it. The caller's two maps are sent as they are, with no signing.
	 */
	public <T> void executeUploadRequest(String url,Map<String,File> fileUploadParams,
			final Map<String,String> stringUploadParams,
			Class<T> responseClass, Object subscriber, ConfigOption configOption){
		if(configOption==null){
			configOption=new ConfigOption();
		}
		
		final RequestParams rp=new RequestParams();
		rp.url=url;
		rp.method=Method.POST;
		rp.posterClass=subscriber.getClass();
		rp.configOption=configOption;
		
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			EventPoster.postNoNetworkEvent(rp);
			// Toast needs a Looper, so the tip is only shown on the main thread; calls from other
			// threads get only the no-network event.
			if(configOption.showErrorTip && configOption.needResponse && isMainThread()){
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Native_NetError));
			}
			return;
		}
		
		ErrorListener el = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					EventPoster.postRequestEndErrorEvent(rp, error);
				}
			}
		};
		
		MultiPartStringRequest<T> multiPartRequest=new MultiPartStringRequest<T>(
				Method.POST, url, responseClass, new Listener<T>() {

					@Override
					public void onResponse(T response) {
						// A null parse result, such as an empty body, is dropped without posting a
						// response.
						if (response!=null) {
							((NewBaseResponseBean) response).requestParams=rp;
							EventBus.getDefault().post(response);
						}
					}
				}, el,rp){

			// These overrides return the caller's maps, so the request's own maps and add methods
			// are not used for this upload.
			@Override
			public Map<String, File> getFileUploads() {
				return fileUploadParams;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return stringUploadParams;
			}
			
		};
		
		multiPartRequest.setShouldCache(false);
		mUploadRequestQueue.add(multiPartRequest);
		
		// The start event is posted after the request is queued.
		EventPoster.postRequestStartEvent(rp);
	}
	
	/**
	 * Returns silently on an empty url or a null subscriber. A null configOption falls back to the
	 * defaults. configOption.type picks between a JSON array reply and a single JSON object reply.
	 */
	public <T> void executeRequest(int method, String url,
			Object baseRequestBean, Class<T> responseClass,
			Object subscriber, ConfigOption configOption) {
		if(TextUtils.isEmpty(url) || subscriber==null){
			return;
		}
		
		if(configOption==null){
			configOption=new ConfigOption();
		}
		
		Type type = configOption.type;
		final RequestParams rp=new RequestParams();
		rp.url=url;
		rp.method=method;
		rp.posterClass=subscriber.getClass();
		rp.configOption=configOption;
		rp.requestBean = baseRequestBean;
		
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			EventPoster.postNoNetworkEvent(rp);
			if(configOption.showErrorTip && configOption.needResponse && isMainThread()){
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Native_NetError));
			}
			return;
		}

		// Set just before sending, and cleared to "" on a parsed success or on an error.
		CytavoApp.requestClassName = subscriber.getClass().getName();
		
		// A null bean gives a null body, and a non-null bean gives the signed JSON.
		String json = assembleJSONObject(baseRequestBean);
		
		ErrorListener el = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					EventPoster.postRequestEndErrorEvent(rp, error);
					CytavoApp.requestClassName = "";
				}
			}
		};
		
		if (type != null) {//返回的是 List
			// List replies are tagged with a separate RequestConfig that holds only the url,
			// method and poster class.
			final RequestConfig listConfig = new RequestConfig();
			listConfig.url = url;
			listConfig.method = method;
			listConfig.posterClass = rp.posterClass;
			GsonArrayRequest jArrayRequest = new GsonArrayRequest(method,
					url, json, new Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							if (response != null) {
								Gson gson=new Gson();
								String jsonString = response.toString();
								
								// type must describe a list of T, because the array text is
								// decoded straight into ArrayList<T>.
								ArrayList<T> r = gson
										.fromJson(jsonString,type);
								NewResponseListBean<T> newResponseListBean = new NewResponseListBean<T>();
								newResponseListBean.responseList = r;
								newResponseListBean.requestParams = listConfig;
								EventBus.getDefault().post(newResponseListBean);
								CytavoApp.requestClassName = "";
							}

						}
					}, el, rp);
			mRequestQueue.add(jArrayRequest);
		} else {
			GsonRequest<T> jr = new GsonRequest<T>(method, url, json,
					responseClass, new Listener<T>() {
						@Override
						public void onResponse(T response) {
							// This cast fails unless responseClass extends NewBaseResponseBean.
							if (response != null) {
								((NewBaseResponseBean) response).requestParams = rp;
								EventBus.getDefault().post(response);
								CytavoApp.requestClassName = "";
							}

						}
					}, el,rp);
			mRequestQueue.add(jr);
		}
		
		EventPoster.postRequestStartEvent(rp);
	}
	
	/**
	 * Unlike executeRequest, no no-network event and no start event are posted here, and a failure
	 * is posted as the bare VolleyError rather than a status event.
	 */
	public void executeRequest1(int method, String url,
			NewBaseRequestBean baseRequestBean,
			Type responseType, Object subscriber, ConfigOption configOption) {
		if(TextUtils.isEmpty(url) || subscriber==null){
			return;
		}
		
		if(configOption==null){
			configOption=new ConfigOption();
		}
		
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			if(configOption.showErrorTip && configOption.needResponse && isMainThread()){
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Native_NetError));
			}
			return;
		}
		
		final RequestParams rp=new RequestParams();
		rp.url=url;
		rp.method=method;
		rp.posterClass=subscriber.getClass();
		rp.configOption=configOption;
		
		String json = assembleJSONObject(baseRequestBean);
		
		ErrorListener el = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventBus.getDefault().post(error);
			}
		};
		
		StringRequestEX stringRequest = new StringRequestEX(method,
				url, json, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							new Gson();
						}

					}
				}, el, rp);
		mRequestQueue.add(stringRequest);
	}
	
	/**
	 * Returns null for a null object; otherwise the bean's JSON is passed on for timestamping and
	 * signing.
	 */
	private String assembleJSONObject(Object obj) {
		if (obj == null) {
			return null;
		}
		Gson gson = new Gson();
		String json = gson.toJson(obj);
		return adjustRequestParams(json);
	}
	
	/**
	 * The JSON must be a flat object: Gson reads each value into a String map, so a number such as
	 * 2 becomes "2", and a nested object or array cannot be read as a string. Empty content, or a
	 * null parse result, gives "".
	 */
	private String adjustRequestParams(String content) {
		if(TextUtils.isEmpty(content)){
			return "";
		}
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedTreeMap<String, String>>() {}.getType();
		Map<String, String> params = gson.fromJson(content, type);
		if(params == null){
			return "";
		}
		// _s is added before signing, so the timestamp is covered by the signature, but _sig
		// itself is not.
		params.put("_s", String.valueOf(System.currentTimeMillis()));
		String _sig = sig(params);
		params.put("_sig", _sig);
		String adjustedContent = gson.toJson(params);
		return adjustedContent;
	}
	
	/**
	 * Keys are sorted by String order and joined as key=value pairs with no separator, with null
	 * values written as empty. For example, _s=123, b=2 and a=1 give "_s=123a=1b=2", because '_'
	 * sorts before lowercase letters.
	 */
	private String sig(Map<String, String> params) {
		List<String> keys = new ArrayList<String>();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			keys.add(key);
		}
		StringBuilder sb = new StringBuilder();
		Collections.sort(keys);
		for (String key : keys) {
			sb.append(key).append('=').append(defaultString(params.get(key)));
		}
		// The salt string is appended before MD5, and the 16-byte digest is returned as lowercase
		// hex, 32 characters.
		return new String(Hex.encodeHex(DigestUtils.md5(sb.toString() + "YOUR_SIG_SALT")));
	}
	
	public static String defaultString(String value) {
		return value == null ? "" : value;
	}
	
	/**
	 * All three queues and the ImageLoader are created here, so every public method expects this
	 * constructor to have run.
	 */
	public HttpExecutor(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		mUploadRequestQueue=Volley.newRequestQueue(context, new MultiPartStack());
		mDownloadRequestQueue=Volley.newRequestQueue(context);
		mContext=context;
		mImageLoader=new ImageLoader(mRequestQueue, new BitmapCache());
	}
	
	/**
	 * Only the general queue is stopped here.
	 */
	public void stop(){
		if(null != mRequestQueue){
			mRequestQueue.stop();
		}
	}
	
	/**
	 * myLooper() returns null on a thread without a Looper, so such threads count as not main.
	 */
	private boolean isMainThread(){
		boolean ret=false;
		try{
			ret=Looper.getMainLooper() == Looper.myLooper();
		}catch(Exception e){
			
		}
		return ret;
	}
	
	/**
	 * The filter accepts every request, so all pending work in all three queues is cancelled.
	 */
	public void cancelAllRequest(){
		RequestQueue.RequestFilter all = new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		};
		mRequestQueue.cancelAll(all);
		mUploadRequestQueue.cancelAll(all);
		mDownloadRequestQueue.cancelAll(all);
	}
}
