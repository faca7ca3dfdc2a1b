/*
 * Mutable dictionary entry built by DictDataManager; extra, flag and selectable are per-item state
 * shared by everyone who gets the cached item.
 */
package com.cytavo.official.dictdialog;

/**
 * 数据字典项(code,name,上级code)
 */
public class DictItem {
	public int code;
	public String name;
	/** 上级项的code,顶层为0 */
	public int groupCode;
	/** 选中计数 */
	public int extra;
	public int flag;
	public boolean selectable;

	public DictItem() {
	}

	public DictItem(int code, String name) {
		this.code = code;
		this.name = name;
	}
}
