/*
 * Shows a vertical stack of full-width buttons in one of two modes, and each mode replaces the
 * other. setMenuData shows one button per menu item, and setPageBtnData shows three paging
 * buttons. Every button reports to the single listener with its item (null for paging), a
 * container id of 0 for menu or 1 for paging, and its index.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytavo.official.cache.im.model.ComplexAidMenu;

import java.util.List;

/**
 * 聊天里的助手菜单:菜单按钮(容器0),或翻页按钮 取消/上一页/下一页(容器1)
 */
public class AidMenuView extends LinearLayout {

	public interface OnBtnClickListener {
		/**
		 * @param aidMenu 菜单项,翻页按钮时为 null
		 * @param complexContainerId 0 菜单,1 翻页
		 * @param position 按钮序号
		 */
		void onBtnClick(ComplexAidMenu aidMenu, int complexContainerId, int position);
	}

	private OnBtnClickListener listener;

	public AidMenuView(Context context) {
		this(context, null);
	}

	public AidMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setListener(OnBtnClickListener listener) {
		this.listener = listener;
	}

	public void setMenuData(List<ComplexAidMenu> menus) {
		removeAllViews();
		// A null list leaves the view empty, because the old buttons were already removed.
		if (menus == null) {
			return;
		}
		for (int i = 0; i < menus.size(); i++) {
			// The button index equals the list index, so the listener's position can be used to
			// look the item up again.
			addButton(menus.get(i).buttonName, menus.get(i), 0, i, true);
		}
	}

	/**
	 * @param status 0 上下页都无效,1 仅上一页,2 仅下一页,3 都有效
	 */
	public void setPageBtnData(int status) {
		removeAllViews();
		// Cancel is always enabled. For example, status 2 enables only 下一页, and status 0 leaves
		// only 取消 clickable.
		addButton("取消", null, 1, 0, true);
		addButton("上一页", null, 1, 1, status == 1 || status == 3);
		addButton("下一页", null, 1, 2, status == 2 || status == 3);
	}

	private void addButton(String text, final ComplexAidMenu menu, final int containerId, final int position,
			boolean enabled) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setEnabled(enabled);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so a listener set after the buttons were
				// built still receives clicks.
				if (listener != null) {
					listener.onBtnClick(menu, containerId, position);
				}
			}
		});
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
