/*
 * Request changing one appraisal's visibility, with a string id and an int action.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 评论是否可见请求参数
 * 
 * 
 */
public class AppraiseVisibleRequestBean extends CommonParams {

	public String appraiseId; // 评论Id
	public int handleType; // 0取消隐藏1隐藏评论
}
