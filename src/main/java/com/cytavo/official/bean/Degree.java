/*
 * One selectable option, such as a degree, identity or years entry, with an id, a display name and
 * a type; the fields are public and also have accessors.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 可选项（学历、身份、年限等）
 */
public class Degree implements Serializable {

	public int id;

	public String name;

	/** 身份类型：0 学生 1 职场人 */
	public int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
