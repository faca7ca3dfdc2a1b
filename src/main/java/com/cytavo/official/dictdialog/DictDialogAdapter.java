/*
 * List adapter over DictUnit values that shows each row's name and highlights at most one row. The
 * row whose position equals selectedItem gets the accent text color and the selected background,
 * and the rest get the normal ones. setData and setSelectedItem refresh the list at once, while
 * the divider and background setters take effect only on the next redraw.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ViewUtils;

import java.util.List;

/**
 * DictUnit 列表适配器(DictDialogImpl 一族)
 */
public class DictDialogAdapter extends BaseAdapter {
	private Context context;
	private List<DictUnit> data;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedItem is called.
	 */
	private int selectedItem = -1;
	private int selectedBackground = R.color.dictdialog_bg_gray;
	private int normalBackground = R.color.white;
	private boolean hasDivider = true;

	public DictDialogAdapter(Context context, List<DictUnit> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(List<DictUnit> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
		notifyDataSetChanged();
	}

	public void setHasDivider(boolean hasDivider) {
		this.hasDivider = hasDivider;
	}

	public void setNormalBackgroundResource(int resId) {
		this.normalBackground = resId;
	}

	public void setSelectedBackground(int resId) {
		this.selectedBackground = resId;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, and only a missing one is inflated.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
		}
		// Child views are looked up through ViewUtils.findCachedView on each bind.
		LinearLayout itemLayout = (LinearLayout) ViewUtils.findCachedView(view, R.id.dict_item_ly);
		TextView textView = (TextView) ViewUtils.findCachedView(view, R.id.dict_item_textview);
		TextView dividerTextView = (TextView) ViewUtils.findCachedView(view, R.id.dict_item_divider);
		boolean selected = selectedItem == position;
		textView.setText(data.get(position).name);
		// Color, background and divider are set on every bind so a recycled row does not keep the
		// state of its last position.
		textView.setTextColor(selected ? 0xFF0DB6D7 : 0xFF333333);
		itemLayout.setBackgroundResource(selected ? selectedBackground : normalBackground);
		dividerTextView.setVisibility(hasDivider ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
