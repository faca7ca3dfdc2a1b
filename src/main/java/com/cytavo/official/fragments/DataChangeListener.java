/*
 * One-method callback through which a search word is passed to an implementer.
 */
package com.cytavo.official.fragments;

public interface DataChangeListener {

	public void updateSearch(String searchWord);
}
