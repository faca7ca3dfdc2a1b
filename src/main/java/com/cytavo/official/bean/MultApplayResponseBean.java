/*
 * Response bean for an apply request: a success count, a popup flag, an invitation flag and the
 * URL that comes back.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class MultApplayResponseBean extends BaseResponse {

	public int successCount;
	/*是否展示投递成功弹窗
	 * */
	public int popApply;
	
	public boolean isInvitation;
	
	/**
	 * 投递返回的url
	 */
	public String applyUrl;
	
}
