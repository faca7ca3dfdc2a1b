/*
 * Lists company suggestions for a search, one row per CorpBean, showing its name with the first
 * occurrence of the current keyword in a highlight color. setKeyword only stores the keyword, so
 * the change shows at the next redraw, while addItems and setItems notify the list themselves.
 * Each row keeps a view holder as its tag, so recycled rows skip the view lookup.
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
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.util.StringUtils;

import java.util.List;

/**
 * 
 * 描述：公司搜索建议词适配器
 * 
 */
public class CorpSuggestAdapter2 extends IdNameLookupAdapter {

	/**
	 * Holder of the row being bound; it is reassigned on every getView call and carries no state
	 * between rows.
	 */
	KeywordViewHolder holder;
	
	private Context context;
	private List<CorpBean> corps;
	private LayoutInflater inflater;
	
	private String keyword;
	
	public CorpSuggestAdapter2(Context context, List<CorpBean> corps) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.corps = corps;
	}
	
	public void addItems(List<CorpBean> list) {
		// Appends into the list passed in, so corps must be mutable, and the caller's list changes
		// too.
		corps.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setItems(List<CorpBean> items) {
		corps = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return corps.size();
	}

	@Override
	public Object getItem(int position) {
		return corps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (corps == null) {
			return null;
		}

		// A position at or past the end returns no view instead of throwing.
		if (corps.size() <= position) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_suggest, parent, false);
			holder = new KeywordViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_suggest_word);

			convertView.setTag(holder);
		} else {
			holder = (KeywordViewHolder) convertView.getTag();
		}

		String showName = corps.get(position).name;
		// Base color for the whole name; the span below overrides it only on the matched range.
		holder.nameView.setTextColor(Color.parseColor("#151515"));
		if (StringUtils.isEmpty(showName)) {

			holder.nameView.setText("");

		} else if (!StringUtils.isEmpty(keyword)) {
			// Only the first, case-sensitive match is colored: with name "abcab" and keyword "ab",
			// index is 0, the span covers characters 0 to 2, and the second "ab" stays plain.
			int index = showName.indexOf(keyword);

			if (index == -1) {
				holder.nameView.setText(showName);
			} else {
				SpannableStringBuilder spannableString = new SpannableStringBuilder(showName);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")),
						index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.nameView.setText(spannableString);
			}

		} else {
			// With no keyword the name is left blank, so rows stay empty until setKeyword gives a
			// non-empty value.
			holder.nameView.setText("");
		}

		return convertView;
	}

	class KeywordViewHolder {
		TextView nameView;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
}
