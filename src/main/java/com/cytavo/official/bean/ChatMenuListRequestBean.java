/*
 * Request parameters for the chat menu list, made of the shared CommonParams plus a user id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ChatMenuListRequestBean extends CommonParams{
	public int uid;
}
