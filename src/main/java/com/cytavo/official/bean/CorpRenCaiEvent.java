/*
 * Event carrying a single int flag about joining a company's talent pool.
 */
package com.cytavo.official.bean;

/**
 * 加入公司人才库
 */
public class CorpRenCaiEvent {

	public int flag;
}
