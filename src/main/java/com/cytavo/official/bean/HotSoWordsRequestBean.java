/*
 * Hot-word request carrying a category type and a word count.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class HotSoWordsRequestBean extends CommonParams {

	/**
	 * 热词类别 1、搜公司 2、搜职位 3、搜主页
	 */
	public int type;
	/**
	 * 热词数量
	 */
	public int num;

	/**
	 * The no-arg form leaves type and num at 0.
	 */
	public HotSoWordsRequestBean( ) {
	}
	
	public HotSoWordsRequestBean(int type, int num) {
		this.type = type;
		this.num = num;
	}

}
