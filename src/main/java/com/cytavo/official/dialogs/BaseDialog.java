/*
 * Base dialog that keeps the Context it was built with in mContext. In onCreate, after the
 * superclass call, it calls the empty setWindowProperty hook so that subclasses can adjust the
 * window.
 */
package com.cytavo.official.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 对话框基类:保存 Context,创建时交由子类设置窗口属性
 */
public class BaseDialog extends Dialog {

	protected Context mContext;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowProperty();
	}

	/** 子类按需设置窗口的位置、大小和动画 */
	protected void setWindowProperty() {
	}
}
