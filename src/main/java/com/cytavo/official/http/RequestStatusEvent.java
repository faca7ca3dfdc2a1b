/*
 * Describes one step of a request's lifecycle. requestStatus holds one of the STATUS constants,
 * starting at NONE, and failures can carry a VolleyError.
 */
package com.cytavo.official.http;

import com.android.volley.VolleyError;

public class RequestStatusEvent {
	public static final int STATUS_REQUEST_NONE=-1;
	public static final int STATUS_REQUEST_START=0;
	public static final int STATUS_REQUEST_END_SUCCESS=1;
	public static final int STATUS_REQUEST_END_ERROR=2;
	
	public int requestStatus=STATUS_REQUEST_NONE;
	public RequestParams requestParams;
	public VolleyError volleyError;
}
