/*
 * Image-and-text link card content: schema, object ID, status, subtype, title, a uid and a jid, a
 * code, body text and a logo, all as @Expose fields.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MImgTxtLinkInfo extends BaseContent{
	@Expose
	public String schema;
	@Expose
	public String objectId;
	@Expose
	public int status;
	
	/** 2:大大俱乐部 3:大大社区*/
	@Expose
	public int subType;
	@Expose
	public String title;
	@Expose
	public int uid;
	@Expose
	public String jid;
	@Expose
	public String code;
	/**
	 * 正文
	 */
	@Expose
	public String body;
	/**
	 * logo
	 */
	@Expose
	public String logo;
}
