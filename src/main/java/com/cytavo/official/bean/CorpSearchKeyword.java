/*
 * Stores a company search keyword as a row of the CorpSearchKeyword table, reusing the keyword
 * field inherited from BaseSearchKeyword.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CorpSearchKeyword")
public class CorpSearchKeyword extends BaseSearchKeyword implements
		Serializable {

	private static final long serialVersionUID = 1142332188876694205L;

	/**
	 * ORMLite builds rows through a no-argument constructor, so this one must stay.
	 */
	public CorpSearchKeyword(){
		super();
	}

	public CorpSearchKeyword(String keyword){
		super();
		this.keyword = keyword;
	}
}
