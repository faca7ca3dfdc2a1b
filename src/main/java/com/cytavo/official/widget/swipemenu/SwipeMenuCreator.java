/*
 * Fills the menu for each new swipe wrapper in SwipeMenuAdapter.
 */
package com.cytavo.official.widget.swipemenu;

/** 为每个列表项生成滑动菜单 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
