/*
 * Push notification settings sent as request parameters on top of CommonParams. Each setting is an
 * int rather than a boolean, and the setters accept any value without checking it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 推送设置
 */
public class PushRequestBeen extends CommonParams {

	/**
	 * Unlike the other settings, this is a public field with no accessors, so code reads and
	 * writes it directly.
	 */
	public int zdPush;

	private int invite;

	private int apply;

	private int privateMessage;

	private int newChance;

	private int nightNotDisturb;

	public int getInvite() {
		return invite;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public int getApply() {
		return apply;
	}

	public void setApply(int apply) {
		this.apply = apply;
	}

	public int getPrivateMessage() {
		return privateMessage;
	}

	public void setPrivateMessage(int privateMessage) {
		this.privateMessage = privateMessage;
	}

	public int getNewChance() {
		return newChance;
	}

	public void setNewChance(int newChance) {
		this.newChance = newChance;
	}

	public int getNightNotDisturb() {
		return nightNotDisturb;
	}

	public void setNightNotDisturb(int nightNotDisturb) {
		this.nightNotDisturb = nightNotDisturb;
	}
}
