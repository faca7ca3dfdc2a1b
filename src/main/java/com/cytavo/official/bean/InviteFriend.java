/*
 * Serializable entry for a person who can be picked for an invite. It holds identity, uid, profile
 * text, visit and department data, an int selection flag and the invited boolean.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 点击下载字段 invited
 * 
 * 
 */
public class InviteFriend implements Serializable {
	/**
	 * An explicit version id, so Java serialization does not derive one from the class layout.
	 */
	private static final long serialVersionUID = 1L;
	/** 用户身份，name是职位名称 */
	public int identity;
	/** 用户id */
	public int uid;
	/** 用户头像 */
	public String avatar;
	/** 用户姓名 */
	public String name;
	/** 用户名字拼音首字母 */
	public String pinyin;
	/** 学校名称 */
	public String schoolName;
	/** 专业名称 */
	public String majorName;
	public String corpName;
	/** 职位名称 */
	public String positionName;

	public String department;

	public String visitTime;
	/** 是否选中状态 */
	public int isSelect;
	/**
	 * 是否已被邀请
	 */
	public boolean invited;
}
