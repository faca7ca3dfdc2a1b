/*
 * Polling request carrying a single message id as an int.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class IMPollingRequsetBean extends CommonParams {
	/**
	 * 消息id
	 */
	public int id;
}
