/*
 * Shows suggestion words for a search field, coloring the first occurrence of the current keyword
 * in each word, with a view holder kept as each row's tag. There are no methods to add or replace
 * words, so the owner changes the list it passed in and notifies the adapter. setKeyword only
 * stores the keyword, so it shows at the next redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.StringUtils;

import java.util.List;

public class SuggestWordAdapter extends BaseAdapter {

	SuggestViewHolder holder;

	private Context context;
	/**
	 * Kept by reference; getCount calls size on it directly, so it must be non-null.
	 */
	private List<String> words;
	private LayoutInflater inflater;

	private String keyword;

	public SuggestWordAdapter(Context context, List<String> words) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.words = words;
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (words == null) {
			return null;
		}

		// A position at or past the end returns no view instead of throwing.
		if (words.size() <= position) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_suggest, parent, false);
			holder = new SuggestViewHolder();
			holder.wordView = (TextView) convertView.findViewById(R.id.tv_suggest_word);

			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}

		String showWord = words.get(position);
		// Base color for the whole word; the span below overrides it only on the matched range.
		holder.wordView.setTextColor(Color.parseColor("#151515"));
		if (StringUtils.isEmpty(showWord)) {

			holder.wordView.setText("");

		} else if (!StringUtils.isEmpty(keyword)) {
			// The match is case-sensitive and only the first one is colored. Word "java jobs" with
			// keyword "jo" gives index 5 and a span from 5 to 7, while word "Java" with keyword
			// "java" gives -1 and is shown plain.
			int index = showWord.indexOf(keyword);

			if (index == -1) {
				holder.wordView.setText(showWord);
			} else {
				SpannableStringBuilder spannableString = new SpannableStringBuilder(showWord);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")),
						index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.wordView.setText(spannableString);
			}

		} else {
			// With no keyword the word is left blank, so rows stay empty until a non-empty keyword
			// is set.
			holder.wordView.setText("");
		}

		return convertView;
	}

	class SuggestViewHolder {
		TextView wordView;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
