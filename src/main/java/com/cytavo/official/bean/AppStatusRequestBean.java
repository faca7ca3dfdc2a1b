/*
 * Request reporting the app's lifecycle state; type takes one of the five TYPE_ constants,
 * numbered 0 through 4.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 上传APP状态请求bean
 * @ProjectName official
 */
public class AppStatusRequestBean extends CommonParams {

	/**
	 * These values match the numbering documented on type and are the values to assign to it.
	 */
	public static final int TYPE_APP_START = 0;
	public static final int TYPE_FOREGROUND = 1;
	public static final int TYPE_BACKGROUND = 2;
	public static final int TYPE_KILL_PROCESS = 3;
	public static final int TYPE_LOGOUT = 4;

	/**
	 * 0:start, 1:foreground, 2:background, 3:kill-process, 4:logout
	 */
	public int type;
}
