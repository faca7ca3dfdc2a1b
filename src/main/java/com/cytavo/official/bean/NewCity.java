/*
 * A city in the city picker, with an id, a name, a hot flag and two pinyin forms.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 城市选择器中的城市
 */
public class NewCity implements Serializable {

	public int id;

	public String name;

	/** 1 热门城市 */
	public int flag;

	public String pinyin;

	public String pinyinShort;

	public NewCity() {
	}

	/**
	 * Leaves id and flag at 0 and pinyinShort null.
	 */
	public NewCity(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	public String getPinyin() {
		return pinyin;
	}
}
