/*
 * Wrapper around a list of employee entries.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

/**
 * 员工列表
 */
public class CorpEmployeeBean {

	public ArrayList<CorpEmployeeInfo> employeeList;
}
