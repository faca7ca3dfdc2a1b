/*
 * Event bus message whose position field holds the affected list index.
 */
package com.cytavo.official.bean;

/**
 * 取消职位感兴趣事件总线消息体
 * 
 * 
 */
public class CancelInterestBean {
	
	public CancelInterestBean() {
	}

	public int position;// 被取消感兴趣的position
}
