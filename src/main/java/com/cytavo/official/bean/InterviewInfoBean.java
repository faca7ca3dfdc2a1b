package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 面试邀请请求类
 * 
 */
public class InterviewInfoBean implements Serializable {

	/** 面试时间 */
	public Long time;
	/** 联系地址 */
	public String place;
	/** 联系人 */
	public String contacts;
	/** 联系电话 */
	public String tel;
	/** 面试邀请id(如果为第一次邀请，取返回数据中的id) */
	public int interviewId;
}
