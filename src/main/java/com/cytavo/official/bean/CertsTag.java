/*
 * Wraps a public list of cert strings; toString prints it, or null when the list is unset.
 */
package com.cytavo.official.bean;

import java.util.List;

public class CertsTag {

	public List<String> certs;
	
	@Override
	public String toString() {
		return "CertsTag{" +
				"certs=" + certs +
				'}';
	}
}
