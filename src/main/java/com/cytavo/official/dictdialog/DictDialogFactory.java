/*
 * Builds dictionary picker dialogs behind the IDictDialog interface. createDictDialog maps each
 * DictDialogType to a DictDialogImpl subclass. The create overloads map the same types to a
 * different set of dialog classes, filling in a null preselected value or a fresh DialogConfig
 * where the caller gives none. Two further builders return an address picker for a city code and a
 * picker switched into multi-select mode.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

public class DictDialogFactory {
	public static IDictDialog createDictDialog(IDictDialog.DictDialogType dialogType,
			Context context, DictDataManager.DictType dictType) {
		// This switch has no default, so a type that matches none of the three cases returns null.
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

	/** DictItem 字典对话框:单列、二级联动或三级联动 */
	public static IDictDialog create(IDictDialog.DictDialogType dialogType, Context context,
			DictDataManager.DictType dictType) {
		// Delegates with no preselected value and a default DialogConfig.
		return create(dialogType, context, dictType, null, new DialogConfig());
	}

	/** value:已选项名称,显示时选中 */
	public static IDictDialog create(IDictDialog.DictDialogType dialogType, Context context,
			DictDataManager.DictType dictType, String value) {
		return create(dialogType, context, dictType, value, new DialogConfig());
	}

	public static IDictDialog create(IDictDialog.DictDialogType dialogType, Context context,
			DictDataManager.DictType dictType, DialogConfig config) {
		// Delegates with no preselected value.
		return create(dialogType, context, dictType, null, config);
	}

	private static IDictDialog create(IDictDialog.DictDialogType dialogType, Context context,
			DictDataManager.DictType dictType, String value, DialogConfig config) {
		// SINGLE_DICT_DIALOG and any type not listed here fall to the default single-column
		// dialog.
		switch (dialogType) {
		case SECONDARY_DICT_DIALOG:
			return new CascadeDictDialog(dictType, context, value, config);
		case THIRD_DICT_DIALOG:
			return new MultiLevelDictDialog(dictType, context, value, config);
		default:
			return new SingleDictDialog(dictType, context, value, config);
		}
	}

	/** 附近/商圈/地铁 多选 */
	public static IDictDialog createAddressDialog(String cityCode, Context context) {
		return new NearDictDialog(cityCode, context, new DialogConfig());
	}

	/** 三级多选(最多5项) */
	public static IDictDialog createMultiDialog(Context context, DictDataManager.DictType dictType) {
		MultiDictPicker picker = new MultiDictPicker(dictType, context, new DialogConfig());
		// Multi-select mode is switched on before the picker is handed back, so callers get it
		// already configured.
		picker.setMultiMode(true);
		return picker;
	}
}
