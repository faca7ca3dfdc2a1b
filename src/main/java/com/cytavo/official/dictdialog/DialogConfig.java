/*
 * Carries the dialog height and forwards each item click to the listener set by BaseDictDialog;
 * clicks are dropped while no listener is set.
 */
package com.cytavo.official.dictdialog;

/**
 * 字典对话框配置:高度与单项点击回调
 */
public class DialogConfig implements BaseDictDialog.OnItemClickListener {
	/** 对话框高度,0时按内容计算 */
	public int height;
	public BaseDictDialog.OnItemClickListener listener;

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void onDictItemClick(DictItem item) {
		if (listener != null) {
			listener.onDictItemClick(item);
		}
	}
}
