/*
 * Holds one entry of an invitation list as plain fields. Every private field has a getter and
 * setter that store or return it without checks, while specialInvite is public with no accessors
 * and is read or written directly. It extends BaseResponse and implements Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape, and field changes stop earlier
 * serialized copies from being read.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class InviteListResponseBean extends BaseResponse implements Serializable {

	/**
	 * 邀请单位
	 */
	private String corpName;

	/**
	 * 是否已读
	 */
	private boolean isRead;

	/**
	 * jobType is an int kept apart from type; both are stored as given, and which values are valid
	 * is not fixed here.
	 */
	private int jobType;

	/**
	 * hr姓名
	 */
	private String hrName;

	/**
	 * 职位
	 */
	private String positionName;

	/**
	 * hr的id
	 */
	private int hrUid;

	/**
	 * 头像
	 */
	private String hrAvatar;

	/**
	 * 项目id
	 */
	private int projectId;

	/**
	 * 项目名称
	 */
	private String projectName;

	/**
	 * 邀请函标题
	 */
	private String inviteTitle;

	private int type;// 类型

	/**
	 * jobId is a String while invitationId, projectId and hrUid are ints, so the ids in this bean
	 * do not share one type.
	 */
	private String jobId;

	/**
	 * 邀请函id
	 */
	private int invitationId;

	/**
	 * 邀请函内容
	 */
	private String inviteContent;

	/**
	 * 是否可以操作
	 */
	private boolean isHandled;// 是否可以操作
	/**
	 * 是否是认证职位
	 */
	private boolean isVip;

	/**
	 * 是否接受
	 */
	private int isAccept;

	/**
	 * 霸屏职位
	 */
	public int specialInvite;

	/**
	 * campusTalkId is an int id separate from projectId; setting one leaves the other as it was.
	 */
	private int campusTalkId;

	private int isBonus;

	private String hrTitle;

	/**
	 * The boolean flags keep the is prefix on the field, and their setters drop it (setDeleted,
	 * setExpired, setHandled, setRead), except setIsVip.
	 */
	private boolean isDeleted; // 是否被hr删除

	/**
	 * isConsider, isAccept and isBonus are ints rather than booleans, so any integer is stored,
	 * and their accessors are get- and set-prefixed, for example getIsConsider.
	 */
	private int isConsider; // 是否被hr是否被意向牌推荐

	private String label; // 是否被hr是否被意向牌tag

	/**
	 * hrInviteDate and userOperateDate are longs, so each can hold an epoch-millisecond value
	 * beyond the int limit of 2147483647; neither is derived from the other.
	 */
	private long hrInviteDate;

	private boolean isExpired;

	private String campusName;

	private String inviteLetter;// 邀请函简述

	private long userOperateDate;

	public long getUserOperateDate() {
		return userOperateDate;
	}

	public void setUserOperateDate(long userOperateDate) {
		this.userOperateDate = userOperateDate;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public long getHrInviteDate() {
		return hrInviteDate;
	}

	public void setHrInviteDate(long hrInviteDate) {
		this.hrInviteDate = hrInviteDate;
	}

	public boolean isHandled() {
		return isHandled;
	}

	public void setHandled(boolean isHandled) {
		this.isHandled = isHandled;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getHrName() {
		return hrName;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getHrUid() {
		return hrUid;
	}

	public void setHrUid(int hrUid) {
		this.hrUid = hrUid;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getHrAvatar() {
		return hrAvatar;
	}

	public void setHrAvatar(String hrAvatar) {
		this.hrAvatar = hrAvatar;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(int invitationId) {
		this.invitationId = invitationId;
	}

	public String getJobId() {
		return jobId;
	}

	/**
	 * The parameter brandJobId is stored into jobId unchanged, so getJobId returns exactly that
	 * String, null included.
	 */
	public void setJobId(String brandJobId) {
		this.jobId = brandJobId;
	}

	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public int getIsAccept() {
		return isAccept;
	}

	public void setIsAccept(int isAccept) {
		this.isAccept = isAccept;
	}

	public int getCampusTalkId() {
		return campusTalkId;
	}

	public void setCampusTalkId(int campusTalkId) {
		this.campusTalkId = campusTalkId;
	}

	public int getIsBonus() {
		return isBonus;
	}

	public void setIsBonus(int isBonus) {
		this.isBonus = isBonus;
	}

	public String getHrTitle() {
		return hrTitle;
	}

	public void setHrTitle(String hrTitle) {
		this.hrTitle = hrTitle;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * The parameter is named deleted, so the assignment reaches isDeleted without a this
	 * qualifier.
	 */
	public void setDeleted(boolean deleted) {
		isDeleted = deleted;
	}

	public int getIsConsider() {
		return isConsider;
	}

	public void setIsConsider(int isConsider) {
		this.isConsider = isConsider;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getInviteLetter() {
		return inviteLetter;
	}

	public void setInviteLetter(String inviteLetter) {
		this.inviteLetter = inviteLetter;
	}
}
