/*
 * Common interface for both picker families. Each implementation must provide setTitle, show and
 * close, and all other methods have defaults. The listener and selection defaults throw
 * UnsupportedOperationException naming the family they belong to, so each family overrides only
 * its own. setUnLimit and addUnlimitedOption call each other, as do deleteDictUnit and
 * removeOption, so an implementation must override at least one of each pair.
 */
package com.cytavo.official.dictdialog;

/**
 * 字典选择对话框。DictDialogImpl 一族回调 DictUnit,BaseDictDialog 一族回调 DictItem。
 */
public interface IDictDialog {

	enum DictDialogType {
		SINGLE_DICT_DIALOG, SECONDARY_DICT_DIALOG, THIRD_DICT_DIALOG
	}

	void setTitle(String title);

	void show();

	void close();

	default void setUnLimit() {
		addUnlimitedOption();
	}

	default void addUnlimitedOption() {
		setUnLimit();
	}

	default void deleteDictUnit(int id) {
		removeOption(id);
	}

	default void removeOption(int code) {
		deleteDictUnit(code);
	}

	default void setDictUnit(int index, DictUnit dictUnit) {
		throw new UnsupportedOperationException("DictUnit dialogs only");
	}

	default void setonItemClickListener(DictDialogImpl.DictItemClickListener listener) {
		throw new UnsupportedOperationException("DictUnit dialogs only");
	}

	default void setonItemClickListener(DictDialogImpl.DictItemClickListener2 listener) {
		throw new UnsupportedOperationException("DictUnit dialogs only");
	}

	default void setOnItemClickListener(BaseDictDialog.OnItemClickListener listener) {
		throw new UnsupportedOperationException("DictItem dialogs only");
	}

	default void setOnItemsSelectedListener(BaseDictDialog.OnItemsSelectedListener listener) {
		throw new UnsupportedOperationException("DictItem dialogs only");
	}

	default void setOnListChangedListener(BaseDictDialog.OnListChangedListener listener) {
		throw new UnsupportedOperationException("DictItem dialogs only");
	}

	default void setSelection(int position) {
		throw new UnsupportedOperationException("single DictItem dialog only");
	}
}
