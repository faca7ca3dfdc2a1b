/*
 * A process-wide singleton that forwards request calls to RequestManager or runs the older
 * HttpRequestGet and HttpRequestPost tasks on its own thread pool. sendRequest, requestPost,
 * requestSimple and postJson each call requestWithCallback with 1, the URL, their third argument
 * and the listener. uploadFile turns the name/value pairs into a map and adds the file under the
 * "file" key before calling uploadFilesLegacy. The async methods only queue work; results arrive
 * through the JSONInterpret they are given.
 */
package com.cytavo.official.protocol;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestManager;

public class NetworkManager
{
	static final String TAG = "NetworkManager";

	private static NetworkManager instance;

	private Context context;

	/** 旧版请求（HttpRequestGet/HttpRequestPost）的执行线程 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private NetworkManager(Context context)
	{
		this.context = context;
	}

	public static synchronized NetworkManager getInstance(Context context)
	{
		// Only the Context from the first call is kept. Later calls return the same instance and
		// ignore their argument.
		if (instance == null)
		{
			instance = new NetworkManager(context);
		}
		return instance;
	}

	public void sendRequest(String requestUrl, String method, String params, ResultListener listener)
	{
		RequestManager.getInstance().requestWithCallback(1, requestUrl, method, listener);
	}

	public void uploadFile(String requestUrl, List<NameValuePair> otherParams, String fileName, ResultListener listener)
	{
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			if (otherParams != null && otherParams.size() > 0)
			{
				for (NameValuePair bp : otherParams)
				{
					// If two pairs share a name, the later value overwrites the earlier one.
					params.put(bp.getName(), bp.getValue());
				}
			}
		}
		catch (Exception e)
		{
			CrashHandler.saveCrashLog(e);
		}

		Map<String, File> files = new HashMap<String, File>();
		files.put("file", new File(fileName));

		RequestManager.getInstance().uploadFilesLegacy(requestUrl, files, params, listener);
	}

	public void requestPost(String requestUrl, String method, String params, ResultListener listener)
	{
		RequestManager.getInstance().requestWithCallback(1, requestUrl, method, listener);
	}
	
	public void requestSimple(String requestUrl, String method, ResultListener listener)
	{
		RequestManager.getInstance().requestWithCallback(1, requestUrl, method, listener);
	}

	public void postJson(String requestUrl, String json, String params, ResultListener listener)
	{
		RequestManager.getInstance().requestWithCallback(1, requestUrl, json, listener);
	}

	public void asyncGetRequest(String requestUrl, String json, JSONInterpret interpret)
	{
		executor.execute(new HttpRequestGet(context, json, null, interpret, requestUrl));
	}

	public void asyncPostRequest(String requestUrl, String json, String filePath, JSONInterpret interpret)
	{
		executor.execute(new HttpRequestPost(context, json, filePath, interpret, requestUrl));
	}

	public void asyncPostRequest(String requestUrl, List<NameValuePair> params, String filePath, JSONInterpret interpret)
	{
		executor.execute(new HttpRequestPost(context, params, filePath, interpret, requestUrl));
	}
}
