/*
 * One person search hit, held as public fields with an int userId.
 */
package com.cytavo.official.bean;

public class SearchPersonBean {

	public String avatarUrl;

	public String companyName;

	public String cityName;

	public String workYears;

	public String name;

	public String degreeName;

	public int userId;

	public String position;
}
