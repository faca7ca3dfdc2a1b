/*
 * Response with a plain result string and a data map from string keys to string values.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.Map;

//评价返回bean
public class InvitePingJiaResponse extends BaseResponse {
	public String result;
	public Map<String, String> data;

}
