/*
 * Response carrying notification switches. zdPush is a public field, while eight package-private
 * booleans are reached through is/set pairs that only read or write their field. Every switch
 * starts as false until it is assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class PushResponseBean extends BaseResponse implements Serializable {
	public boolean zdPush;
	/**
	 * Package-private, so code outside the bean package must go through the accessors below.
	 */
	boolean applySet;//投递设置
	boolean systemSet;//系统设置
	boolean privateSet;//私信设置
	boolean interviewInvitation;//约见室提醒
	boolean commentSet;//评论设置
	public boolean isApplySet() {
		return applySet;
	}
	public void setApplySet(boolean applySet) {
		this.applySet = applySet;
	}
	public boolean isSystemSet() {
		return systemSet;
	}
	public void setSystemSet(boolean systemSet) {
		this.systemSet = systemSet;
	}
	public boolean isPrivateSet() {
		return privateSet;
	}
	public void setPrivateSet(boolean privateSet) {
		this.privateSet = privateSet;
	}
	public boolean isInterviewInvitation() {
		return interviewInvitation;
	}
	public void setInterviewInvitation(boolean interviewInvitation) {
		this.interviewInvitation = interviewInvitation;
	}
	public boolean isCommentSet() {
		return commentSet;
	}
	public void setCommentSet(boolean commentSet) {
		this.commentSet = commentSet;
	}
	/**
	 * nightNotDisturb, newChance and inviteSet are declared after their accessors, which Java
	 * permits. They default to false like the other switches.
	 */
	public boolean isNightNotDisturb() {
		return nightNotDisturb;
	}
	public void setNightNotDisturb(boolean nightNotDisturb) {
		this.nightNotDisturb = nightNotDisturb;
	}
	public boolean isNewChance() {
		return newChance;
	}
	public void setNewChance(boolean newChance) {
		this.newChance = newChance;
	}
	
	public boolean isInviteSet() {
		return inviteSet;
	}
	public void setInviteSet(boolean inviteSet) {
		this.inviteSet = inviteSet;
	}
	boolean nightNotDisturb;//免打扰
	boolean newChance;//新机会
	boolean inviteSet;//召唤设置
}
