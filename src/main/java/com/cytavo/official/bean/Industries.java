/*
 * Simple record of an industry entry: a numeric id, a display name and an int flag.
 */
package com.cytavo.official.bean;

public class Industries {
	public int id;

	public String name;
	public int flag;
}
