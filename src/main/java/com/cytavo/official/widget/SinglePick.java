/*
 * Plain holder for one picker entry, carrying only its display name.
 */
package com.cytavo.official.widget;

/**
 * 单列选择器中的一项
 */
public class SinglePick {
	public String name;
}
