package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 抢占模拟面试的权限相关接口参数bean
 * 
 * 
 */
public class VideoInterviewAuthorityRequestBean extends CommonParams {

	// 发起视频认证的用户id
	public int senderUid;

	// 被要求视频认证的用户id
	public int receiverUid;

}
