/*
 * Builds a cascading three-column picker over the POSITION_FUNCTION dictionary, shown as ListViews
 * in a ViewPager whose pages each take half its width. Tapping a top entry loads its children into
 * the second column. Tapping a second-level entry loads its children into a third column appended
 * to the pager, and tapping a leaf toggles it in a selection capped at five. Each DictItem's extra
 * tracks how many picked leaves sit at or under it, which the adapters use to color rows. The
 * picked leaves go to the list-changed listener when the right text view is clicked, while a top
 * entry with code 0 is reported on its own at once.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiDictPicker extends BaseDictDialog {
	private Context context;
	/**
	 * In multi mode the right text view is visible from the start; otherwise it appears only while
	 * at least one leaf is picked.
	 */
	private boolean multiMode = false;

	public MultiDictPicker(DictType dictType, Context context, DialogConfig config) {
		super(dictType, config);
		this.context = context;
		// The dialog is built here, so its initViews runs while multiMode is still false.
		this.dialog = new PickerDialog(context);
	}

	public void setMultiMode(boolean multi) {
		this.multiMode = multi;
		// A new dialog is built because initViews reads multiMode only at construction. The old
		// dialog's selection and loaded columns are dropped with it.
		this.dialog = new PickerDialog(context);
	}

	/**
	 * Sets every new item's extra to 0, then copies extra from the first old item with the same
	 * code. For example, if the old list holds code 7 with extra 2 and the new list holds codes 7
	 * and 9, then 7 ends with extra 2 and 9 with extra 0. A null or empty new list is left
	 * untouched; with no old items, every new extra becomes 0.
	 */
	private void copyCheckedState(List<DictItem> oldItems, List<DictItem> newItems) {
		if(newItems == null || newItems.isEmpty()) {
			return;
		}
		if(oldItems == null || oldItems.isEmpty()) {
			for(DictItem e_new : newItems) {
				e_new.extra = 0;
			}
			return;
		}
		
		for(DictItem e_new : newItems) {
			e_new.extra = 0;
			for(DictItem e_old : oldItems) {
				if(e_old.code == e_new.code) {
					e_new.extra = e_old.extra;
					break;
				}
			}
		}
	}

	public void setSelectedItems(List<DictItem> items) {
		// The cast relies on dialog holding a PickerDialog, which both the constructor and
		// setMultiMode assign.
		PickerDialog pickerDialog = (PickerDialog) this.dialog;
		pickerDialog.restoreSelection(items);
	}

	private class PickerDialog extends DictDialog {
		private Context context;
		private ViewPager pager;
		/**
		 * Shared with PickerPagerAdapter: it holds the first two columns, plus the third after a
		 * second-level tap.
		 */
		private List<ListView> pageViews = new ArrayList<ListView>();

		/**
		 * Stays true until the first top-level tap, which binds the second column's click handling
		 * and removes its placeholder header.
		 */
		private boolean firstLoad = true;
		private ListView firstColumn;
		private DictTextAdapter firstAdapter;

		private ListView secondColumn;
		private DictBackgroundAdapter secondAdapter;

		private ListView thirdColumn;
		private CountSelectDictAdapter thirdAdapter;
		private View emptyView;

		/**
		 * Each picked leaf appends one entry to each of these three lists, so selectedTop and
		 * selectedMid can hold the same entry several times. The size of selectedLeaf is the count
		 * shown out of five.
		 */
		private List<DictItem> selectedTop = new ArrayList<DictItem>();
		private List<DictItem> selectedMid = new ArrayList<DictItem>();
		private List<DictItem> selectedLeaf = new ArrayList<DictItem>();
		/**
		 * Index 0 holds the last tapped top entry and index 1 the last tapped second-level entry;
		 * leaf taps update counts along this path.
		 */
		private DictItem[] selectedPath = new DictItem[3];

		/**
		 * These are the lists currently shown in the second and third columns, so leaf taps can
		 * change their extra values in place.
		 */
		private List<DictItem> midItems = new ArrayList<DictItem>();
		private List<DictItem> leafItems = new ArrayList<DictItem>();

		public PickerDialog(Context context) {
			super(context, MultiDictPicker.this);
			this.context = context;
			// initViews must run first, because the listeners and the margin update use the
			// columns, items and placeholder view it creates.
			initViews();
			bindColumnListeners();
			updateEmptyViewMargins();
		}

		/**
		 * 绑定二级列表的点击事件
		 */
		private void bindSecondColumnListener() {
			secondColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (secondAdapter != null) {
						secondAdapter.setSelectedPosition(position);
						secondAdapter.setSelectedBackground(R.drawable.select_gray);
					}

					// *移除可能已经打开的第3列
					if (pageViews.contains(thirdColumn)) {
						// The third column is removed before the add below, so it appears in
						// pageViews only once.
						pageViews.remove(thirdColumn);
					}

					DictItem dictItem = (DictItem) parent.getItemAtPosition(position);
					 // Children of the tapped entry get their extra restored from selectedLeaf, so
					 // leaves that are already picked show as checked.
					 leafItems = dataManager.loadChildItems(DictType.POSITION_FUNCTION, context, dictItem.code);
					copyCheckedState(selectedLeaf, leafItems);
					
					// The third adapter is created on the first second-level tap; later taps only
					// swap its list.
					if (thirdAdapter == null) {
						thirdAdapter = new CountSelectDictAdapter(context, leafItems);
						thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
						thirdColumn.setAdapter(thirdAdapter);
					} else {
						thirdAdapter.setItems(leafItems);
						thirdAdapter.notifyDataSetChanged();
					}
					pageViews.add(thirdColumn);
					
					// The pager is told the page count changed, then after 200 ms it moves to the
					// last page so the new third column scrolls into view.
					pager.getAdapter().notifyDataSetChanged();
					pager.postDelayed(new Runnable() {
						@Override
						public void run() {
							pager.setCurrentItem(pageViews.size() - 1);
						}
					}, 200);
					
					// 将第二级的DictItem保存起来
					selectedPath[1] = dictItem;
				}
			});
		}


		/**
		 * 绑定一级/三级列表的点击事件
		 */
		private void bindColumnListeners() {
			// 绑定一级列表的点击事件
			firstColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (firstAdapter != null) {
						firstAdapter.setSelectedPosition(position);
					}
					if (secondAdapter != null) {
						// Clearing the second column's tapped position keeps a stale highlight
						// from landing on a row of the new child list.
						secondAdapter.setSelectedPosition(-1);
					}

					// 移除可能已经打开的第3列
					if (pageViews.contains(thirdColumn)) {
						// The open third column belongs to the previous top entry's children, so
						// it is dropped and the pager refreshed.
						pageViews.remove(thirdColumn);
						pager.getAdapter().notifyDataSetChanged();
					}

					// 第一次点击时，打开一级列表的同时，绑定二级列表监听。因为在一级为空时，二级列表会添加一个emptyView
					try {
						if (firstLoad) {
							bindSecondColumnListener();
							secondColumn.removeHeaderView(emptyView);
							firstLoad = false;
						}
					} catch (Exception e) {
						// A failure here is only printed, and firstLoad stays true, so the next
						// top-level tap tries the binding and header removal again.
						e.printStackTrace();
					}

					DictItem dictItem = (DictItem) parent.getItemAtPosition(position);
					// A top entry with code 0 replaces the whole selection with itself, marked
					// extra 1. It is the only item reported to the listener before the dialog
					// closes.
					if(dictItem.code == 0) {
						if(selectedLeaf != null) {
							selectedTop.clear();
							selectedMid.clear();
							selectedLeaf.clear();
							dictItem.extra = 1;
							selectedTop.add(dictItem);
						}
						// Since selectedTop now holds only this entry, every other top entry's
						// extra becomes 0.
						copyCheckedState(selectedTop, items);
						firstAdapter.notifyDataSetChanged();
						if(secondAdapter != null) {
							// The second column is emptied so children from an earlier tap are not
							// left showing.
							secondAdapter.setItems(new ArrayList<DictItem>());
							secondAdapter.notifyDataSetChanged();
						}
						
						if(listChangedListener != null) {
							listChangedListener.onListChanged(selectedTop);
						}
						dismiss();
					}else {
						// Children of the tapped top entry get their extra restored from
						// selectedMid, so second-level entries with picked leaves show as checked.
						midItems = dataManager.loadChildItems(DictType.POSITION_FUNCTION, context, dictItem.code);
						copyCheckedState(selectedMid, midItems);
						
						if (secondAdapter == null) {
							secondAdapter = new DictBackgroundAdapter(context, midItems);
							secondAdapter.setNormalBackground(R.color.white);
							secondColumn.setAdapter(secondAdapter);
						} else {
							secondAdapter.setItems(midItems);
							secondAdapter.notifyDataSetChanged();
						}
						
						// Remembered so that later leaf taps adjust this top entry's count.
						selectedPath[0] = dictItem;
					}
				}
			});

			// 绑定三级列表的点击事件
			thirdColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (thirdAdapter != null) {
						thirdAdapter.setSelectedPosition(position);
					}
					DictItem dictItem = (DictItem) parent.getItemAtPosition(position);
					// A positive extra means the leaf is picked and the tap removes it; zero means
					// the tap adds it.
					if(leafItems.get(position).extra > 0) {
						// One matching occurrence is removed from each selected list, and extra is
						// lowered by one on the leaf, on the middle entry with the path's code and
						// on the top entry with the path's code.
						selectedLeaf.remove(dictItem);
						leafItems.get(position).extra--;
						selectedMid.remove(selectedPath[1]);
						for(DictItem item : midItems){
							if(item.code == selectedPath[1].code){
								item.extra--;
							}
						}
						
						selectedTop.remove(selectedPath[0]);
						for(DictItem item : items){
							if(item.code == selectedPath[0].code){
								item.extra--;
							}
						}
					}else {
						// The cap counts leaves only. At five, tapping an unpicked leaf shows a
						// centered toast and changes nothing.
						if(selectedLeaf.size() >= 5) {
							Toast toast = Toast.makeText(context, "最多5个类别", Toast.LENGTH_SHORT );
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return; 
						}
						// Adding appends to all three lists and raises extra along the path. For
						// example, picking two leaves under one middle entry gives that entry
						// extra 2 and adds it twice to selectedMid.
						selectedLeaf.add(dictItem);
						leafItems.get(position).extra++;
						selectedMid.add(selectedPath[1]);
						for(DictItem item : midItems){
							if(item.code == selectedPath[1].code){
								item.extra++;
							}
						}
						selectedTop.add(selectedPath[0]);
						for(DictItem item : items){
							if(item.code == selectedPath[0].code){
								item.extra++;
							}
						}
					}
					
					// Outside multi mode, the right text view, which reports selectedLeaf when
					// clicked, is shown only while something is picked.
					if(!multiMode) {
						if(selectedLeaf.size() > 0) {
							rightTextView.setVisibility(View.VISIBLE);
						} else {
							rightTextView.setVisibility(View.GONE);
						}
					}
					// The label shows picked leaves against the cap, for example 3/5.
					countTextView.setText(selectedLeaf.size() + "/5");
					// All three columns are redrawn because one tap changes counts in each of
					// them.
					firstAdapter.notifyDataSetChanged();
					secondAdapter.notifyDataSetChanged();
					thirdAdapter.notifyDataSetChanged();
				}
			});

		}

		/**
		 * 初始化界面
		 */
		private void initViews() {
			View rootView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
			contentView = rootView;
			pager = (ViewPager) rootView.findViewById(R.id.viewpager);
			//设置缓存页数，
			pager.setOffscreenPageLimit(2);
			//去拦截OnTouch事件
			rootView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches that reach the root view are handed to the pager, and its result
					// decides whether the touch is consumed.
					return pager.dispatchTouchEvent(event);
				}
			});

			firstColumn = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			firstColumn.setBackgroundResource(R.color.dictdialog_bg_gray);

			secondColumn = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			secondColumn.setBackgroundColor(0xFFFFFFFF);

			thirdColumn = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			thirdColumn.setBackgroundResource(R.color.dictdialog_bg_gray);

			// 一级列表直接加载字典的顶层数据
			items.clear();
			items.addAll(dataManager.loadChildItems(DictType.POSITION_FUNCTION, context, 0));
			// Passing null resets every top entry's extra to 0.
			copyCheckedState(null, items);
			firstAdapter = new DictTextAdapter(context, items);
			firstAdapter.setSelectedBackground(R.drawable.select_white);
			firstAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
			firstColumn.setAdapter(firstAdapter);
			
			// 添加HeaderView，同时初始化二级列表
			emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
			// This header stays in the second column until the first top-level tap removes it.
			secondColumn.addHeaderView(emptyView);
			
			// An empty adapter lets the header show before any top entry is tapped; the first
			// top-level tap replaces it with secondAdapter.
			DictBackgroundAdapter emptyAdapter = new DictBackgroundAdapter(context, new ArrayList<DictItem>());
			emptyAdapter.setSelectedBackground(R.drawable.select_white);
			emptyAdapter.setNormalBackground(R.color.white);
			secondColumn.setAdapter(emptyAdapter);

			pageViews.add(firstColumn);
			pageViews.add(secondColumn);

			// The pager adapter keeps a reference to pageViews, so adding or removing a column
			// only needs notifyDataSetChanged.
			pager.setAdapter(new PickerPagerAdapter(pageViews));
			countTextView.setVisibility(View.VISIBLE);
			if(multiMode) {
				rightTextView.setVisibility(View.VISIBLE);
			}
			rightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listChangedListener != null) {
						// The listener receives the selectedLeaf list object itself, then the
						// dialog closes.
						listChangedListener.onListChanged(selectedLeaf);
					}
					dismiss();
				}
			});
		}

		/**
		 * 动态修改空白布局的位置
		 */
		private void updateEmptyViewMargins() {
			// Centers the placeholder within the height the first column would fill: 43 dp per top
			// entry, capped at two thirds of the screen minus 40 dp, with the top margin set to
			// half of what remains after 50 dp. For example, 5 entries at density 1 give 215 px,
			// so the top margin is (215 - 50) / 2 = 82 px when the cap is larger.
			int itemHeight = DensityUtil.dip2px(context, 43.0f);
			int contentHeight = items.size() * itemHeight;

			int maxHeight = CytavoApp.screenHeight * 2 / 3 - DensityUtil.dip2px(context, 40.0f);
			int emptyHeight = Math.min(maxHeight, contentHeight);

			View innerEmptyView = emptyView.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(DensityUtil.dip2px(context, 32.0f), (emptyHeight - DensityUtil.dip2px(context, 50.0f)) / 2, DensityUtil.dip2px(context, 32.0f), 0);
			innerEmptyView.setLayoutParams(lp);
		}

		/**
		 * Rebuilds the three selected lists from saved leaves. Each leaf is looked up by code, its
		 * parent by the leaf's groupCode, and the top entry by the parent's groupCode. Then the
		 * found entries' extra values are copied onto matching entries in every column already
		 * loaded. A null or empty argument leaves the current selection as it is. A lookup that
		 * returns null makes the next groupCode read throw.
		 */
		public void restoreSelection(List<DictItem> items) {
			if(items != null && !items.isEmpty()) {
				selectedTop.clear();
				selectedMid.clear();
				selectedLeaf.clear();
				for(DictItem item : items) {
					DictItem leafItem = dataManager.findItem(context, dictType, item.code);
					selectedLeaf.add(leafItem);
					DictItem midItem = dataManager.findItem(context, dictType, leafItem.groupCode);
					selectedMid.add(midItem);
					DictItem topItem = dataManager.findItem(context, dictType, midItem.groupCode);
					selectedTop.add(topItem);
				}
				
				copyCheckedState(selectedTop, MultiDictPicker.this.items);
				copyCheckedState(selectedMid, this.midItems);
				copyCheckedState(selectedLeaf, this.leafItems);
				if(firstAdapter != null) {
					firstAdapter.notifyDataSetChanged();
				}
				if(secondAdapter != null) {
					secondAdapter.notifyDataSetChanged();
				}
				if(thirdAdapter != null) {
					thirdAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Hands one entry to the config callback, when a config exists, and closes the dialog.
		 */
		private void finishWithItem(DictItem parent) {
			if(config != null) {
				config.onDictItemClick(parent);
			}
			dismiss();
		}

	}

	/**
	 * Each page is one ListView from the shared list.
	 */
	private class PickerPagerAdapter extends PagerAdapter {
		private List<ListView> pages;

		public PickerPagerAdapter(List<ListView> pages) {
			super();
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inserted at child index 0 of the container. The ListView itself serves
			// as the page key, which isViewFromObject matches by identity.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


        @Override
        public float getPageWidth(int position) {
            // A width of 0.5 shows two columns across the pager at once.
            return 0.5f;
        }
    }

}
