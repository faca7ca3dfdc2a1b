/*
 * Shared state for DictItem pickers: the dictionary type, the item list, the config and the
 * listeners. setTitle, show and close are forwarded to the public dialog field, which a subclass
 * must assign before any of them is called. Item clicks are routed through config, while the
 * selection and list-change listeners are only stored here for subclasses to call.
 */
package com.cytavo.official.dictdialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DictItem 字典对话框的基类:持有字典类型、数据项、配置与回调,界面由 dialog 承担
 */
public abstract class BaseDictDialog implements IDictDialog {

	/** 单项点击回调 */
	public interface OnItemClickListener {
		void onDictItemClick(DictItem item);
	}

	/** 与 AdapterView.OnItemClickListener 同时实现时使用的名字 */
	public interface OnDictItemClickListener extends OnItemClickListener {
	}

	/** 选中路径回调(一级、二级、三级项) */
	public interface OnItemsSelectedListener {
		void onItemsSelected(DictItem... items);
	}

	/** 多选结果回调 */
	public interface OnListChangedListener {
		void onListChanged(List<DictItem> items);
	}

	public DictDataManager.DictType dictType;
	public DialogConfig config;
	public DictDialog dialog;
	public List<DictItem> items = new ArrayList<DictItem>();
	public DictDataManager dataManager;
	public OnItemsSelectedListener itemsSelectedListener;
	public OnListChangedListener listChangedListener;

	public BaseDictDialog(DictDataManager.DictType dictType, DialogConfig config) {
		this.dictType = dictType;
		this.config = config;
		// Uses the shared singleton, so all pickers read the same cached dictionaries.
		this.dataManager = DictDataManager.getInstance();
	}

	@Override
	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	@Override
	public void show() {
		dialog.show();
	}

	@Override
	public void close() {
		dialog.close();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// A null config passed to the constructor is replaced here so the listener has somewhere
		// to live.
		if (config == null) {
			config = new DialogConfig();
		}
		config.listener = listener;
	}

	@Override
	public void setOnItemsSelectedListener(OnItemsSelectedListener listener) {
		this.itemsSelectedListener = listener;
	}

	@Override
	public void setOnListChangedListener(OnListChangedListener listener) {
		this.listChangedListener = listener;
	}

	/** 在首位加入“不限”(code为0) */
	@Override
	public void addUnlimitedOption() {
		// dialog.containsCode scans this same items list, so the check and the insert act on one
		// list; the refresh runs even when nothing was added.
		if (!dialog.containsCode(0)) {
			items.add(0, new DictItem(0, "不限"));
		}
		dialog.notifyItemsChanged();
	}

	/** 去掉code对应的项 */
	@Override
	public void removeOption(int code) {
		// Removes every item with that code, not only the first, and goes through the iterator so
		// the removal does not break the loop.
		for (Iterator<DictItem> it = items.iterator(); it.hasNext();) {
			if (it.next().code == code) {
				it.remove();
			}
		}
		dialog.notifyItemsChanged();
	}
}
