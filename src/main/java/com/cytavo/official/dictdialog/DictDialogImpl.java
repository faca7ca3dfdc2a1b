/*
 * Holds what every dictionary dialog shares: the dictionary type, the first-column list, the inner
 * BaseDictDialogInternal and two kinds of selection listener. A subclass creates mDictDialog and
 * decides which listener to call. show derives the window height from the number of first-column
 * rows. setDictUnit, setUnLimit and deleteDictUnit edit the first-column list in place, so they
 * should run before show for the height to match.
 */
package com.cytavo.official.dictdialog;

import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class DictDialogImpl implements IDictDialog {

	public DictDataManager.DictType mDictType;

	public List<DictUnit> mFirstColumnData = new ArrayList<DictUnit>();

	public DictDataManager mDictDataManager;

	public BaseDictDialogInternal mDictDialog;

	public int mDialogHeight;

	/**
	 * Single-value and multi-value listeners are stored separately; setting one does not clear the
	 * other, and the subclass picks which to call.
	 */
	public DictItemClickListener mDictItemClickListener;
	public DictItemClickListener2 mDictItemClickListener2;

	public DictDialogImpl(DictDataManager.DictType dictType) {
		this.mDictType = dictType;
		mDictDataManager = DictDataManager.getInstance();
	}

	/**
	 * 用于设置第一列的所展示的文字信息
	 * 
	 * @param data
	 */
	public void setFirstColumnData(List<DictUnit> data) {
		mFirstColumnData = data;
	}

	public interface DictItemClickListener {
		/**
		 * 单列及回调值
		 * 
		 * @param dictUnit
		 */
		public void onDictItemClick(DictUnit dictUnit);
	}

	public static interface DictItemClickListener2 {

		/**
		 * 多列及回调值,回调的参数为自定的词典数组
		 * 
		 * @param dictUnits
		 *            一般来说,双列为size=2,三列为size=3
		 */
		public void onDictItemClick(DictUnit... dictUnits);
	}

	@Override
	public final void setonItemClickListener(DictItemClickListener listener) {
		this.mDictItemClickListener = listener;
	}

	@Override
	public final void setonItemClickListener(DictItemClickListener2 listener) {
		this.mDictItemClickListener2 = listener;
	}

	@Override
	public void show() {
		// The height is recomputed on every show, so entries added or removed since the last show
		// change the window size.
		mDialogHeight = computeDialogHeight();
		if (mDictDialog != null) {
			mDictDialog.show(mDialogHeight);
		}
	}

	@Override
	public void close() {
		if (mDictDialog != null) {
			mDictDialog.dismiss();
		}
	}

	@Override
	public final void setTitle(String title) {
		if (mDictDialog != null) {
			mDictDialog.setTitle(title);
		}
	}

	/*
	 * 计算对话框高度,用于 滚动部分尺寸控制.
	 */
	private int computeDialogHeight() {
		// Reads mDictDialog.mContext, so the subclass must have set mDictDialog before show. With
		// 5 rows at density 2.0, and assuming dip2px scales linearly, this gives 5 × 86 + 80 = 510
		// px.
		final int singleContentHeight = DensityUtil.dip2px(mDictDialog.mContext, 43);
		final int titleHeight =  DensityUtil.dip2px(mDictDialog.mContext, 40);
		return mFirstColumnData.size() * singleContentHeight + titleHeight;
	}

	@Override
	public void setDictUnit(int index, DictUnit dictUnit) {
		// A unit whose id is already present is ignored, so duplicate ids never enter the list. An
		// index beyond the list size makes List.add throw IndexOutOfBoundsException.
		if (mFirstColumnData != null && dictUnit != null
				&& !isContains(dictUnit.id)) {
			mFirstColumnData.add(index, dictUnit);
		}
	}

	@Override
	public void setUnLimit() {
		// Puts an id-0 entry at the top; the two-level dialog treats an id-0 pick as a final
		// choice and closes without opening a second column.
		setDictUnit(0, new DictUnit(0, "不限", 0));
	}
	
	
	private boolean isContains(int id) {
		if (mFirstColumnData != null) {
			for (int i = 0; i < mFirstColumnData.size(); i++) {
				if (id == mFirstColumnData.get(i).id) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void deleteDictUnit(int id) {
		if(mFirstColumnData == null || mFirstColumnData.isEmpty()){
			return ;
		}
		// Only the first entry with a matching id is removed; an id that is not present leaves the
		// list unchanged.
		int index = -1;
		for(int i = 0 ; i<mFirstColumnData.size();i++){
			if(id == mFirstColumnData.get(i).id){
				index = i;
				break;
			}
		}
		if(index != -1){
			mFirstColumnData.remove(index);
		}
	}

}
