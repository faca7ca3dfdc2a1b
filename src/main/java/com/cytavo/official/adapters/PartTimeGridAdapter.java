/*
 * Renders a fixed 32-cell timetable of weekday columns across morning, afternoon and night rows,
 * and highlights the slots covered by the supplied PartTimeItem list. getView labels the header
 * cells (0–8, 16, 24) directly. For every other cell it calls hasPartTimeAt, which selects a
 * period band and delegates the weekday test to matchesSlot. The list, context and cell size are
 * fixed at construction and read on every bind.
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

public class PartTimeGridAdapter extends BaseAdapter {
	/**
	 * A null list is accepted and simply leaves every slot cell unmarked.
	 */
	private List<PartTimeItem> items;
	private Context context;
	/**
	 * Used as the fixed pixel width and height of each grid cell.
	 */
	private int itemWidth;
	private int itemHeight;

	public PartTimeGridAdapter(
			Context context,
			List<PartTimeItem> items,
			int itemWidth, int itemHeight) {
		this.items = items;
		this.context = context;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		// Always 32, because the cell meaning is tied to absolute positions rather than to the
		// item list.
		return 32;
	}


	
	/**
     * check if this position has item in job list
     */
	private boolean hasPartTimeAt(int position){
		if(items == null){
			return false;
		}
		
		// One item matching is enough to mark the cell; the loop returns on the first hit and
		// otherwise checks every item.
		for(int i = 0, len = items.size(); i < len; i++){
			// The band test uses position only: positions up to 15 are morning ("AM"), 16–23
			// afternoon ("PM"), and above 23 night ("NIGHT"). Both timeEnum and weekEnum are
			// called with equals, so items must carry non-null values for them.
			PartTimeItem pItem = items.get(i);
			
			//switch AM/PM/NIGHT
			if(position - 9 <= 6){
				// is AM (morning)
				if(pItem.timeEnum.equals("AM")){
					if(matchesSlot(pItem, position, 0)){
						return true;
					}
				}
			}else if(position - 9  <= 14){
				// is PM（afternoon）
				if(pItem.timeEnum.equals("PM")){
					if(matchesSlot(pItem, position, 1)){
						return true;
					}
				}
			}else{
				//NIGHT
				if(pItem.timeEnum.equals("NIGHT")){
					
					// Example: position 27 fails both earlier tests (18 > 14), so it is night.
					// matchesSlot gives 27 − 25 = 2 and matches weekEnum "WED".
					if(matchesSlot(pItem, position, 2)){
						return true;
					}
				}
			}
		}
		return false;
	}
	

	@Override
	public Object getItem(int position) {
		// Cells have no data object, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    class PartTimeViewHolder{
    	
    	TextView backgroundText;
    	ImageView backgroundImage;
    	View itemLayout;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PartTimeViewHolder holder = null;
		if (convertView == null) {
			// With a null root the layout's own dimensions are not applied, so fixed AbsListView
			// params are set right after inflation.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.parttime_item, null);
			
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			holder = new PartTimeViewHolder();
			holder.backgroundText = (TextView) convertView.findViewById(R.id.tv_bg);
			holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.itemLayout = convertView.findViewById(R.id.layout_item);
			
			convertView.setTag(holder);
		}else{
			holder = (PartTimeViewHolder) convertView.getTag();
		}
		 //默认为不显示
		holder.backgroundImage.setVisibility(View.GONE);
		holder.backgroundText.setVisibility(View.VISIBLE);
		
		if ((position >= 0) && (position <= 8)) {
			
			
			holder.backgroundText.setBackgroundColor(context.getResources().getColor(R.color.table_white));
		} else {
			
			if (position == 16
					|| position == 24) {
				holder.backgroundText.setBackgroundColor(context.getResources().getColor(R.color.table_white));
			} else {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.table_blue));
			}
			
		}
		
		if (position == 16) {
			
			holder.backgroundText.setText("下午");
		} else {
			if (position == 24) {
				holder.backgroundText.setText("晚上");
			} else {
				// Cases 0–8 set the header and morning label. Everything else reaching the switch
				// is a slot cell.
				switch (position) {
				case 0:
					holder.backgroundText.setText("");
					break;
				case 1:
					holder.backgroundText.setText("一");
					break;
				case 2:
					holder.backgroundText.setText("二");
					break;
				case 3:
					holder.backgroundText.setText("三");
					break;
				case 4:
					holder.backgroundText.setText("四");
					break;
				case 5:
					holder.backgroundText.setText("五");
					break;
				case 6:
					holder.backgroundText.setText("六");
					break;
				case 7:
					holder.backgroundText.setText("日");
					break;
				case 8:
					holder.backgroundText.setText("上午");
					break;
				default:
					// Slot cells never show text; they show only the image when marked.
					holder.backgroundText.setVisibility(View.GONE);
					if(hasPartTimeAt(position)){
						holder.backgroundImage.setVisibility(View.VISIBLE);
						holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.table_white));
					}else{
						holder.backgroundImage.setVisibility(View.GONE);
					}
					break;
				}
			}

		}
		return convertView;
	}

	/**
	 * 确定对应的位置
	 */
	private Boolean matchesSlot(PartTimeItem pItem, int position, int type) {
		// Subtracts the band start (9, 17 or 25 for type 0, 1, 2) and maps offset 0–6 to one
		// weekEnum string each, in the order written. Offsets outside 0–6 return false.
		switch (type){
		case 0:
			switch (position - 9) {
			case 0:
				if (pItem.weekEnum.equals("MON")) {
					return true;
				}
				break;
			case 1:
				if (pItem.weekEnum.equals("TUES")) {
					return true;
				}
				break;
			case 2:
				if (pItem.weekEnum.equals("WED")) {
					return true;
				}
				break;
			case 3:
				if (pItem.weekEnum.equals("THURS")) {
					return true;
				}
				break;
			case 4:
				if (pItem.weekEnum.equals("FIR")) {
					return true;
				}
				break;
			case 5:
				if (pItem.weekEnum.equals("SAT")) {
					return true;
				}
				break;
			case 6:
				if (pItem.weekEnum.equals("SUN")) {
					return true;
				}
				break;
			default:
				break;
		}
			break;
		case 1:
			switch (position - 17) {
			case 0:
				if (pItem.weekEnum.equals("MON")) {
					return true;
				}
				break;
			case 1:
				if (pItem.weekEnum.equals("TUES")) {
					return true;
				}
				break;
			case 2:
				if (pItem.weekEnum.equals("WED")) {
					return true;
				}
				break;
			case 3:
				if (pItem.weekEnum.equals("THURS")) {
					return true;
				}
				break;
			case 4:
				if (pItem.weekEnum.equals("FIR")) {
					return true;
				}
				break;
			case 5:
				if (pItem.weekEnum.equals("SAT")) {
					return true;
				}
				break;
			case 6:
				if (pItem.weekEnum.equals("SUN")) {
					return true;
				}
				break;
			default:
				break;
		}
			break;
		case 2:
			switch (position - 25) {
			case 0:
				if (pItem.weekEnum.equals("MON")) {
					return true;
				}
				break;
			case 1:
				if (pItem.weekEnum.equals("TUES")) {
					return true;
				}
				break;
			case 2:
				if (pItem.weekEnum.equals("WED")) {
					return true;
				}
				break;
			case 3:
				if (pItem.weekEnum.equals("THURS")) {
					return true;
				}
				break;
			case 4:
				if (pItem.weekEnum.equals("FIR")) {
					return true;
				}
				break;
			case 5:
				if (pItem.weekEnum.equals("SAT")) {
					return true;
				}
				break;
			case 6:
				if (pItem.weekEnum.equals("SUN")) {
					return true;
				}
				break;
			default:
				break;
		}
			
		}

		// No case matched the item's weekEnum for this offset.
		return false;
	}
}
