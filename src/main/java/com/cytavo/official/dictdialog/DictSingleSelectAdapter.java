/*
 * Backs a single-choice list, used in this code for the dialog's top-level category list. Each row
 * shows an item's name. The row at selectedPosition shows the v_select marker and highlight text,
 * and every other row hides the marker and uses dark text. Rows are inflated from
 * layout_dict_item1 and reused. setSelectedPosition and setItems refresh the list, while
 * setDividerVisible waits for the next rebind.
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

/**
 * 数据字典单选适配器
 */
public class DictSingleSelectAdapter extends BaseAdapter {
    private Context context;
    private List<DictItem> items;
    /**
     * -1 leaves every row unselected.
     */
    private int selectedPosition = -1;
    /**
     * Resource id stored by setSelectedColor; a value of 0 is replaced by R.color.white when a row
     * is bound.
     */
    private int selectedColor;

    // 分割线
    private boolean dividerVisible = true;

    public DictSingleSelectAdapter(Context context, List<DictItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setSelectedPosition(final int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached with a null list.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list; with a list, an out-of-range position throws from
        // List.get.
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
                    R.layout.layout_dict_item1, parent,
                    false);
        }
        TextView textView = (TextView) ViewUtils.findCachedView(convertView, R.id.dict_item_textview);
        View vSelect = ViewUtils.findCachedView(convertView, R.id.v_select);
        TextView tvDivider = (TextView) ViewUtils.findCachedView(convertView, R.id.dict_item_divider);

        textView.setText(items.get(position).name);
        // The marker is hidden with INVISIBLE, not GONE, so it keeps its space and the row layout
        // is the same whether selected or not.
        if (selectedPosition == position) {
            vSelect.setVisibility(View.VISIBLE);
            textView.setTextColor(0xFF0DB6D7);
        } else {
            vSelect.setVisibility(View.INVISIBLE);
            textView.setTextColor(0xFF333333);
        }

        // Set on every bind because a recycled row may keep the previous row's selected state.
        convertView.setSelected((selectedPosition == position));
        textView.setSelected(selectedPosition == position);

        if (selectedColor == 0) {
            selectedColor = R.color.white;
        }

        // INVISIBLE keeps the divider's height, so hiding dividers doesn't change row heights.
        tvDivider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    /**
     * No notify here; the new visibility shows when rows are next bound.
     */
    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setItems(List<DictItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
