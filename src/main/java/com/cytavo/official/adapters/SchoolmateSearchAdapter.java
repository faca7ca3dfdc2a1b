/*
 * Shows a list of school-name strings, highlights the current keyword in each row, and filters the
 * list by prefix through Android's Filter. The filter copies the full list on its first run and
 * always filters from that copy, publishing the matches as the displayed items. setItems swaps the
 * displayed list and drops the copy, so the next filter run copies the new list.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytavo.official.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolmateSearchAdapter extends BaseAdapter implements Filterable {
	private List<String> items;
	private LayoutInflater inflater;
	private Context context;
	private String keyword;
	private SchoolNameFilter filter;
	/**
	 * Unfiltered copy taken on the first filter run; null until then and again after setItems.
	 */
	private ArrayList<String> originalList;

	public SchoolmateSearchAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {

		if (filter == null)
			filter = new SchoolNameFilter();
		return filter;
	}

	private class SchoolNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// Keep a copy of the unfiltered items on first use
			if (originalList == null) {
				originalList = new ArrayList<String>(items);
			}

			// No prefix is sent to filter by so we're going to send back the
			// original array
			if (prefix == null || prefix.length() == 0) {
				results.values = originalList;
				results.count = originalList.size();
			} else {
				// Only the prefix is lowercased and items are compared unchanged with startsWith,
				// so "ab" matches "abc" but not "Abc"; null items are skipped.
				prefix = prefix.toString().toLowerCase();

				String filterText = prefix.toString();
				ArrayList<String> filterItems = originalList;
				final int count = filterItems.size();
				ArrayList<String> newItems = new ArrayList<String>(count);

				for (int i = 0; i < count; i++) {
					final String item = filterItems.get(i);
					final String itemName = item;

					if (item != null && itemName.startsWith(filterText)) {
						newItems.add(item);
					}
				}

				results.values = newItems;
				results.count = newItems.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			// Runs on the UI thread and replaces items with the result list; an empty result
			// invalidates the data set instead of marking it changed.
			items = (List<String>) results.values;
			// Refresh the list if there are items, otherwise invalidate it
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String row = items.get(position);
		SchoolmateHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_zhida_schoolmate_list, null);
			holder = new SchoolmateHolder();
			holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
			convertView.setTag(holder);
		} else {
			holder = (SchoolmateHolder) convertView.getTag();
		}
		SpannableStringBuilder spb = new SpannableStringBuilder(row);
		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(
				Color.parseColor("#FF6100"));
		// Highlights only the first, case-sensitive occurrence in orange; e.g. row "Peking
		// University" with keyword "Uni" gives index 7 and a span from 7 to 10. setKeyword must be
		// called before rows are bound, since indexOf rejects null.
		int index = row.indexOf(keyword);
		if (-1 != index) {
			spb.setSpan(orangeSpan, index, index + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.schoolText.setText(spb);
		return convertView;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Does not notify the adapter; callers refresh the list view themselves.
	 */
	public void setItems(List<String> dataList) {
		this.items = dataList;
		this.originalList = null;
	}

	static class SchoolmateHolder {
		TextView schoolText;
	}

}
