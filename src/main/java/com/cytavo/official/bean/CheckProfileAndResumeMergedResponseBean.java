/*
 * Response extending BaseResponse whose data field is a SimpleUserInfo.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class CheckProfileAndResumeMergedResponseBean extends BaseResponse {

	public SimpleUserInfo data;
}
