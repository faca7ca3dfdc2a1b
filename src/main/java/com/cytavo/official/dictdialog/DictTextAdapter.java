/*
 * Builds text-only list rows for DictItem entries and leaves the row background as the layout
 * inflates it. A label is colored when its row is the tapped position or its extra value is
 * positive. In MultiDictPicker this adapter backs the first column, where extra holds the number
 * of picked leaves under each top entry. setItems and setSelectedPosition refresh the list;
 * setDividerVisible applies on the next redraw.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ViewUtils;

import java.util.List;

public class DictTextAdapter extends BaseAdapter {
	private Context context;
	private List<DictItem> items;
	private int selectedBackground;
	private int normalBackground;
	private int selectedPosition = -1;

	private boolean dividerVisible = true;

	public DictTextAdapter(Context context, List<DictItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	public void setNormalBackground(int normalBackground) {
		this.normalBackground = normalBackground;
	}

	public void setSelectedBackground(int selectedBackground) {
		this.selectedBackground = selectedBackground;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever built from it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
		}
		TextView textView = (TextView) ViewUtils.findCachedView(view, R.id.dict_item_textview);
		TextView dividerTextView = (TextView) ViewUtils.findCachedView(view, R.id.dict_item_divider);

		DictItem item = items.get(position);
		textView.setText(item.name);

		// Because extra also colors the label, a top entry with picked leaves stays colored after
		// another top entry is tapped.
		if(item.extra > 0 || selectedPosition == position) {
			textView.setTextColor(0xFF0DB6D7);
		} else {
			textView.setTextColor(0xFF333333);
		}

		// The selected state is set on both the row and the label, so any state-based drawables or
		// colors on either view follow the tapped position.
		view.setSelected(selectedPosition == position);
		textView.setSelected(selectedPosition == position);

		// A zero normal background is replaced by the white color resource and stored back into
		// the field.
		if (normalBackground == 0) {
			normalBackground = R.color.white;
		}

		dividerTextView.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

	public void setDividerVisible(boolean visible) {
		this.dividerVisible = visible;
	}

	public void setItems(List<DictItem> items) {
        this.items = items;
        notifyDataSetChanged();
	}

}
