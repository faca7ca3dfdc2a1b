/*
 * Response for one private conversation, adding to BaseResponse the other party's avatar,
 * school-or-company line and major-or-position line, plus the message list.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 私信对话
 */
public class PrivateMessageChatResponseBean extends BaseResponse {

	private String avatar;

	private String schoolOrCorp;

	private String majorOrPosition;

	/**
	 * Nothing here initialises this list, so it stays null unless something fills it. Check it
	 * before iterating.
	 */
	private ArrayList<PrivateMessageChatResponseContentBean> privateMessageInfos;

	public String getAvatar() {
		return avatar;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public ArrayList<PrivateMessageChatResponseContentBean> getPrivateMessageInfos() {
		return privateMessageInfos;
	}
}
