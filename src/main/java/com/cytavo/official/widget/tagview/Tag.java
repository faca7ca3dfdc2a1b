/*
 * A plain data holder for one tag (id, checked flag, title and background resource), read by
 * TagListView when it builds tag views. A background of 0 means the list's default is used.
 */
package com.cytavo.official.widget.tagview;

/**
 * TagListView 中的一个标签
 */
public class Tag {
	private int id;
	private boolean checked;
	private String title;
	private int backgroundResId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}
}
