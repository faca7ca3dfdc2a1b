/*
 * The same tap-to-reload page as CommonEmptyView, showing the network-error message instead.
 */
package com.cytavo.official.widget;

import android.content.Context;

/**
 * 网络错误页,点击重新加载
 */
public class CommonNetView extends CommonEmptyView {

	public CommonNetView(Context context, OnReloadClickListener listener) {
		super(context, "网络不给力，点击重新加载", listener);
	}
}
