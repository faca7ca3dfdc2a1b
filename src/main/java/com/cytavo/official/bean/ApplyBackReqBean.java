package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 撤回申请的请求参数bean
 */
public class ApplyBackReqBean extends CommonParams {
	
	// 申请id	否者撤回哪个申请
	public int applyId;
}
