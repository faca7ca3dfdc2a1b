/*
 * Cookie name, value and domain stored by ORMLite in table Cookie. cacheId is generated on insert,
 * so nothing here stops two rows from holding the same cookie.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 服务端下发的 Cookie
 */
@DatabaseTable(tableName = "Cookie")
public class Cookie implements Serializable {

	@DatabaseField(generatedId = true)
	private int cacheId;

	@DatabaseField
	public String name;

	@DatabaseField
	public String value;

	@DatabaseField
	public String domain;
}
