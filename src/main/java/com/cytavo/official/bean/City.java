/*
 * City id and name pair, with a no-argument constructor, a constructor taking both values, and
 * setters for both fields.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

	private int id;

	private String name;

	public City() {
	}

	public City(int id, String name) {
		this.id = id;
		this.name = name;
	}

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
