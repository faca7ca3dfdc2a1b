package com.cytavo.official.http;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 事件post
 * 
 */
public class EventPoster {

	public static void postRequestEvent(RequestConfig param) {
		RequestHolder holder = new RequestHolder();
		holder.params = param;
		
		EventBus.getDefault().post(holder);
	}


	public static void postError(RequestConfig param) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 2;
		statusEvent.request = param;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postSuccess(RequestConfig param) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 1;
		statusEvent.request = param;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postStart(RequestConfig param) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 0;
		statusEvent.request = param;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postProgress(RequestConfig param, int progress) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 2;
		statusEvent.request = param;
		statusEvent.progress = progress;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postError(RequestConfig param, VolleyError error) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 2;
		statusEvent.request = param;
		statusEvent.error = error;
		EventBus.getDefault().post(statusEvent);
	}
}
