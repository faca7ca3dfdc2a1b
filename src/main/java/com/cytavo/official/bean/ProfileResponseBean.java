/*
 * Response whose data field holds an MProfile from the im cache model.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.http.BaseResponse;

public class ProfileResponseBean extends BaseResponse {
	public MProfile data;
}
