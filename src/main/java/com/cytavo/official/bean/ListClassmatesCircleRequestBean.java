/*
 * Paged request for a classmates circle, filtered by school name and id, start year, and degree
 * and major codes.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class ListClassmatesCircleRequestBean extends NewBaseRequestBean {

	public int page;
	/**
	 * startYear
	 */
	public int startYear;
	/**
	 * 学校名
	 */
	public String schoolName;
	/**
	 * 学校id
	 */
	public int eduId;
	/**
	 * degree
	 */
	public int degree;
	/**
	 * major
	 */
	public int major;
}
