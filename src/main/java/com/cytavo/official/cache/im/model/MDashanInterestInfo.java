/*
 * Person card content similar to MApplyBack2Info but without its code and h5Url fields: schema,
 * object ID, status, name, identity, school or company, major or position, experience, degree,
 * city and title.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MDashanInterestInfo extends BaseContent{
	@Expose
	public String schema;
	@Expose
	public String objectId;
	
	@Expose
	public int status;
	@Expose
	public String name;
	@Expose
	public int identity;
	@Expose
	public String schoolOrCorpName;
	@Expose
	public String majorOrPosition;
	/**
	 * 经验
	 */
	@Expose
	public String experience;
	/**
	 * 学历
	 */
	@Expose
	public String degree;
	/**
	 * 地址
	 */
	@Expose
	public String city;
	@Expose
	public String title;
}
