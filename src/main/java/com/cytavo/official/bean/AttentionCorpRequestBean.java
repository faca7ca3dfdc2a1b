/*
 * Request following or unfollowing companies, with the ids passed as one corpIds string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 
 * 关注/取消关注请求参数
 */
public class AttentionCorpRequestBean extends CommonParams {

	/**
	 * 0-取消关注，1-关注
	 */
	public int type;

	public String corpIds;
}
