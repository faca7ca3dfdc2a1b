/*
 * Minimal data holder with a single msg string.
 */
package com.cytavo.official.bean;

public class BaseData {
	public String msg;
}
