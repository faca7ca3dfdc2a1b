/*
 * Settings for one menu button, read straight from these package fields by SwipeMenuLayout when it
 * builds the button.
 */
package com.cytavo.official.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单中的一个按钮
 */
public class SwipeMenuItem {
	final Context context;
	String title;
	Drawable icon;
	Drawable background;
	int titleColor = 0xFFFFFFFF;
	int titleSize = 16;
	/**
	 * Used as the button's layout width in pixels; it stays 0 unless set.
	 */
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	/** sp */
	public void setTitleSize(int size) {
		this.titleSize = size;
	}

	/** px */
	public void setWidth(int width) {
		this.width = width;
	}
}
