package com.cytavo.official.http;

import com.android.volley.VolleyError;

/**
 * 请求状态事件：0 开始，1 成功，2 失败（或进度）
 */
public class HttpStatusEvent {
	/**
	 * One event class carries every stage, so check status before reading the other fields.
	 */
	public int status;
	public RequestConfig requestParams;
	public VolleyError error;
	/** 服务器返回的错误码（无 VolleyError 时） */
	public int serverCode;
	public int progress;
}
