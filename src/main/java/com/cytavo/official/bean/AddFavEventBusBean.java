/*
 * Event message carrying the list position of the item just favourited.
 */
package com.cytavo.official.bean;

/**
 * 通知停留在职位搜索页面刷新 数据的事件总线消息体
 * 
 * 
 */
public class AddFavEventBusBean {

	public AddFavEventBusBean() {
	}

	// 被收藏position
	public int position;
}
