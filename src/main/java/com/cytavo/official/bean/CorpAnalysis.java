/*
 * One bucket of an employee distribution: a description, its percentage and its head count.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 员工分布统计项
 */
public class CorpAnalysis implements Serializable {

	public String description;

	public double percent;

	public int count;
}
