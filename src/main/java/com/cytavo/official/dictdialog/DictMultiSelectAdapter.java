/*
 * Feeds a ListView with DictItem rows for a multi-select list, inflating
 * layout_mult_select_dict_item and reusing recycled rows. Each row's text color and check mark
 * come from the item. A selectable item with extra above zero shows the highlight color and the
 * mark. A selectable item with zero extra shows dark text and no mark, and an unselectable item
 * uses the gray comment color. One row, chosen through setSelectedPosition, gets the selected
 * state, and also the selected background once one has been set. setItems swaps the data and
 * refreshes the list.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ViewUtils;

import java.util.List;

public class DictMultiSelectAdapter extends BaseAdapter {

	private Context context;
	private List<DictItem> items;
	/**
	 * -1 means no row is selected; getView compares each bound position against this value.
	 */
	private int selectedPosition = -1;
    private boolean dividerVisible = true;

    /**
     * Resource ids, where 0 means unset. While selectedBackground stays 0, getView leaves every
     * row's background as the layout defines it.
     */
    private int selectedBackground;
    private int normalBackground;

	public DictMultiSelectAdapter(Context context, List<DictItem> items) {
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

    public void setSelectedPosition(final int pos) {
		this.selectedPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView asks getView for none.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_mult_select_dict_item,
					parent, false);
		}
        // Children are looked up through ViewUtils.findCachedView on every bind, including for
        // recycled rows.
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findCachedView(convertView, R.id.dict_item_ly);
		TextView textView = (TextView) ViewUtils.findCachedView(convertView, R.id.dict_item_textview);
        ImageView imageView = (ImageView) ViewUtils.findCachedView(convertView, R.id.iv_select_flag);
        TextView divider = (TextView) ViewUtils.findCachedView(convertView, R.id.dict_item_divider);

		DictItem item = items.get(position);
		textView.setText(item.name);
		if (item.selectable) {
			// extra works as a pick count here: any value above 0 marks the item as chosen. For
			// example, extra 1 shows the check mark and the highlight text.
			if (item.extra > 0) {
				textView.setTextColor(0xFF0DB6D7);
                imageView.setVisibility(View.VISIBLE);
			} else {
				textView.setTextColor(0xFF333333);
                imageView.setVisibility(View.GONE);
			}
		} else {
			textView.setTextColor(context.getResources().getColor(
					R.color.gray_comment));
            imageView.setVisibility(View.GONE);
		}

        // Set on every bind, both true and false, because a recycled row may still carry the
        // selected state of the row it showed before.
        convertView.setSelected(selectedPosition == position);
        textView.setSelected(selectedPosition == position);

        // A zero normal background is replaced by white the first time any row is bound, and the
        // replacement is kept.
        if (normalBackground == 0) {
            normalBackground = R.color.white;
        }

        // Only the row equal to selectedPosition gets selectedBackground; every other row is reset
        // to normalBackground.
        if (selectedBackground != 0) {
            linearLayout.setBackgroundResource(selectedPosition == position ? selectedBackground : normalBackground);
        }

		// INVISIBLE keeps the divider's space, so row height stays the same whether dividers are
		// shown or not.
		divider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

    /**
     * Doesn't notify the list, so the change appears only when rows are next rebound.
     */
    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setItems(List<DictItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

}
