/*
 * Message content describing a job and an interview arrangement: schema, object ID, a status code,
 * company logo, job name and requirements, title, interview date, address, contact and phone, a
 * postscript and a city, all exposed to Gson through BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MApplyBack1Info extends BaseContent{
	@Expose
	public String schema;
	@Expose
	public String objectId;
	
	@Expose
	public int status;
	@Expose
	public String corpLogo;
	@Expose
	public String jobName;
	/**
	 * 薪资
	 */
	@Expose
	public String salary;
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
	@Expose
	public String title;
	@Expose
	public String interviewDate;
	@Expose
	public String interviewAddress;
	@Expose
	public String interviewContact;
	@Expose
	public String interviewTel;
	/**
	 * 企业招聘备注说明
	 */
	@Expose
	public String postscript;
	/**
	 * 地址
	 */
	@Expose
	public String city;
}
