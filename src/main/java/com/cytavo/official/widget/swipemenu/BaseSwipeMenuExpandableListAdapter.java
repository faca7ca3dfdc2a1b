/*
 * An expandable-list adapter whose subclasses supply plain group and child views; swipable rows
 * are wrapped in a SwipeMenuLayout built from the creator's menus. getGroupView and getChildView
 * unwrap a recycled wrapper so the subclass sees its own content view. They then return that view
 * bare or wrapped, and stamp the wrapper with its group and child positions. Until setSwipeMenu
 * supplies a creator, every row is returned bare.
 */
package com.cytavo.official.widget.swipemenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * 可左滑的分组列表适配器:子类给出内容视图及能否滑动,可滑动的项包进 SwipeMenuLayout
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {

	private SwipeMenuExpandableCreator creator;
	private SwipeMenuLayout.Listener listener;

	public abstract boolean isGroupSwipable(int groupPosition);

	public abstract boolean isChildSwipable(int groupPosition, int childPosition);

	public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent);

	public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);

	/** 由列表设置菜单生成器与回调 */
	public void setSwipeMenu(SwipeMenuExpandableCreator creator, SwipeMenuLayout.Listener listener) {
		this.creator = creator;
		this.listener = listener;
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Subclasses always get the inner content as convertView, never the wrapper.
		View content = convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).getContentView()
				: convertView;
		ContentViewWrapper wrapper = getGroupViewAndReUsable(groupPosition, isExpanded, content, parent);
		if (creator == null || !isGroupSwipable(groupPosition)) {
			// A reused content view may still sit inside an old wrapper, so it is detached before
			// being returned as a row on its own.
			if (wrapper.view.getParent() instanceof SwipeMenuLayout) {
				((ViewGroup) wrapper.view.getParent()).removeView(wrapper.view);
			}
			return wrapper.view;
		}
		SwipeMenu menu = new SwipeMenu(parent.getContext());
		creator.createGroup(menu);
		SwipeMenuLayout layout = wrap(convertView, wrapper, menu);
		layout.groupPosition = groupPosition;
		// A childPosition of -1 marks the wrapper as a group row.
		layout.childPosition = -1;
		return layout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View content = convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).getContentView()
				: convertView;
		ContentViewWrapper wrapper = getChildViewAndReUsable(groupPosition, childPosition, isLastChild, content,
				parent);
		if (creator == null || !isChildSwipable(groupPosition, childPosition)) {
			if (wrapper.view.getParent() instanceof SwipeMenuLayout) {
				((ViewGroup) wrapper.view.getParent()).removeView(wrapper.view);
			}
			return wrapper.view;
		}
		SwipeMenu menu = new SwipeMenu(parent.getContext());
		creator.createChild(menu);
		SwipeMenuLayout layout = wrap(convertView, wrapper, menu);
		layout.groupPosition = groupPosition;
		layout.childPosition = childPosition;
		return layout;
	}

	private SwipeMenuLayout wrap(View convertView, ContentViewWrapper wrapper, SwipeMenu menu) {
		// The old wrapper is kept only when the subclass marked its view reusable and returned
		// that same content view. Its scroll is reset to 0 so it shows closed, and the newly built
		// menu goes unused. Otherwise a new wrapper is built with that menu.
		if (convertView instanceof SwipeMenuLayout && wrapper.reUsable
				&& ((SwipeMenuLayout) convertView).getContentView() == wrapper.view) {
			convertView.scrollTo(0, 0);
			return (SwipeMenuLayout) convertView;
		}
		return new SwipeMenuLayout(wrapper.view, menu, listener);
	}
}
