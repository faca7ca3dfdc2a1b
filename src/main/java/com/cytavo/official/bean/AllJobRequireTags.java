/*
 * Selectable job tag: the tag text plus whether it is checked.
 */
package com.cytavo.official.bean;

public class AllJobRequireTags {
	public AllJobRequireTags() {
	}

	public String JobTag;
	public boolean isChecked;
}
