/*
 * Column-picker entry that DictDataManager.toUnits builds from a DictItem, with the item's
 * groupCode copied into flag.
 */
package com.cytavo.official.dictdialog;

/**
 * 数据字典单元(id,name,上级id)
 */
public class DictUnit {
	public int id;
	public String name;
	/** 上级id,顶层为0 */
	public int flag;

	public DictUnit() {
	}

	public DictUnit(int id, String name, int flag) {
		this.id = id;
		this.name = name;
		this.flag = flag;
	}
}
