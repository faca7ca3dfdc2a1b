/*
 * A full-size, centred grey message that calls the reload listener when tapped anywhere. The
 * public constructor uses the empty-content text, and subclasses pass their own text through the
 * protected constructor.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空白页,点击重新加载
 */
public class CommonEmptyView extends LinearLayout {

	public interface OnReloadClickListener {
		void onReload();
	}

	public CommonEmptyView(Context context, OnReloadClickListener listener) {
		this(context, "暂无内容，点击刷新", listener);
	}

	protected CommonEmptyView(Context context, String hint, final OnReloadClickListener listener) {
		super(context);
		setGravity(Gravity.CENTER);
		// The view sets its own MATCH_PARENT params, so it fills its parent even when added
		// without params.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView text = new TextView(context);
		text.setText(hint);
		text.setTextColor(0xFF999999);
		addView(text);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener a tap does nothing.
				if (listener != null) {
					listener.onReload();
				}
			}
		});
	}
}
