/*
 * Fills menus for group rows and child rows separately.
 */
package com.cytavo.official.widget.swipemenu;

/** 为分组项、子项分别生成滑动菜单 */
public interface SwipeMenuExpandableCreator {
	void createGroup(SwipeMenu menu);

	void createChild(SwipeMenu menu);
}
