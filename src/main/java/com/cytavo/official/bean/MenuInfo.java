/*
 * Pairs a label id with a drawable id, both assigned in the constructor.
 */
package com.cytavo.official.bean;

public class MenuInfo {
	public int labelID;
	public int drawableID;

	public MenuInfo(int labelID, int drawableID) {
		this.labelID = labelID;
		this.drawableID = drawableID;
	}
}
