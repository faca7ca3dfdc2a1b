/*
 * Supplies a fixed set of eight gallery cells, each pairing an icon and a localized label with the
 * matching entry of a caller-supplied score array. getView recycles cells through a ViewHolder
 * stored in the view tag and sizes the icon by whether the position equals selectedIndex.
 * setSelectedIndex triggers a redraw only when the index actually changes.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

public class AdvantageGalleryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Indexed by position alongside iconIds and labelIds, so it needs at least eight entries or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] scores;
	/**
	 * Starts at 0, so the first cell is drawn enlarged until setSelectedIndex is called.
	 */
	private int selectedIndex;

	private int[] iconIds = new int[] { R.drawable.icon_pos01_max, R.drawable.icon_pos02_max, R.drawable.icon_pos03_max,
			R.drawable.icon_pos04_max, R.drawable.icon_pos05_max, R.drawable.icon_pos06_max, R.drawable.icon_pos07_max, R.drawable.icon_pos08_max };
	private int[] labelIds = new int[] { R.string.team_spirit, R.string.learning_ability, R.string.willpower, R.string.executive_ability, R.string.professional_skill,
			R.string.communication_skill, R.string.management_ability, R.string.creative_ability };

	public AdvantageGalleryAdapter(Context context, int[] scores) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.scores = scores;
	}

	/**
	 * Only swaps the array; cells show the new scores when they are next rebound, such as after
	 * setSelectedIndex with a new index.
	 */
	public void setScores(int[] scores) {
		this.scores = scores;
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_advantages_evaluate_list_gallery, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview);
			holder.label = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(iconIds[position]);
		// Example: position 2 with scores[2] = 85 shows the willpower label, a space, then "85%".
		holder.label.setText(context.getString(labelIds[position]) + " " + scores[position] + "%");

		// Both branches total 74dp vertically (18 + 44 + 12 and 27 + 25 + 22), so the row keeps
		// its height while the selected icon grows.
		if (selectedIndex == position) {
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 44), DensityUtil.dip2px(context, 44));
			layoutParam.setMargins(0, DensityUtil.dip2px(context, 18), 0, DensityUtil.dip2px(context, 12));
			holder.icon.setLayoutParams(layoutParam);
		} else {
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
			layoutParam.setMargins(0, DensityUtil.dip2px(context, 27), 0, DensityUtil.dip2px(context, 22));
			holder.icon.setLayoutParams(layoutParam);
		}

		return convertView;
	}

	public void setSelectedIndex(int index) {
		if (selectedIndex != index) {
			selectedIndex = index;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		ImageView icon;
		TextView label;
	}

}
