/*
 * User summary persisted with ORMLite. Only fields marked @DatabaseField are stored, so isShare,
 * avatar, name, schoolOrCorp, majorOrPosition and resumeStatus live only in memory and come back
 * unset after a database read.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "SimpleUserInfo")
public class SimpleUserInfo {

	public static final int RESUME_COMPLETE = 1;
	public static final int RESUME_NOT_COMPLETE = 0;

	/**
	 * Defaults to RESUME_COMPLETE (1), so a freshly built object counts as complete until set to
	 * RESUME_NOT_COMPLETE (0).
	 */
	@DatabaseField
	public int hasCompleted = RESUME_COMPLETE;

	@DatabaseField(id = true)
	public int id;

	@DatabaseField
	public int num;

	@DatabaseField
	public int hasMerged;

	// 是否成功登陆 0 成功 1 不成功
	@DatabaseField
	public int isNoPass;

	@DatabaseField
	public String msg;

	@DatabaseField
	public int isPhoneIntercept;

	@DatabaseField
	public int popupForProfile;
	// 上次进入简历拦截页的时间
	@DatabaseField
	public int profileOutOfDate;
	/**
	 * 分享状态标志 0 未分享 1 已分享
	 */
	public int isShare;

	public String avatar;
	public String name;
	public String schoolOrCorp;
	public String majorOrPosition;

	/**
	 * Not stored with this row; SimplePartUserInfo has its own table keyed by order.
	 */
	public List<SimplePartUserInfo> resumeStatus;
}
