/*
 * Holds a company introduction text, read-only through its getter.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 公司介绍
 */
public class CampanyIntroduceBean implements Serializable {

	private String introduction;

	public String getIntroduction() {
		return introduction;
	}
}
