package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 消息已读bean
 */
public class ReadRequestBean extends CommonParams {

	/**
	 * type is boxed so it can stay null; its codes are listed below.
	 */
	public Integer type;
	public int noticeId;
	
	/* 消息的类型：
	 * 8=约聊室消息已读
	 * 9=消息推送已读
	 * 10=录用
	 * 11=录用成员
	 */

}
