/*
 * A subscription filter with its job counts, stored by ORMLite in the MessageIndexBean table. Only
 * cacheId, todayCount and totalCount are columns.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 订阅条件及其职位数
 */
@DatabaseTable(tableName = "MessageIndexBean")
public class MessageIndexBean implements Serializable {

	@DatabaseField(generatedId = true)
	private int cacheId;

	private FilterInfoBean filterInfo;

	@DatabaseField
	private int todayCount;

	@DatabaseField
	private int totalCount;

	/**
	 * A boxed Integer, so it can be null; it is also not persisted.
	 */
	private Integer tagIndex;

	public FilterInfoBean getFilterInfo() {
		return filterInfo;
	}

	public int getTodayCount() {
		return todayCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public Integer getTagIndex() {
		return tagIndex;
	}
}
