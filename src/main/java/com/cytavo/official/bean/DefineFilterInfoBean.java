/*
 * Extra information for a custom filter; it holds only a company name, which this class reads but
 * never writes.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 定制条件的附加信息
 */
public class DefineFilterInfoBean implements Serializable {

	private String companyName;

	public String getCompanyName() {
		return companyName;
	}
}
