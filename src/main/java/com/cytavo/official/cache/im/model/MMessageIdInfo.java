package com.cytavo.official.cache.im.model;

/**
 * Pairs a message id with a content-type code from the list on id.
 */
public class MMessageIdInfo {
	
	/**
	 * 消息id
	 */
	public int msgId;
	
	/**
	 *  文字消息:1, 语音消息:2, 图片消息:3, 名片消息:4, 职位消息:5, 地址消息:6
	 *	     , gif消息:7, 二维码消息:8, 群邀请消息:9 , 好友请求消息:10, 好友请求回复消息:11
     *       ,屏蔽消息:12, 名言消息:13, 公司消息:14, 其他消息:15, 领职位消息:16  ,区域交友消息:17,腾讯招聘消息:18
	 */
	public int id;
	
}
