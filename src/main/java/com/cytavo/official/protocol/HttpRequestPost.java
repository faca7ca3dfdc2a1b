/*
 * Sends one POST on the calling thread and passes the reply to a JSONInterpret unless the reply
 * signals an invalid ticket. A non-empty file path selects the name-value form with the file;
 * otherwise the JSON content is sent. The ticket-invalid broadcast is gated by the shared static
 * Constants.SENDBROADCAST, so only the first such reply is broadcast. exit clears the stored login
 * and opens the login screen.
 */
package com.cytavo.official.protocol;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.ui.CytavoLogin;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.Utility;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestPost extends HttpRequest {

	static final String TAG = "HttpsRequestPost";

	private String mFilePath;
	List<NameValuePair> mFileParams;
	private Preferences mPreferences;
	private DatabaseCenter mDatabaseCenter;
	public HttpRequestPost(Context context, List<NameValuePair> params,
			String filePath, JSONInterpret jsonInterpret, String url) {
		super(context, params, jsonInterpret, url);
		mFilePath = filePath;
		mPreferences = Preferences.getInstance(mContext);
		mDatabaseCenter = new DatabaseCenter(mContext);
	
	}
	public HttpRequestPost(Context context, String jsoncontent,
			String filePath, JSONInterpret jsonInterpret, String url) {
		super(context, jsoncontent, jsonInterpret, url);
		mFilePath = filePath;
		mPreferences = Preferences.getInstance(mContext);
		mDatabaseCenter = new DatabaseCenter(mContext);
	}

	@Override
	public void execute() {

		try {
			String response;
			// A null or empty mFilePath falls through to the JSON form, even when the instance was
			// built with name-value params.
			if (!TextUtils.isEmpty(mFilePath)) {
				response = mRequest.requestUrl(mUrl, "POST", mParams, mFilePath);
			}else{
				response = mRequest.requestUrl(mUrl, "POST", mGson, mFilePath);
			}
			
			try {
				ResponseBean rs = JsonUtil.parseResponse(response);
				// 票据失效的错误码，广播只发送一次
				if(rs != null && (rs.getCode() == 125 || rs.getCode() == 130
						|| rs.getCode() == 131)){
					boolean appIsRuning = appIsRunning();
					// With the flag already at 1, for example after an earlier code-125 reply, the
					// broadcast and the return are skipped and this reply goes to interpret like
					// any other.
					if(Constants.SENDBROADCAST == 0){
						Intent intent = new Intent("com.cytavo.offical.ticket_invalid");
						intent.putExtra("com.cytavo.official.intent_key_response_error", rs.getCode());
						intent.putExtra("appIsRuning", appIsRuning);
						mContext.sendBroadcast(intent);
						// Setting the flag before returning stops later ticket-invalid replies,
						// from this or any other request, from broadcasting again; nothing here
						// resets it.
						Constants.SENDBROADCAST = 1;
						return; 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mJSONInterpret != null) {
				mJSONInterpret.interpret(response);
			}
		} catch (NetworkException e) {
			// Network failures are reported to the interpreter without logging; with no
			// interpreter they are dropped.
			if (mJSONInterpret != null) {
				mJSONInterpret.networkException(e);
			}
		
		}
	}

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
	 * Does the same clean-up as HttpRequestGet.exit but starts CytavoLogin before finishing the
	 * activities on PageStack.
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
		DataCacheManager.getInstance(mContext).clearDataCache();
		Intent loginIntent = new Intent();
		loginIntent.setClass(mContext, CytavoLogin.class);
		mContext.startActivity(loginIntent);
		com.cytavo.official.PageStack.getInstance().finishAllActivities();
	}
}
