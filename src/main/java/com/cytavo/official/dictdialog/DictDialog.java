/*
 * Bottom-anchored dialog that places the owner's contentView under a header of title, count and
 * right-hand text views. show() calls the prepare hook, attaches contentView once, and sizes the
 * window from the owner's config or item count before showing. containsCode and notifyItemsChanged
 * let BaseDictDialog check and refresh the owner's items list.
 */
package com.cytavo.official.dictdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * BaseDictDialog 的界面:标题栏(标题、已选数、确定)下放 contentView,从底部弹出
 */
public class DictDialog extends Dialog {

	protected Context context;
	protected BaseDictDialog owner;
	protected LinearLayout containerView;
	protected View contentView;
	protected TextView titleView;
	protected TextView countTextView;
	protected TextView rightTextView;

	public DictDialog(Context context, BaseDictDialog owner) {
		super(context, R.style.dialog_change_card);
		this.context = context;
		this.owner = owner;
		// Inflated with no parent; it is attached later through setContentView in show().
		containerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dictdialog_container, null);
		titleView = (TextView) containerView.findViewById(R.id.dictdialog_title_tv);
		countTextView = (TextView) containerView.findViewById(R.id.dictdialog_count_tv);
		rightTextView = (TextView) containerView.findViewById(R.id.dictdialog_right_tv);
	}

	/** 显示前按当前值准备选中状态 */
	public void prepare() {
	}

	@Override
	public void show() {
		prepare();
		// The parent check lets show run again after a dismiss: contentView is already inside
		// containerView then, and adding a view that has a parent throws.
		if (contentView != null && contentView.getParent() == null) {
			containerView.addView(contentView);
		}
		setContentView(containerView);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setWindowAnimations(R.style.RegDialogAnimation);
		WindowManager.LayoutParams lp = window.getAttributes();
		float density = context.getResources().getDisplayMetrics().density;
		int maxHeight = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
		// A positive config.height is used as pixels. Otherwise the height is (items × 43 + 40) dp
		// plus 10 px, and the result is capped at two-thirds of the screen. Example: 5 items at
		// density 2 give (215 + 40) × 2 + 10 = 520 px.
		int height = owner.config != null && owner.config.height > 0 ? owner.config.height
				: (int) ((owner.items.size() * 43 + 40) * density) + 10;
		lp.height = Math.min(maxHeight, height);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		super.show();
	}

	public void close() {
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/** 字典项中是否有该code */
	public boolean containsCode(int code) {
		for (DictItem item : owner.items) {
			if (item.code == code) {
				return true;
			}
		}
		return false;
	}

	/** 数据项增删后刷新列表 */
	public void notifyItemsChanged() {
		notifyAdapters(contentView);
	}

	private static void notifyAdapters(View view) {
		// Stops at the first AdapterView on each branch and walks every child of other ViewGroups,
		// so nested lists are reached. A null view does nothing.
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				// A ListView with headers or footers wraps its adapter, and only the wrapped
				// adapter can be notified.
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				notifyAdapters(group.getChildAt(i));
			}
		}
	}
}
