package com.cytavo.official.dictdialog;

import android.content.Context;

public class DictDialogFactory {
	public static IDictDialog createDictDialog(IDictDialog.DictDialogType dialogType,
			Context context, DictDataManager.DictType dictType) {
		DictDialogImpl dictDialogImpl = null;
		switch (dialogType) {
		case SINGLE_DICT_DIALOG:
			dictDialogImpl = new SingleLevelDictDialog(dictType, context);
			break;
		case SECONDARY_DICT_DIALOG:
			dictDialogImpl = new SecondaryLevelDictDialog(dictType,context);
			break;
		case THIRD_DICT_DIALOG:
			dictDialogImpl = new ThirdLevelDictDialog(dictType,context);
			break;
		}
		return dictDialogImpl;
	}
}
