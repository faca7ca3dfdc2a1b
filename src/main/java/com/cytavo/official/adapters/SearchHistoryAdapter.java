/*
 * Lists saved search keywords, each row with a delete button. The button removes its keyword from
 * the held list and hands it to the DeleteListener3 supplied at construction. The list is the
 * caller's own, so a removal here changes it directly.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.cache.DeleteListener3;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter
{

	private Context context;
	private List<BaseSearchKeyword> keywords;
	private DeleteListener3 deleteListener;

	public SearchHistoryAdapter(Context context,
			List<BaseSearchKeyword> keywords,
			DeleteListener3 deleteListener)
	{
		this.context = context;
		this.keywords = keywords;
		this.deleteListener = deleteListener;
	}

	@Override
	public int getCount()
	{
		return keywords.size();
	}

	@Override
	public Object getItem(int position)
	{
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_history, parent, false);
		}
		// Both views are fetched through ViewUtils.findCachedView on every bind rather than
		// through a holder class.
		TextView tv = (TextView) ViewUtils.findCachedView(convertView,
				R.id.most_search_item);
		LinearLayout btn = (LinearLayout) ViewUtils.findCachedView(
				convertView, R.id.img_del);
		tv.setText(keywords.get(position).getKeyword());
		btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The emptiness check keeps get and remove from running on an empty list. position
				// is the one captured when this row was bound.
				if (!keywords.isEmpty())
				{
					BaseSearchKeyword keyword = keywords.get(position);
					keywords.remove(position);
					deleteListener.onDelete(keyword);
				}
			}
		});
		return convertView;
	}


}
