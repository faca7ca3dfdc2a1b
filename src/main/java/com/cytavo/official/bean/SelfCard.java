/*
 * Pairs an int view type with an untyped content object, so callers must cast content according to
 * locViewType; toString reports only the view type.
 */
package com.cytavo.official.bean;

public class SelfCard {
	
	private int locViewType;

	public SelfCard(int locViewType, Object content) {
		this.locViewType = locViewType;
		this.content = content;
	}

	public Object getContent() {
		return content;
	}

	public int getLocViewType() {
		return locViewType;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public void setLocViewType(int locViewType) {
		this.locViewType = locViewType;
	}

	/**
	 * Declared after the accessors but still set by the constructor; being Object, nothing checks
	 * at compile time what is stored here.
	 */
	private Object content;
	
	@Override
	public String toString() {
		return "SelfCard{" +
				"locViewType=" + locViewType +
				'}';
	}
}
