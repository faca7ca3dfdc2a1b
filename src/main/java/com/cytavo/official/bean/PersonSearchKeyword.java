/*
 * ORMLite-mapped keyword record stored in the PersonSearchKeyword table, with its keyword field
 * inherited from BaseSearchKeyword.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "PersonSearchKeyword")
public class PersonSearchKeyword extends BaseSearchKeyword implements
		Serializable {

	private static final long serialVersionUID = 1142332188876694205L;

	/**
	 * ORMLite builds the rows it reads back through this no-argument constructor.
	 */
	public PersonSearchKeyword() {
		super();
	}

	public PersonSearchKeyword(String keyword) {
		super();
		this.keyword = keyword;
	}
}
