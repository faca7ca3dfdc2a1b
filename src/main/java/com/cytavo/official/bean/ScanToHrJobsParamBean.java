/*
 * Holds a long uid, an integer code and a name.
 */
package com.cytavo.official.bean;

public class ScanToHrJobsParamBean {
	public long uid;
	public int code;
	public String name;
}
