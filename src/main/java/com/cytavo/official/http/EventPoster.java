/*
 * Publishes request lifecycle notifications on the default EventBus, so subscribers learn of
 * request state without holding a reference to the code that sent the request. The RequestConfig
 * methods post an HttpStatusEvent whose numeric status marks the stage: 0 for start, 1 for
 * success, and 2 for the error and progress posts. The RequestParams methods post a
 * RequestStatusEvent carrying one of its status constants and an optional VolleyError. Every call
 * builds a fresh event and posts it through EventBus.getDefault().
 */
package com.cytavo.official.http;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 事件post
 * 
 */
public class EventPoster {

	/**
	 * Wraps the config in a RequestHolder rather than a status event, so only RequestHolder
	 * subscribers receive it.
	 */
	public static void postRequestEvent(RequestConfig param) {
		RequestHolder holder = new RequestHolder();
		holder.params = param;
		
		EventBus.getDefault().post(holder);
	}


	public static void postError(RequestConfig param) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 2;
		statusEvent.requestParams = param;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postSuccess(RequestConfig param) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 1;
		statusEvent.requestParams = param;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postStart(RequestConfig param) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 0;
		statusEvent.requestParams = param;
		EventBus.getDefault().post(statusEvent);
	}
	
	public static void postProgress(RequestConfig param, int progress) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 2;
		statusEvent.requestParams = param;
		statusEvent.progress = progress;
		EventBus.getDefault().post(statusEvent);
	}
	
	/**
	 * Posts two events in order: first the status event with the error attached, then a
	 * RequestFailedEvent for the same config, so subscribers of either type are notified.
	 */
	public static void postError(RequestConfig param, VolleyError error) {
		HttpStatusEvent statusEvent = new HttpStatusEvent();
		statusEvent.status = 2;
		statusEvent.requestParams = param;
		statusEvent.error = error;
		EventBus.getDefault().post(statusEvent);
		EventBus.getDefault().post(new RequestFailedEvent(param));
	}

	public static void postNoNetworkEvent(RequestParams params) {
		NoNetworkEvent event = new NoNetworkEvent();
		event.requestParams = params;
		EventBus.getDefault().post(event);
	}

	public static void postRequestStartEvent(RequestParams params) {
		postRequestStatusEvent(params, RequestStatusEvent.STATUS_REQUEST_START, null);
	}

	public static void postRequestEndSuccessEvent(RequestParams params) {
		postRequestStatusEvent(params, RequestStatusEvent.STATUS_REQUEST_END_SUCCESS, null);
	}

	public static void postRequestEndErrorEvent(RequestParams params) {
		postRequestStatusEvent(params, RequestStatusEvent.STATUS_REQUEST_END_ERROR, null);
	}

	public static void postRequestEndErrorEvent(RequestParams params, VolleyError error) {
		postRequestStatusEvent(params, RequestStatusEvent.STATUS_REQUEST_END_ERROR, error);
	}

	/**
	 * Shared by the four RequestParams wrappers; the error stays null except in the two-argument
	 * end-error variant.
	 */
	private static void postRequestStatusEvent(RequestParams params, int status, VolleyError error) {
		RequestStatusEvent event = new RequestStatusEvent();
		event.requestStatus = status;
		event.requestParams = params;
		event.volleyError = error;
		EventBus.getDefault().post(event);
	}
}
