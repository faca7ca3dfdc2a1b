/*
 * Third-party resume source with a mutable id and name, exposed through plain getters and setters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 第三方简历来源
 */
public class ThirdPartyBaseBean implements Serializable {

	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
