package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 接受评论--包括邀请和被邀请人的评价
 * 
 * 
 */
public class AcceptInviteBean extends CommonParams {

	/** 邀请和评论的id */
	public int invitationId;
	/** 是否收礼 */
	public int type = 1;// 是否收礼物---1

}
