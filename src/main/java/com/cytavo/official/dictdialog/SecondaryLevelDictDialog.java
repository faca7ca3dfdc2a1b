/*
 * A two-column picker. The left list shows the top-level units of a dictionary type, and the right
 * list shows the children of the unit picked on the left. The right column is loaded for the first
 * top-level unit at build time but stays invisible until a left row is clicked. Picking an id-0
 * row on the left reports that unit alone and closes. Any other left pick is remembered, and the
 * right column is reloaded for it. A right-column pick reports either the remembered pair to the
 * multi-value listener or only the child to the single-value listener, then closes.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;

import java.util.List;

public class SecondaryLevelDictDialog extends DictDialogImpl {

	private List<DictUnit> mSecondColumnData;

	public SecondaryLevelDictDialog(DictDataManager.DictType dictType, Context context) {
		super(dictType);
		mDictDialog = new SecondaryLevelDictDialogInternal(context);
	}

	private class SecondaryLevelDictDialogInternal extends BaseDictDialogInternal {

		ListView mFirstListView;
		ListView mSecondListView;

		DictDialogAdapter mFirstListViewAdapter;
		DictDialogAdapter mSecondListViewAdapter;

		/**
		 * One array is reused for every report, so the multi-value listener receives the same
		 * instance each time. Slot 0 holds the latest non-zero left pick and slot 1 the latest
		 * right pick.
		 */
		private DictUnit[] mDictUnits = new DictUnit[2];

		public SecondaryLevelDictDialogInternal(final Context context) {
			super(context);
			mContentView = getLayoutInflater().inflate(
					R.layout.layout_secondarydictdialog, null);
			mFirstListView = (ListView) mContentView
					.findViewById(R.id.singledict_lv);
			mSecondListView = (ListView) mContentView
					.findViewById(R.id.secondarydict_lv);
			mSecondListView.setVisibility(View.INVISIBLE);


			// Appends to the inherited list rather than replacing it, so units added through
			// setDictUnit go into the same list. Those added after construction still count toward
			// the dialog height.
			mFirstColumnData.addAll(mDictDataManager.getDubbleColumnData(
					context, mDictType, /*ParentId=*/0));
			// get(0) requires at least one top-level unit; an empty dictionary makes construction
			// throw.
			mSecondColumnData = mDictDataManager.getDubbleColumnData(context,
					mDictType, mFirstColumnData.get(0).id);
			mFirstListViewAdapter = new DictDialogAdapter(context,
					mFirstColumnData);
			mFirstListViewAdapter.setSelectedBackground(R.drawable.select_white);
			mFirstListViewAdapter.setHasDivider(false);
			mFirstListViewAdapter.setNormalBackgroundResource(R.color.dictdialog_bg_gray);
			mSecondListViewAdapter = new DictDialogAdapter(context,
					mSecondColumnData);
			mSecondListViewAdapter.setHasDivider(true);
            
			mFirstListView.setAdapter(mFirstListViewAdapter);
			mSecondListView.setAdapter(mSecondListViewAdapter);

			mFirstListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							mFirstListViewAdapter.setSelectedItem(position);
							// An id-0 row hides the right column, and any other row shows it.
							mSecondListView.setVisibility(mFirstColumnData
									.get(position).id == 0 ? View.INVISIBLE
									: View.VISIBLE);

							if (mFirstColumnData != null
									&& !mFirstColumnData.isEmpty()) {
								DictUnit dictUnit = mFirstColumnData
										.get(position);
								// An id-0 row, such as the one setUnLimit inserts, is a final
								// choice: it is reported without children, and its slot is not
								// stored in mDictUnits.
								if (dictUnit.id == 0) {
									if (mDictItemClickListener2 != null) {
										mDictItemClickListener2.onDictItemClick(dictUnit);
									} else if (mDictItemClickListener != null) {
										mDictItemClickListener.onDictItemClick(dictUnit);
									}
									close(); //自动关闭对话框.
									return;
								}else{
									
									mDictUnits[0] = dictUnit;
								}
							}

							// Only reached for a non-zero left pick. The right adapter gets the
							// new parent's children, which may be null when the parent has none.
							mSecondColumnData = mDictDataManager
									.getDubbleColumnData(
											context,
											mDictType,
											mFirstColumnData
													.get(position).id);
							mSecondListViewAdapter.setData(mSecondColumnData);
						}
					});

			mSecondListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							mSecondListViewAdapter.setSelectedItem(position);
							if (mSecondColumnData != null
									&& !mSecondColumnData.isEmpty()) {
								if (mDictItemClickListener2 != null) {
									// If the right column is clicked before any left pick, for
									// example on the preloaded children, slot 0 is still null in
									// the reported array.
									mDictUnits[1] = mSecondColumnData.get(position);
									mDictItemClickListener2.onDictItemClick(mDictUnits);
								} else if (mDictItemClickListener != null) {
									mDictItemClickListener
											.onDictItemClick(mSecondColumnData
													.get(position));
								}
							}
							// Closes after any right-column click, even when nothing was reported.
							close();
						}
					});
		}
	}

}
