/*
 * One cached square block, stored by ORMLite. order is the block's position, and contentJson holds
 * the block content as raw JSON text that callers must parse themselves.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 广场区块缓存
 */
@DatabaseTable(tableName = "NewSquareCacheModel")
public class NewSquareCacheModel implements Serializable {

	/**
	 * ORMLite assigns this local row key on insert; it is not exposed.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	/** 广场区块序号 */
	@DatabaseField
	private int order;

	@DatabaseField
	private String contentJson;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getContentJson() {
		return contentJson;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}
}
