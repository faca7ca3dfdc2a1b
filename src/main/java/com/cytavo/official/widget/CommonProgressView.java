/*
 * A full-size view showing a centred ProgressBar as the loading state. Like the empty and
 * network-error pages, it sets its own MATCH_PARENT params.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载中页
 */
public class CommonProgressView extends LinearLayout {

	public CommonProgressView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new ProgressBar(context));
	}
}
