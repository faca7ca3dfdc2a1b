/*
 * Plain text content; the no-argument constructor leaves text null.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MText extends BaseContent{
	@Expose
	public String text; // 消息内容
	public MText(){}
	
	public MText(String text){
		this.text = text;
	}
}
