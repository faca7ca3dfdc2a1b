/*
 * A FragmentTabHost with only the two pass-through constructors, so it behaves exactly like its
 * parent and can be named in layouts.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * 主界面等处的 Fragment 标签页宿主
 */
public class FragmentTabHostEx extends FragmentTabHost {

	public FragmentTabHostEx(Context context) {
		super(context);
	}

	public FragmentTabHostEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
