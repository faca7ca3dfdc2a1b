/*
 * Employee entry with a name and an avatar URL.
 */
package com.cytavo.official.bean;

/**
 * 员工
 */
public class CorpEmployeeInfo {

	public String name;

	public String avatarUrl;
}
