/*
 * Runs one HTTP request on the calling thread and passes the reply to a JSONInterpret unless the
 * reply carries a ticket-invalid code. The name-value constructor selects a GET, and the JSON
 * constructor a POST of the given content. exit wipes the stored login state and opens the login
 * screen.
 */
package com.cytavo.official.protocol;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.ui.CytavoLogin;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.Utility;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestGet extends HttpRequest {
	
	static final String TAG = "HttpRequestGet";

	private String mFilePath;
	/**
	 * True only for the name-value constructor; the JSON and no-argument constructors leave it
	 * false, which makes execute send a POST.
	 */
	private boolean isXia=false;
	private Preferences mPreferences;
	private DatabaseCenter mDatabaseCenter;
	public HttpRequestGet(){
		
	}

	public HttpRequestGet(Context context, String jsoncontent, String filePath,
			JSONInterpret jsonInterpret, String url) {
		super(context, jsoncontent, jsonInterpret, url);
		isXia = false;
		mFilePath = filePath;
		mPreferences = Preferences.getInstance(mContext);
		mDatabaseCenter = new DatabaseCenter(mContext);
	}

	public HttpRequestGet(Context context, List<NameValuePair> params,
			JSONInterpret jsonInterpret, String url) {
		super(context, params, jsonInterpret, url);
		isXia = true;
		mPreferences = Preferences.getInstance(mContext);
		mDatabaseCenter = new DatabaseCenter(mContext);
	}

	@Override
	public void execute() {
		
		try {
			String response;
			if (isXia) {
				response = mRequest.requestUrl(mUrl, "GET", mParams, mFilePath);
			}else{
				response = mRequest.requestUrl(mUrl, "POST", mGson, mFilePath);
			}
			try {
				ResponseBean rs = JsonUtil.parseResponse(response);
				// 票据失效的错误码
				if(rs != null && (rs.getCode() == 125 || rs.getCode() == 130
						|| rs.getCode() == 131)){
					// For codes 125, 130 or 131 the response never reaches mJSONInterpret: a reply
					// with code 130, for example, sends the broadcast carrying 130 and the
					// foreground flag, then returns.
					boolean appIsRuning = appIsRunning();
					Intent intent = new Intent("com.cytavo.offical.ticket_invalid");
					intent.putExtra("com.cytavo.official.intent_key_response_error", rs.getCode());
					intent.putExtra("appIsRuning", appIsRuning);
					mContext.sendBroadcast(intent);
					return; 
				}
			} catch (Exception e) {
				// A reply that fails to parse is not treated as an error; the exception is logged
				// and the raw response still goes to the interpreter.
				e.printStackTrace();
			}
			if (mJSONInterpret != null) {
				mJSONInterpret.interpret(response);
			}
		} catch (NetworkException e) {
			if (mJSONInterpret != null) {
				mJSONInterpret.networkException(e);
			}
			e.printStackTrace();
		}
	}

	/**
	 * True only when a running process named CytavoApp.PACKAGE_NAME has foreground importance; a
	 * null process list or a background process gives false.
	 */
	private boolean appIsRunning() {
		boolean flag = false;
		String processName = CytavoApp.PACKAGE_NAME;
		ActivityManager mActivityManager = ((ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> run = mActivityManager
				.getRunningAppProcesses();

		if (run != null) {
			for (ActivityManager.RunningAppProcessInfo process : run) {
				// ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				// （前台）
				if (process.processName.equals(processName)
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Clears the login flags and counters, the share_name preferences, the cached user info and
	 * the user table, and calls CommonUtil's stop routine. It then finishes every activity on
	 * PageStack, clears the data cache and starts CytavoLogin from mContext.
	 */
	public void exit() {
		mPreferences.saveLogin(false);
		mPreferences.saveUId("");
		mPreferences.saveIsHasFeed(0);
		mPreferences.saveIsHasMessage(0);
		mPreferences.saveLastMaxFId(-1);
		mPreferences.saveEidForType(0);
		SharedPreferences sp = mContext.getSharedPreferences("share_name", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		Utility.userinfor = null;
		mDatabaseCenter.getUserControl().delete();
		CommonUtil.stopGetui(mContext);
		com.cytavo.official.PageStack.getInstance().finishAllActivities();
		DataCacheManager.getInstance(mContext).clearDataCache();
		Intent loginIntent = new Intent();
		loginIntent.setClass(mContext, CytavoLogin.class);
		mContext.startActivity(loginIntent);
	}
	
	/**
	 * Fetches url with a new BaseRequest on the calling thread and returns the raw bytes, or null
	 * when a NetworkException is thrown.
	 */
	public byte[] asyncRequestResource(String url){
		byte[] response = null;
		try {
			BaseRequest request = new BaseRequest(mContext);
			response = request.get(url);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return response;
	}
}
