/*
 * Serializable profile card shown with a job detail. It holds auth and online flags, name,
 * position, avatar, sex, two counts, uid and a page URL.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class JobDetailHrBean implements Serializable {
	/** 是否认证用户 */
	public int isAuth;
	/** 是否在线 */
	public int isOnline;
	public String name;
	public String position;
	public String avatar;
	public int sex;
	/** 回复率 */
	public int hrResumeHandle;
	/** 在招职位数 */
	public int hrJobCnt;
	public int uid;
	public String recruitPageUrl;
	
}
