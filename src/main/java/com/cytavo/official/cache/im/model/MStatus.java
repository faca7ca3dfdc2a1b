/*
 * Base content holding one status code, extended by MFriend.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MStatus extends BaseContent {
	@Expose
	public int status; // 正常:1;不存在（用户已删除）:2

}
