/*
 * Serializable bundle of a link, an image URL, a title, a description and an isShow flag. A fixed
 * serialVersionUID keeps its serialized form tied to this value rather than to the class layout.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 兼容IOS 添加新的js接口bean
 * 
 */
public class JsBean implements Serializable {
	private static final long serialVersionUID = 1580926127554733991L;

	public String link;
	public String imgUrl;
	public String title;
	public String desc;
	public boolean isShow;
}
