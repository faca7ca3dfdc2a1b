package com.cytavo.official.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络错误页,点击重新加载
 */
public class CommonNetView extends LinearLayout {

	public interface OnReloadClickListener {
		void onReload();
	}

	public CommonNetView(Context context, final OnReloadClickListener listener) {
		super(context);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView text = new TextView(context);
		text.setText("网络不给力，点击重新加载");
		text.setTextColor(0xFF999999);
		addView(text);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReload();
				}
			}
		});
	}
}
