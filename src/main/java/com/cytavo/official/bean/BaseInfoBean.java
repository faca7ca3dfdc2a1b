/*
 * Basic profile info for a user: an open flag, name, avatar, sex, other text, title, buddy status,
 * and shield and postscript flags.
 */
package com.cytavo.official.bean;

public class BaseInfoBean {

	/**
	 * Lists every field; string fields are wrapped in single quotes, so a null name prints as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "BaseInfoBean{" +
				"isOpen=" + isOpen +
				", name='" + name + '\'' +
				", avatar='" + avatar + '\'' +
				", sex=" + sex +
				", other='" + other + '\'' +
				", userTitle='" + userTitle + '\'' +
				", buddyStatus=" + buddyStatus +
				", shield=" + shield +
				", isNeedPostScript=" + isNeedPostScript +
				'}';
	}

	public boolean isOpen;
	public String name;
	public String avatar;
	public int sex;
	public String other;
	public String userTitle;
	public int buddyStatus;
	public boolean shield;
	public boolean isNeedPostScript;
}
