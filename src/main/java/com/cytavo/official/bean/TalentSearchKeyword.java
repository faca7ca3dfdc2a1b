/*
 * Stores talent search keywords as rows of the ORMLite table TalentSearchKeyword, with one keyword
 * per row.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "TalentSearchKeyword")
public class TalentSearchKeyword implements Serializable{

	private static final long serialVersionUID = -3597180133901267481L;
	/**
	 * generatedId makes the database assign cache_id on insert, so new objects need not set it.
	 */
	@DatabaseField(generatedId = true)
	int cache_id;
	// 关键词
	@DatabaseField
	String keyword;

	public int getCache_id() {
		return cache_id;
	}

	public void setCache_id(int cache_id) {
		this.cache_id = cache_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
}
