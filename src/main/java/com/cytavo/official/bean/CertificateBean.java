/*
 * Certificate with an id and a name, exposed both as public fields and through getters and
 * setters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 证书
 */
public class CertificateBean implements Serializable {

	public int id;

	public String name;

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
