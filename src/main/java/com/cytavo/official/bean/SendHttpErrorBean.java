/*
 * Builds the request that reports failed HTTP calls. Each failure is an HttpErrorBean that can
 * stamp its own network type and local time, and setContent serialises one or a list of them with
 * the shared Gson instance into the content JSON string. A caller fills an HttpErrorBean, calls
 * setNetWork and setTime, then passes it to setContent; content stays null until setContent runs.
 */
package com.cytavo.official.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytavo.official.http.CommonParams;
import com.cytavo.official.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SendHttpErrorBean extends CommonParams {

	
	//content json串
	public String content;

	/**
	 * 添加一个上传失败信息
	 * 
	 * @param httpErrorBean
	 * 			上传失败的信息  
	 */
	public void setContent(HttpErrorBean httpErrorBean) {
		// Wraps the single error in a list so content is a JSON array, the same shape the list
		// overload produces.
		ArrayList<HttpErrorBean> errorBeanList = new ArrayList<HttpErrorBean>();
		errorBeanList.add(httpErrorBean);
		this.content = JsonUtil.getGson().toJson(errorBeanList);
	}

	/**
	 * 添加上传失败信息
	 * 
	 * @param errorBeanList
	 * 			上传失败的信息列表
	 */
	public void setContent(ArrayList<HttpErrorBean> errorBeanList) {
		// A null list becomes an empty one, so content is "[]" rather than the JSON literal null.
		if(null == errorBeanList) {
			errorBeanList = new ArrayList<SendHttpErrorBean.HttpErrorBean>();
		}
		
		this.content = JsonUtil.getGson().toJson(errorBeanList);
	}
	
	
	/**
	 *请求失败的bean数据实体类型,包含基本设备信息
	 */
	public static class HttpErrorBean {

		/**
		 * Every field is a String, the status codes too, so they serialise as JSON strings, not
		 * numbers.
		 */
		public String apiUrl;
		public String httpErrorMessage;
		public String option;
		public String time;
		public String httpStateCode;
		public String serverStateCode;
		public String networkStatus;

		/**
		 * 获取当前网络的状态
		 */
		public void setNetWork(Context context) {

			/* 获取手机的联网服务 */
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			/* 获得活动的网络信息 */
			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();

			// Stays empty when there is no active network or the type is neither Wi-Fi nor mobile,
			// because the switch has no default branch.
			String net = "";

			/* 如果当前连接网络信息不为空,取出网络当前状态. */
			if (null != activeNetwork) {
				int type = activeNetwork.getType();

				switch (type) {

					/* 使用的是无线网络 */
				case ConnectivityManager.TYPE_WIFI:
					net = "wifi";
					break;

					/* 代表Android手机接入的是移动接入网络( 2G/3G/4G). */
				case ConnectivityManager.TYPE_MOBILE:

					// For mobile connections the value comes from getExtraInfo, which may be null
					// or empty and is checked next.
					net = activeNetwork.getExtraInfo();

					/*
					 * 如果获取的网络信息为null,或者内容为空,则网络信息为"mobileNetWork".
					 */

					if (null == net || "".equals(net)) {
						net = "mobileNetWork";
					}

					/* 把网络的类型名称设置为小写. */
					else {
						// Lower-casing uses the device's default locale, so the result can vary
						// with the system language.
						net = net.toLowerCase(Locale.getDefault());
					}

					break;
				}
			}

			this.networkStatus = net;
		}

		/**
		 * 获取当前的时间
		 */
		public void setTime() {

			java.util.Date date = new java.util.Date();
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between threads.
			SimpleDateFormat formatSpeakDBTimeSDF = (SimpleDateFormat) SimpleDateFormat
					.getInstance();
			// HH gives a 24-hour clock, so 9 PM is written as 21, with seconds and no time zone.
			formatSpeakDBTimeSDF.applyPattern("yyyy-MM-dd HH:mm:ss");
			this.time = formatSpeakDBTimeSDF.format(date);
		}

	}

}
