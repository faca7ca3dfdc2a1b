/*
 * Event holding two int flags: whether the company opens its talent pool, and whether the user is
 * in it.
 */
package com.cytavo.official.bean;

/**
 * 公司是否开放人才库
 */
public class CorpOpenTalentEvent {

	public int isCorpOpenTalentLib;

	public int isInTalentLib;
}
