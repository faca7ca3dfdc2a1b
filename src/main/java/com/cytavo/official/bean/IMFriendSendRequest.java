package com.cytavo.official.bean;

import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;

import java.io.Serializable;

/**
 * reqInfo is raw JSON text, not a parsed object.
 */
public class IMFriendSendRequest extends IMBaseSendRequest implements
		Serializable {

	// 发送信息：用于发送消息的缓存，JSON格式 applyJid 职位id applyJobName 职位名称
	// applyCorpId 公司id applyCorpName 公司名称 applyCorpLogo 公司logo
	public String reqInfo;
}
