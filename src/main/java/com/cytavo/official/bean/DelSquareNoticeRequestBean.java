package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * Request to handle or ignore one square notice identified by noticeId.
 */
public class DelSquareNoticeRequestBean extends CommonParams {
	
	public int status; // int 1:处理；0：忽略
	public int noticeId;  //int 处理的消息类型--好友申请（type 13）//屏蔽申请（type 12）
}
