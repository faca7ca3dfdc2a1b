/*
 * Event object carrying an int type and a jids string.
 */
package com.cytavo.official.bean;

public class JobDetailJobListEvent {

	public int type;
	public String jids;
}
