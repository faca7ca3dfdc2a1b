/*
 * Keeps a queue of failed HTTP-request reports in SharedPreferences under HTTP_ERROR_KEY and sends
 * them to the server. When the singleton is built, it registers with the default EventBus and
 * flushes any stored reports in one request. reportError and reportErrorToFile post single
 * reports. When a post to SEND_HTTP_ERROR fails, the EventBus handlers parse the sent content back
 * into a list and merge it into the stored queue. When a post to SEND_HTTP_ERROR_FILE succeeds,
 * they rename the file named in its options.
 */
package com.cytavo.official.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SendHttpErrorBean;
import com.cytavo.official.bean.SendHttpErrorResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监听HTTP请求是否出现错误，并把错误上报到服务端
 */
public class HttpErrorReporter {

	/**
	 * Taken from the application's requestQueue; every report in this class is posted through it
	 * with this object as poster.
	 */
	public HttpManager2 apiClient;
	private Context context;
	/**
	 * Read lazily again by each storage method if null, so all of them share the
	 * "AndroidCampusPrefs" file.
	 */
	private SharedPreferences prefs;
	private static HttpErrorReporter instance = null;
	public static final String HTTP_ERROR_KEY = "httperror";
	private CytavoApp app = CytavoApp.getInstance();

	/**
	 * Registering before the flush post lets the failure event of that post reach this instance,
	 * so the flushed reports can be stored again.
	 */
	public HttpErrorReporter(Context appContext) {
		context = appContext;
		apiClient = app.requestQueue;
		prefs = context.getSharedPreferences("AndroidCampusPrefs",
				Context.MODE_PRIVATE);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		ArrayList<SendHttpErrorBean.HttpErrorBean> errors = loadPendingErrors();
		if (errors != null && errors.size() > 0) {
			RequestOptions options = new RequestOptions();
			options.toastOnError = false;
			SendHttpErrorBean param = new SendHttpErrorBean();
			param.setContent(errors);
			// Storage is cleared before the post, so the only copy is in the request; if it fails,
			// reportFailedRequest merges the content back into storage.
			clearErrors();
			apiClient.post2(ApiUrls.SEND_HTTP_ERROR,
					param, SendHttpErrorResponseBean.class, this, options);
		}
	}

	/**
	 * Created once; the context passed on later calls is ignored.
	 */
	public static HttpErrorReporter getInstance(Context appContext) {
		if (instance == null) {
			instance = new HttpErrorReporter(appContext);
		}
		return instance;
	}

	/**
	 * 获取尚未上报的错误记录
	 * 
	 * @return 尚未上报的错误记录
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<SendHttpErrorBean.HttpErrorBean> loadPendingErrors() {

		// Returns an empty list when nothing is stored; a JSON parse error is logged and also
		// gives an empty list.
		if (prefs == null) {
			prefs = context.getSharedPreferences(
					"AndroidCampusPrefs", Context.MODE_PRIVATE);
		}

		ArrayList<SendHttpErrorBean.HttpErrorBean> errors = new ArrayList<SendHttpErrorBean.HttpErrorBean>();
		try {
			String jsonString = prefs.getString(HTTP_ERROR_KEY, "");
			if (jsonString != null && !"".equals(jsonString)) {
				Type listType = new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {
				}.getType();
				errors = (ArrayList<SendHttpErrorBean.HttpErrorBean>) JsonUtil.getGson().fromJson(jsonString, listType);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

		// Caps the queue: at 300 or more stored entries everything is discarded. For example, 300
		// entries give an empty list and a removed key.
		if (errors.size() >= 300) {
			clearErrors();
			errors.clear();
		}

		return errors;
	}

	@Override
	protected void finalize() throws Throwable {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		super.finalize();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent httpStatusEvent) {
		// Only events whose request config names this class as poster are handled, so other
		// requests' statuses are ignored.
		if (httpStatusEvent.requestParams != null
				&& httpStatusEvent.requestParams.posterClass == HttpErrorReporter.class) {
			switch (httpStatusEvent.status) {
			case 2: // 请求失败
				if (httpStatusEvent.requestParams.url.equals(
						ApiUrls.SEND_HTTP_ERROR)) {
					reportFailedRequest(httpStatusEvent.requestParams);
				}
				break;

			case 1: // 请求成功
				if (httpStatusEvent.requestParams.url.equals(
						ApiUrls.SEND_HTTP_ERROR_FILE)) {
					// options.name holds the path passed as errName to reportErrorToFile.
					RequestOptions options = httpStatusEvent.requestParams.options;
					if (options != null && !TextUtils.isEmpty(options.name)) {
						// 重命名错误报告文件，加~前缀表示已经上传
						File f = new File(options.name);
						if (f.exists()) {
							// Example: "/x/err.log" becomes "/x/~err.log" in the same directory.
							f.renameTo(new File(f.getParent() + "/~"
									+ f.getName()));
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 发送http错误信息
	 * 
	 * @param httpError
	 */
	public void reportError(SendHttpErrorBean.HttpErrorBean httpError) {
		// Errors about the reporting URL itself are dropped, so a failed report does not cause
		// another report of itself.
		if (httpError.apiUrl.equals(ApiUrls.SEND_HTTP_ERROR)) {
			return;
		}
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		SendHttpErrorBean param = new SendHttpErrorBean();
		param.setContent(httpError);
		apiClient.post2(ApiUrls.SEND_HTTP_ERROR,
				param, SendHttpErrorResponseBean.class, this, options);
	}

	public void reportErrorToFile(SendHttpErrorBean.HttpErrorBean httpError,
			String errName) {
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		// Carried in the options so that the success handler knows which file to rename.
		options.name = errName;
		SendHttpErrorBean param = new SendHttpErrorBean();
		param.setContent(httpError);
		apiClient.post2(ApiUrls.SEND_HTTP_ERROR_FILE, param,
				SendHttpErrorResponseBean.class, this, options);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		RequestConfig params = holder.params;
		// Second failure path: a failed SEND_HTTP_ERROR request arrives as a RequestHolder and is
		// merged back into storage the same way.
		if (params.posterClass != HttpErrorReporter.class) {
			return;
		}

		// 上报错误请求失败
		if (params.url.equals(ApiUrls.SEND_HTTP_ERROR)) {
			reportFailedRequest(holder.params);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SendHttpErrorResponseBean result) {
		if (result != null
				&& result.requestParams.posterClass != HttpErrorReporter.class) {
			return;
		}
	}

	/**
	 * 上报失败的HTTP请求
	 * 
	 * @param params
	 */
	private void reportFailedRequest(RequestConfig params) {
		CommonParams sendParams = params.commonParams;

		// The content string is expected to be a JSON array of HttpErrorBean, the same shape that
		// importErrors parses.
		if (sendParams != null && sendParams instanceof SendHttpErrorBean) {
			String content = ((SendHttpErrorBean) sendParams).content;
			importErrors(content);
		}
	}

	/**
	 * 将一个错误报告列表合并到本地缓存中
	 * 
	 * @param errorString
	 */
	@SuppressWarnings("unchecked")
	public void importErrors(String errorString) {
		if (errorString == null) {
			return;
		}

		Type listType = new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {
		}.getType();

		// A null parse result, for example from an empty array string, leaves storage unchanged.
		ArrayList<SendHttpErrorBean.HttpErrorBean> errors = (ArrayList<SendHttpErrorBean.HttpErrorBean>) JsonUtil
				.getGson().fromJson(errorString, listType);
		if (errors == null) {
			return;
		}

		ArrayList<SendHttpErrorBean.HttpErrorBean> pendingErrors = loadPendingErrors();
		if (pendingErrors == null) {
			return;
		}

		// New entries are appended after those already stored; duplicates are not removed. The 300
		// cap is applied only by the next loadPendingErrors.
		pendingErrors.addAll(errors);
		saveErrors(pendingErrors);
	}

	public void saveErrors(ArrayList<SendHttpErrorBean.HttpErrorBean> errors) {
		try {
			if (prefs == null) {
				prefs = context.getSharedPreferences(
						"AndroidCampusPrefs", Context.MODE_PRIVATE);
			}

			SharedPreferences.Editor editor = prefs.edit();

			// A null or empty list writes nothing, so any stored value stays; clearErrors is the
			// way to empty storage.
			if (errors != null && errors.size() > 0) {
				Type listType = new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {
				}.getType();
				String jsonString = JsonUtil.getGson().toJson(errors, listType);
				if (jsonString != null && !"".equals(jsonString)) {
					editor.putString(HTTP_ERROR_KEY, jsonString);
					editor.apply();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearErrors() {
		if (prefs == null) {
			prefs = context.getSharedPreferences(
					"AndroidCampusPrefs", Context.MODE_PRIVATE);
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(HTTP_ERROR_KEY);
		editor.apply();
	}

	/**
	 * Example: ("u", "r") gives "requestUrl = u  responseJson = r". Empty parts are left out, so
	 * two empty inputs give "".
	 */
	public static String buildErrorMessage(String url, String responseMessage) {
		StringBuilder msgBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(url)) {
			msgBuilder.append("requestUrl = ").append(url).append("  ");
		}
		if (!TextUtils.isEmpty(responseMessage)) {
			msgBuilder.append("responseJson = ").append(responseMessage);
		}
		return msgBuilder.toString();
	}

}
