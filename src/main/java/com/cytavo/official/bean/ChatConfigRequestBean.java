/*
 * Request with numeric uid and sid fields, extending CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ChatConfigRequestBean extends CommonParams {
	public int uid;
	public int sid;
}
