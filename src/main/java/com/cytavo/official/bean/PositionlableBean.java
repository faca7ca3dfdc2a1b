/*
 * A filter label with a name and an id. The constructors chain, each adding one more of type and
 * level.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 筛选标签
 */
public class PositionlableBean implements Serializable {

	private int id;

	private String name;

	/**
	 * type and level are public and mutable, while name and id are private with getters only.
	 */
	public int type;

	public int level;

	public PositionlableBean(String name, int id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * For example, new PositionlableBean("x", 2, 1) sets the name, id 2 and type 1, and level
	 * stays 0.
	 */
	public PositionlableBean(String name, int id, int type) {
		this(name, id);
		this.type = type;
	}

	public PositionlableBean(String name, int id, int type, int level) {
		this(name, id, type);
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
