/*
 * Shows a cascading picker of dictionary items in up to three columns, each a page of a ViewPager
 * at half its width, so two columns show side by side. The first column is filled at construction
 * with the children of code 0. Clicking an item there loads its children into the second column,
 * and clicking there loads the third. Picking a first-level item with code 0, or any third-level
 * item, reports the choice to itemsSelectedListener or else to config, then dismisses the dialog.
 * prepare() runs after construction: it restores a preset value by name and decides whether the
 * pager starts with two or three pages.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多级联动选择 dialog
 * 
 * 功能、样式：二级或三级联动选择
 * 
 */
public class MultiLevelDictDialog extends BaseDictDialog {

	/**
	 * The picker is built here, so its views and first-level data are loaded as soon as this
	 * object exists; super runs first and receives dictType and config.
	 */
	public MultiLevelDictDialog(DictDataManager.DictType dictType, Context context, String value, DialogConfig config) {
		super(dictType, config);
		dialog = new DictPickerDialog(context, value);
	}

	/**
	 * 还原选中状态
	 */
	private void restoreSelection(List<DictItem> current, List<DictItem> src) {
		// Copies extra from the item in current with the same code onto each item of src, or sets
		// 0 when none matches. With current null or empty, every src item gets 0; every call in
		// this class passes null, so in practice it clears extra on freshly loaded lists.
		if (src == null || src.isEmpty())
			return;
		if (current == null || current.isEmpty()) {
			for (DictItem d : src)
				d.extra = 0;
			return;
		}

		// Nested linear search, so the cost is src.size() × current.size(); if codes repeat in
		// current, the first match wins.
		for (DictItem dst : src) {
			int b = 0;
			for (DictItem d : current) {
				if (d.code == dst.code) {
					b = d.extra;
					break;
				}
			}
			dst.extra = b;
		}

	}

	/**
	 * Owns the three columns and their adapters and wires the click cascade between them.
	 * selectedItems holds the chosen item per level (index 0 to 2), and pageViews is the same list
	 * the pager adapter reads.
	 */
	private class DictPickerDialog extends DictDialog {

		/**
		 * Showing the last page brings the two deepest columns into view, because each page is
		 * half the pager width.
		 */
		private ViewPager viewPager;

		/**
		 * 一级列表控件
		 */
		private ListView firstColumn;

		/**
		 * 二级列表控件
		 */
		private ListView secondColumn;

		/**
		 * 三级列表控件
		 */
		private ListView thirdColumn;

		/**
		 * 一级列表适配器
		 */
		private DictTextAdapter firstAdapter;
		/**
		 * 二级列表适配器
		 */
		private DictBackgroundAdapter secondAdapter;
		/**
		 * 三级列表适配器
		 */
		private DictTextAdapter thirdAdapter;

		/**
		 * 二级列表Header
		 */
		private View headerView;

		/**
		 * 显示的列表数据
		 */
		private List<ListView> pageViews = new ArrayList<ListView>();

		/**
		 * 选中的数据项
		 * 
		 * 有可能包含多个子项，如省，市或者省，市，区
		 */
		private DictItem[] selectedItems = new DictItem[3];

		/**
		 * 是否需要绑定监听事件
		 * 
		 * 当一级列表数据中存在子级数据时，需要将监听事件绑定至二级列表
		 */
		private boolean listenersPending = true;

		private Context context;

		/**
		 * 默认选中的数据项
		 */
		private String selectedValue;

		/**
		 * 
		 * @param value
		 *        已选中的值
		 */
		public DictPickerDialog(Context context, String value) {
			super(context, MultiLevelDictDialog.this);

			this.context = context;
			this.selectedValue = value;

			initViews();
			bindFirstColumnClicks();

		}

		/**
		 * 二级list没数据时，调整外布位置让外布显示在整个dialog的中间
		 */
		private void layoutEmptyView() {
			// Sizes the list as items.size() rows of 43dp, capped at two thirds of the screen
			// minus 40dp, and sets a top margin that centres a 50dp block in that height. Example
			// at density 2 with 10 items and a 1920px screen: rows 860px, cap 1280−80 = 1200px,
			// height 860px, margin (860−100)/2 = 380px.
			int itemHeight = DensityUtil.dip2px(context, 43);
			int contentHeight = items.size() * itemHeight;
			int maxHeight = CytavoApp.screenHeight * 2 / 3 - DensityUtil.dip2px(context, 40);
			int height = Math.min(maxHeight, contentHeight);

			// headerView is inflated only in prepare() on the empty-start path, which is the only
			// caller of this method.
			View emptyLayout = headerView.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams lp =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(DensityUtil.dip2px(context, 32), (height - DensityUtil.dip2px(context, 50)) / 2,
					DensityUtil.dip2px(context, 32), 0);
			emptyLayout.setLayoutParams(lp);
		}

		/**
		 * 绑定二级列表点击事件。
		 * 
		 * 用于二级列表数据中包含三级列表的情形(三级联动)
		 */
		private void bindSecondColumnClicks() {
			secondColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if (secondAdapter != null) {
						secondAdapter.setSelectedPosition(position);
						secondAdapter.setSelectedBackground(R.drawable.select_gray);
					}

					// Removing and then re-adding the third column keeps it in pageViews exactly
					// once and always last.
					if (pageViews.contains(thirdColumn)) {
						pageViews.remove(thirdColumn);
					}

					if (thirdAdapter != null) {
						// The third-column highlight is cleared only when a different second-level
						// item is clicked. selectedItems[1] is updated after this check, so it
						// still holds the previous item here.
						if (!item.equals(selectedItems[1])) {
							thirdAdapter.setSelectedPosition(-1);
						}
					}

					List<DictItem> listItems = getOuter().dataManager
							.loadChildItems(dictType, context, item.code);
					// Resets extra to 0 on every loaded child.
					restoreSelection(null, listItems);
					if (thirdAdapter == null) {
						thirdAdapter = new DictTextAdapter(context, listItems);
						thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
						thirdColumn.setAdapter(thirdAdapter);
					}
					else {
						thirdAdapter.setItems(listItems);
						thirdAdapter.notifyDataSetChanged();
					}

					pageViews.add(thirdColumn);

					// This notify makes the pager pick up the re-added page from the shared list.
					// The scroll to the last page is posted to run 200ms later.
					viewPager.getAdapter().notifyDataSetChanged();
					viewPager.postDelayed(new Runnable() {

						@Override
						public void run() {
							viewPager.setCurrentItem(pageViews.size() - 1);
						}
					}, 200L);

					selectedItems[1] = item;
				}
			});
		}

		/**
		 * 一级列表绑定点击事件
		 */
		private void bindFirstColumnClicks() {
			firstColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if (firstAdapter != null)
						firstAdapter.setSelectedPosition(position);
					if (secondAdapter != null) {
						// Compares against the previous first-level choice, because
						// selectedItems[0] is only updated further down.
						if (!item.equals(selectedItems[0])) {
							secondAdapter.setSelectedPosition(-1);
						}
					}

					// Any first-level click hides the third column until a second-level item is
					// clicked again.
					if (pageViews.contains(thirdColumn)) {
						pageViews.remove(thirdColumn);
						viewPager.getAdapter().notifyDataSetChanged();
					}

					try {
						// listenersPending starts true and is set false on the first successful
						// pass, so binding and header removal happen once. In the empty-start case
						// this removes the empty-state header added by prepare(). An exception is
						// printed, and the click continues.
						if (listenersPending) {
							bindSecondColumnClicks();
							secondColumn.removeHeaderView(headerView);
							listenersPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//一级项没有子级数据
					if (item.code == 0) {
						// A code of 0 is treated as a leaf: the second column is emptied, only
						// this one item is reported, and the dialog closes.
						if (secondAdapter != null) {
							secondAdapter.setItems(new ArrayList<DictItem>());
							secondAdapter.notifyDataSetChanged();
						}

						if (getOuter().itemsSelectedListener != null) {
							getOuter().itemsSelectedListener.onItemsSelected(item);
						}
						else {
							if (getOuter().config != null)
								getOuter().config.onDictItemClick(item);
						}
						DictPickerDialog.this.dismiss();
					}
					else {
						// The clicked code becomes the parent code for loading the second column.
						List<DictItem> listItems = getOuter().dataManager
								.loadChildItems(dictType, context, item.code);
						restoreSelection(null, listItems);

						if (secondAdapter == null) {
							secondAdapter = new DictBackgroundAdapter(context, listItems);
							secondAdapter.setNormalBackground(R.color.white);
							secondColumn.setAdapter(secondAdapter);
						}
						else {
							secondAdapter.setItems(listItems);
							secondAdapter.notifyDataSetChanged();
						}
						selectedItems[0] = item;
					}

				}
			});

			// With itemsSelectedListener set, it receives selectedItems as first-, second- and
			// third-level items in that order. Otherwise only the clicked item goes to config, and
			// selectedItems[2] is not updated.
			thirdColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (thirdAdapter != null)
						thirdAdapter.setSelectedPosition(position);

					DictItem item = (DictItem) parent.getItemAtPosition(position);
					if (getOuter().itemsSelectedListener != null) {
						selectedItems[2] = item;
						getOuter().itemsSelectedListener.onItemsSelected(selectedItems);
					}
					else {
						if (getOuter().config != null)
							getOuter().config.onDictItemClick(item);
					}
					DictPickerDialog.this.dismiss();
				}
			});
		}

		/**
		 * 根据已选项查询是否具有级联子项
		 * 
		 * @return true already have, false no need.
		 */
		private boolean applyInitialValue() {
			// Returns true exactly when selectedValue names an item in the grouped data, after
			// filling and highlighting the columns from the third level upward. It returns false
			// for an empty value, for 不限 or when no name matches, and prepare() then shows the
			// empty state.
			if (TextUtils.isEmpty(selectedValue))
				return false;

			//不限
			if ("不限".equals(selectedValue)) {
				// Highlights row 0 when containsCode(0) holds, but still returns false, so the
				// empty second column is shown.
				if (containsCode(0))
					firstAdapter.setSelectedPosition(0);
				return false;
			}

			//三级
			int flag = -1;
			// flag takes the key of the group that holds the name; the next loop treats that key
			// as a parent item's code.
			boolean found = false;
			HashMap<Integer, ArrayList<DictItem>> data = getOuter().dataManager
					.loadGroupedItems(dictType, context);
			// Names are matched exactly. If several groups hold the name, the one reached first in
			// HashMap iteration order wins, and that order is unspecified.
			for (Map.Entry<Integer, ArrayList<DictItem>> entry : data.entrySet()) {
				List<DictItem> list = entry.getValue();
				boolean got = false;
				for (int i = 0; i < list.size(); i++) {
					DictItem item = list.get(i);
					if (selectedValue.equals(item.name)) {
						flag = entry.getKey();
						got = true;
						found = true;

						restoreSelection(null, list);
						if (thirdAdapter == null) {
							thirdAdapter = new DictTextAdapter(context, list);
							thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
							thirdColumn.setAdapter(thirdAdapter);
						}
						else {
							thirdAdapter.setItems(list);
							thirdAdapter.notifyDataSetChanged();
						}
						//设置选中
						if (thirdAdapter != null) {
							thirdColumn.setSelection(i);
							thirdAdapter.setSelectedPosition(i);
						}
						selectedItems[2] = item;
						break;
					}
				}
				if (got)
					break;
			}
			if (!found)
				return false;

			//二级
			int parentCode = -1;
			// Example: a name found in group 120 leads to an item with code 120 at row 5 of group
			// 12 with groupCode 12. Second-level row 5 is highlighted, and parentCode becomes 12.
			for (Map.Entry<Integer, ArrayList<DictItem>> entry : data.entrySet()) {
				List<DictItem> list = entry.getValue();
				boolean got = false;
				for (int i = 0; i < list.size(); i++) {
					DictItem item = list.get(i);
					if (item.code == flag) {
						parentCode = item.groupCode;
						got = true;

						restoreSelection(null, list);
						if (secondAdapter == null) {
							secondAdapter = new DictBackgroundAdapter(context, list);
							secondAdapter.setNormalBackground(R.color.white);
							secondColumn.setAdapter(secondAdapter);
						}
						else {
							secondAdapter.setItems(list);
							secondAdapter.notifyDataSetChanged();
						}
						//设置选中
						if (secondAdapter != null) {
							secondColumn.setSelection(i);
							secondAdapter.setSelectedPosition(i);
							secondAdapter.setSelectedBackground(R.drawable.select_gray);
						}
						selectedItems[1] = item;
						break;
					}
				}
				if (got)
					break;
			}

			//一级
			if (parentCode != -1) {
				// Searches the first-level list loaded in initViews; when nothing matches,
				// selectedItems[0] keeps its previous value.
				List<DictItem> list = getOuter().items;
				for (int i = 0; i < list.size(); i++) {
					DictItem item = list.get(i);
					if (item.code == parentCode) {
						if (firstAdapter != null) {
							firstColumn.setSelection(i);
							firstAdapter.setSelectedPosition(i);
						}
						selectedItems[0] = item;
						break;
					}
				}
				// Both branches return true once the name has matched, even if no second-level
				// parent was found.
				return true;
			}
			else
				return true;

		}

		private void initViews() {
			// Must run before bindFirstColumnClicks, which attaches listeners to the columns
			// created below.
			contentView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
			viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
			// A limit of 2 keeps up to two pages on each side attached, so all three columns stay
			// built while paging.
			viewPager.setOffscreenPageLimit(2);

			// Touches anywhere on the root view are forwarded to the pager, so swipes there page
			// between columns too.
			contentView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return viewPager.dispatchTouchEvent(event);
				}
			});

			// 绑定一级列表控件
			firstColumn = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			firstColumn.setBackgroundResource(R.color.dictdialog_bg_gray);
			// 绑定二级列表控件
			secondColumn = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			// 绑定三级列表控件
			thirdColumn = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_multidialog_page, null);
			thirdColumn.setBackgroundResource(R.color.dictdialog_bg_gray);
			// 导入列表值
			getOuter().items.addAll(getOuter().dataManager.loadChildItems(dictType, context, 0));
			// The children of code 0 form the first level; they are appended to items rather than
			// replacing them, and then their extra is reset.
			restoreSelection(null, getOuter().items);
			// 设置适配器
			firstAdapter = new DictTextAdapter(context, getOuter().items);
			firstAdapter.setSelectedBackground(R.drawable.select_white);
			firstAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
			firstColumn.setAdapter(firstAdapter);

		}

		@Override
		public void prepare() {
			// With no preset applied, the second column shows the empty-state header over an empty
			// adapter. Its click listener is bound on the first first-level click.
			if (!applyInitialValue()) {
				headerView = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
				secondColumn.addHeaderView(headerView);
				secondColumn.setCacheColorHint(0);

				DictBackgroundAdapter emptyAdapter = new DictBackgroundAdapter(context, new ArrayList<DictItem>());
				emptyAdapter.setSelectedBackground(R.drawable.select_white);
				emptyAdapter.setNormalBackground(R.color.white);
				secondColumn.setAdapter(emptyAdapter);

				pageViews.add(firstColumn);
				pageViews.add(secondColumn);
				viewPager.setAdapter(new DictPagerAdapter(pageViews));

				layoutEmptyView();
			}
			else {
				// A restored value shows all three columns, scrolls to the last page after 200ms
				// and binds the second column at once.
				pageViews.add(firstColumn);
				pageViews.add(secondColumn);
				pageViews.add(thirdColumn);
				viewPager.setAdapter(new DictPagerAdapter(pageViews));
				viewPager.getAdapter().notifyDataSetChanged();
				viewPager.postDelayed(new Runnable() {

					@Override
					public void run() {
						viewPager.setCurrentItem(pageViews.size() - 1);
					}
				}, 200L);

				bindSecondColumnClicks();
			}
		}

		@Override
		public void notifyItemsChanged() {
			// Only the first column is refreshed; the second and third adapters stay null until a
			// click or restore creates them.
			firstAdapter.notifyDataSetChanged();
		}

		private void dispatchItemClick(DictItem item) {
			// Reports to config only, bypassing itemsSelectedListener, then closes the dialog.
			if (getOuter().config != null)
				getOuter().config.onDictItemClick(item);

			dismiss();
		}

		/**
		 * Lets the anonymous listeners reach the enclosing dialog's fields.
		 */
		final MultiLevelDictDialog getOuter() {
			return MultiLevelDictDialog.this;
		}

	}

	/**
	 * Serves the ListView columns directly from the list it is given, so additions and removals in
	 * pageViews take effect after notifyDataSetChanged.
	 */
	private class DictPagerAdapter extends PagerAdapter {

		private List<ListView> pages;

		public DictPagerAdapter(List<ListView> pages) {
			super();
			this.pages = pages;
		}

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return pages != null ? pages.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The ListView itself is the page key, which isViewFromObject matches by identity.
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
			// Half the pager width per page, so two columns are visible at once.
			return 0.5f;
		}

	}

}
