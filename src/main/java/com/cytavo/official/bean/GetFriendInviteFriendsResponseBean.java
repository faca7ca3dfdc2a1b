/*
 * Response listing InviteFriend entries plus the number of requests not yet handled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

public class GetFriendInviteFriendsResponseBean extends BaseResponse {

	public ArrayList<InviteFriend> friendsList;
	/**
	 * 尚未处理的请求数
	 */
	public int unHandleCnt;

}
