/*
 * ORMLite-mapped table row holding one IP string, also used inside DNS response entries.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AddressesInternResponseBean")
public class AddressesInternResponseBean {
	@DatabaseField
	public String ip;
}
