/*
 * ORMLite-mapped keyword record for the PositionSearchKeyword table, with the same shape as
 * PersonSearchKeyword.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "PositionSearchKeyword")
public class PositionSearchKeyword extends BaseSearchKeyword implements
		Serializable {
	
	private static final long serialVersionUID = 1142332188876694205L;

	/**
	 * ORMLite needs this no-argument constructor to build the rows it reads back.
	 */
	public PositionSearchKeyword(){
		super();
	}
	
	public PositionSearchKeyword(String keyword){
		super();
		this.keyword = keyword;
	}
}
