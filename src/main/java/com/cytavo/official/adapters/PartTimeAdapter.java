/*
 * Fills a fixed 32-cell weekly timetable. Position 0 is a blank corner, 1 to 7 carry the weekday
 * labels, and 8, 16 and 24 label the morning, afternoon and evening rows, each followed by seven
 * day cells, so the numbering assumes eight cells per row. getView styles label cells white and
 * day cells blue, then asks isMarked whether any PartTimeItem falls in a day cell's slot. isMarked
 * picks the period from the position, and compute maps the offset within that row to a weekday
 * string; marked cells show the image on a white background.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.PartTimeItem;

import java.util.List;

public class PartTimeAdapter extends BaseAdapter {

    private List<PartTimeItem> mPartTimes;

    private Context mContext;

    private int itemWidth, itemHeight;

    /**
     * itemWidth and itemHeight size each cell; data may be null, in which case no cell is marked.
     */
    public PartTimeAdapter(Context context, List<PartTimeItem> data, int itemWidth, int itemHeight) {
        this.mPartTimes = data;
        this.mContext = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // The grid size is fixed and does not depend on how many items mPartTimes holds.
        return 32;
    }

    @Override
    public Object getItem(int position) {
        // Cells carry no item object, so the position itself is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // New cells get explicit layout params of itemWidth by itemHeight because they are
            // inflated without a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parttime_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
            convertView.setLayoutParams(param);
            holder = new ViewHolder();
            holder.tv_bg = (TextView) convertView.findViewById(R.id.tv_bg);
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every call first hides the image and shows the label, so a recycled cell does not keep
        // the state of the cell it showed before.
        holder.iv_bg.setVisibility(View.GONE);
        holder.tv_bg.setVisibility(View.VISIBLE);
        // Label cells (0 to 8, 16 and 24) color the label white; day cells color the whole item
        // blue.
        if (0 <= position && position <= 8) {
            holder.tv_bg.setBackgroundColor(mContext.getResources().getColor(R.color.table_white));
        } else if (position == 16 || position == 24) {
            holder.tv_bg.setBackgroundColor(mContext.getResources().getColor(R.color.table_white));
        } else {
            holder.layout_item.setBackgroundColor(mContext.getResources().getColor(
                    R.color.table_blue));
        }
        switch (position) {
            case 0:
                holder.tv_bg.setText("");
                break;
            case 1:
                holder.tv_bg.setText("一");
                break;
            case 2:
                holder.tv_bg.setText("二");
                break;
            case 3:
                holder.tv_bg.setText("三");
                break;
            case 4:
                holder.tv_bg.setText("四");
                break;
            case 5:
                holder.tv_bg.setText("五");
                break;
            case 6:
                holder.tv_bg.setText("六");
                break;
            case 7:
                holder.tv_bg.setText("日");
                break;
            case 8:
                holder.tv_bg.setText("上午");
                break;
            case 16:
                holder.tv_bg.setText("下午");
                break;
            case 24:
                holder.tv_bg.setText("晚上");
                break;
            default:
                // Day cells hide the label; a marked cell shows the image and replaces the blue
                // with white.
                holder.tv_bg.setVisibility(View.GONE);

                if (isMarked(position)) {
                    holder.iv_bg.setVisibility(View.VISIBLE);
                    holder.layout_item.setBackgroundColor(mContext.getResources().getColor(
                            R.color.table_white));
                } else {
                    holder.iv_bg.setVisibility(View.GONE);
                }
                break;

        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_bg;

        View layout_item;

        ImageView iv_bg;
    }

    /**
     * Returns true as soon as any item matches the cell, scanning the items in order. Positions up
     * to 15 count as morning ("AM"), 16 to 23 as afternoon ("PM") and 24 upward as night
     * ("NIGHT"), and only items whose timeEnum equals that string are passed to compute. For
     * position 19, 19 - 9 = 10 is above 6 and at most 14, so only "PM" items are checked.
     */
    private boolean isMarked(int position) {
        boolean isMarked = false;
        if (mPartTimes == null) {
            return isMarked;
        }
        for (int i = 0; i < mPartTimes.size(); i++) {
            PartTimeItem temp = mPartTimes.get(i);
            if (position - 9 <= 6) {
                // morning
                if (temp.timeEnum.equals("AM")) {
                    if (compute(temp, position, 0)) {
                        return true;
                    }
                }
            } else if (position - 9 <= 14) {
                // afternoon
                if (temp.timeEnum.equals("PM")) {
                    if (compute(temp, position, 1)) {
                        return true;
                    }
                }
            } else {
                // night
                if (temp.timeEnum.equals("NIGHT")) {
                    if (compute(temp, position, 2)) {
                        return true;
                    }
                }
            }

        }
        return isMarked;
    }

    /**
     * Subtracts the first day-cell position of the period (9, 17 or 25) to get a day offset, then
     * returns true only when weekEnum equals the string for that offset. Continuing position 19
     * with time 1, 19 - 17 = 2, which matches "WED". Any offset outside 0 to 6 returns false.
     */
    private Boolean compute(PartTimeItem pti, int position, int time) {
        int index = 0;
        switch (time) {
            case 0:
                index = position - 9;
                break;
            case 1:
                index = position - 17;
                break;
            case 2:
                index = position - 25;
                break;
        }
        switch (index) {
            case 0:
                if (pti.weekEnum.equals("MON")) {
                    return true;
                }
                break;
            case 1:
                if (pti.weekEnum.equals("TUES")) {
                    return true;
                }
                break;
            case 2:
                if (pti.weekEnum.equals("WED")) {
                    return true;
                }
                break;
            case 3:
                if (pti.weekEnum.equals("THURS")) {
                    return true;
                }
                break;
            case 4:
                if (pti.weekEnum.equals("FIR")) {
                    return true;
                }
                break;
            case 5:
                if (pti.weekEnum.equals("SAT")) {
                    return true;
                }
                break;
            case 6:
                if (pti.weekEnum.equals("SUN")) {
                    return true;
                }
                break;
        }
        return false;
    }
}
