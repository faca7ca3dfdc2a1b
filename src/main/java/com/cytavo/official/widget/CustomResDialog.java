/*
 * A dialog whose whole content is the given layout resource, shown with the CustomListAlertDialog
 * style; callers look up its views by id.
 */
package com.cytavo.official.widget;

import android.app.Dialog;
import android.content.Context;

import com.cytavo.official.R;

/**
 * 以给定布局为内容的对话框,调用方按 id 取控件
 */
public class CustomResDialog extends Dialog {

	public CustomResDialog(Context context, int layoutResId) {
		super(context, R.style.CustomListAlertDialog);
		setContentView(layoutResId);
	}
}
