/*
 * Response carrying the Friend list and a count of requests still unhandled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

public class GetFriendsResponseBean extends BaseResponse {
	/**
	 * 没有处理的请求数
	 */
	public int unHandleCnt;

	/**
	 * 返回的朋友List(可能是剩下的所有朋友)
	 */
	public ArrayList<Friend> friendsList;

}
