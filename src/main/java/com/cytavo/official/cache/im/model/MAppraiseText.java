/*
 * Appraisal message content: an invitation ID, the appraisal type and the description text.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MAppraiseText extends BaseContent {
	@Expose
	public int apprsInvitId;
	@Expose
	public int type; // 评价类型：1普通评价；2嘉宾点评
	@Expose
	public String desc;

}
