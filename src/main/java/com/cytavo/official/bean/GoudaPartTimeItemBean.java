package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * Serializable pair of ints. The field names are upper case, and the accessors keep that casing
 * (getDAY, setTIME).
 */
public class GoudaPartTimeItemBean implements Serializable {
	private static final long serialVersionUID = -6372921622239703008L;
	private int DAY;
	private int TIME;

	/**
	 * @return the dAY
	 */
	public int getDAY() {
		return DAY;
	}

	/**
	 * @return the tIME
	 */
	public int getTIME() {
		return TIME;
	}

	/**
	 * @param dAY
	 *            the dAY to set
	 */
	public void setDAY(int dAY) {
		DAY = dAY;
	}

	/**
	 * @param tIME
	 *            the tIME to set
	 */
	public void setTIME(int tIME) {
		TIME = tIME;
	}
}
