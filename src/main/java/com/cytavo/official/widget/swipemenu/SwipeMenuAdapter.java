/*
 * A ListAdapter wrapper whose getView puts every row inside a SwipeMenuLayout; every other method
 * forwards to the wrapped adapter unchanged. A recycled wrapper is closed and its content view is
 * handed back to the wrapped adapter; if a different view comes back, it replaces the old one. A
 * new wrapper is built only when convertView is not a SwipeMenuLayout, and only then does the
 * creator fill a menu, so each wrapper keeps the menu it was built with.
 */
package com.cytavo.official.widget.swipemenu;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 把列表项包进 SwipeMenuLayout 的适配器
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

	/** 列表数据的基类 */
	public static class BaseData {
	}

	private final ListAdapter adapter;
	private final SwipeMenuCreator creator;
	private final SwipeMenuLayout.Listener listener;

	public SwipeMenuAdapter(ListAdapter adapter, SwipeMenuCreator creator, SwipeMenuLayout.Listener listener) {
		this.adapter = adapter;
		this.creator = creator;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			// The scroll is reset to 0 so a row recycled while open shows closed.
			layout.scrollTo(0, 0);
			View content = adapter.getView(position, layout.getContentView(), parent);
			if (content != layout.getContentView()) {
				layout.setContentView(content);
			}
		} else {
			SwipeMenu menu = new SwipeMenu(parent.getContext());
			creator.create(menu);
			layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, listener);
		}
		// The position is set again on each bind, because a recycled wrapper still carries its
		// previous row's position.
		layout.position = position;
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
