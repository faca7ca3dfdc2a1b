package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 接受、拒绝、取消、面试模拟接口参数bean
 * 
 * 
 */
public class VideoInterviewOperateRequestBean extends CommonParams {

	// 发起视频认证的用户id
	public int senderUid;

	// 被要求视频认证的用户id
	public int receiverUid;

	// 回话id
	public int callId;

	// 操作类型: 2 接受 3 拒绝 4 取消 6 发起模拟面试
	public int type;

}
