/*
 * ORMLite table row storing one search keyword together with the uid it belongs to and a generated
 * row id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.CytavoApp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "BaseSearchKeyword")
public class BaseSearchKeyword implements Serializable {

	private static final long serialVersionUID = 1142332188876694205L;
	/**
	 * Assigned by the database when the row is inserted, so leave it at 0 for new rows.
	 */
	@DatabaseField(generatedId = true)
	int cache_id;
	/**
	 * Filled from CytavoApp.getUid() when the object is constructed, so a row is tagged with the
	 * uid current at creation, not the one current at saving.
	 */
	@DatabaseField
	String uid = CytavoApp.getUid();
	@DatabaseField
	String keyword;

	public int getCache_id() {
		return cache_id;
	}
	
	public String getKeyword() {
		return keyword;
	}

	public String getUid() {
		return uid;
	}

	public void setCache_id(int cache_id) {
		this.cache_id = cache_id;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
