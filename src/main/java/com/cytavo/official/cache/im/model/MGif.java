/*
 * GIF sticker content with an ID, a parent ID, a name, a value, a description and a fromLocal int,
 * serialized through BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MGif extends BaseContent{
	
	private static final long serialVersionUID = 1L;
	@Expose
	public int id;
	@Expose
	public int parentId;
	@Expose
	public String name;
	@Expose
	public String value;
	@Expose 
	public String desc;
	@Expose 
	public int fromLocal;
}
