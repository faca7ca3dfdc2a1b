/*
 * Holds a single title string, which toString prints in quotes.
 */
package com.cytavo.official.bean;

public class SelfCardTitle {
	public String title;

	@Override
	public String toString() {
		return "SelfCardTitle{" +
				"title='" + title + '\'' +
				'}';
	}
}
