/*
 * Value holder pairing an emoticon name with its bracketed description text.
 */
package com.cytavo.official.cache.im.gif;

public class GifCellModel {
	public String name; //表情名字
	public String desc; //表情描述 如[开心]
	
	public GifCellModel(String name, String desc) {
		this.name = name;
		this.desc = desc;
	}
}
