/*
 * ORMLite row for one part of a resume status, keyed by order rather than id, so two rows may
 * share an id as long as their order differs.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SimplePartUserInfo")
public class SimplePartUserInfo {

	@DatabaseField(id = true)
	public int order;
	@DatabaseField
	public int id;
	@DatabaseField
	public String description;
	// 是否完成 0未完成 1完成
	@DatabaseField
	public int status;

}
