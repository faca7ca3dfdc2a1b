/*
 * Lists keyword suggestions from TalentSearchKeyword beans, one per layout_recent_search_item row,
 * reusing recycled rows through a ViewHolder tag. The list is kept by reference, so changes the
 * caller makes to it appear once the list view redraws.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.TalentSearchKeyword;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;

/**
 * 进入搜索中心时的搜索词
 */
public class RecentSearchWordsAdapter extends BaseAdapter {

	// 搜索词列表
	private ArrayList<TalentSearchKeyword> mSearchWordsList;

	// 上下文对象
	private Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param searchWordsList
	 *            列表
	 */
	public RecentSearchWordsAdapter(Context context, ArrayList<TalentSearchKeyword> searchWordsList) {
		mSearchWordsList = searchWordsList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mSearchWordsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position rather than the bean, so callers must index the list
		// themselves. getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 创建或重用ViewHolder对象
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recent_search_item, null);

			holder = new ViewHolder();
			holder.searchWordTextView = (TextView) convertView.findViewById(R.id.search_word_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TalentSearchKeyword bean = mSearchWordsList.get(position);
		// A null bean or empty keyword leaves the text as is, so a recycled row keeps its previous
		// keyword.
		if (bean != null && !TextUtil.isEmpty(bean.getKeyword())) {
			holder.searchWordTextView.setText(bean.getKeyword());
		}

		return convertView;
	}

	class ViewHolder {
		TextView searchWordTextView;
	}

}
