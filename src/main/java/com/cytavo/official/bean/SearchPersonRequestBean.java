/*
 * Person search filter that ORMLite maps to the table SearchPerson, so the filter can be stored
 * and reloaded.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SearchPerson")
public class SearchPersonRequestBean extends NewBaseRequestBean {

	/**
	 * id is the ORMLite id field and defaults to 1, so every instance left at the default shares
	 * one key.
	 */
	@DatabaseField(id = true)
	public int id = 1;
	public String keyword;
	@DatabaseField
	public String cityId;
	@DatabaseField
	public int gender;
	@DatabaseField
	public String degree;
	@DatabaseField
	public int corpIndustry = -1;
	@DatabaseField
	public int positionFunction = -1;
	@DatabaseField
	public int workYear = -3;
	@DatabaseField
	public String strCity;
	@DatabaseField
	public String strDegree;
	@DatabaseField
	public String strGender;
	@DatabaseField
	public String strIndustry;
	@DatabaseField
	public String strPosition;
	@DatabaseField
	public String strWorkYear;
	public int page = 1;
	public int pageSize = 30;
}
