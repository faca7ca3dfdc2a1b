/*
 * Lists company name suggestions for a search box and colours the first place where the current
 * keyword occurs in each name. Rows recycle their views through a holder stored in the view's tag,
 * and the last row shows a divider without margin. setKeyword should be called before rows are
 * drawn, because getView searches each name for the keyword.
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
import com.cytavo.official.bean.CorpBean;

import java.util.List;

/**
 * 搜索公司联想adapter
 *
 */
public class CorpSuggestAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Held by reference; the row position indexes this list directly for the count, the item and
     * the row view.
     */
    private List<CorpBean> corps;

    private String keyword;

    public CorpSuggestAdapter(Context context, List<CorpBean> corps) {
        this.context = context;
        this.corps = corps;
        inflater = LayoutInflater.from(this.context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    /**
     * Cached in the row's tag so that recycled rows skip the findViewById lookups.
     */
    static class CorpSuggestViewHolder {
        TextView nameView;
        View dividerWithMarginView;
        View dividerView;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        CorpBean corp = corps.get(position);

        CorpSuggestViewHolder holder;

        if (view == null) {
            holder = new CorpSuggestViewHolder();
            view = inflater.inflate(R.layout.item_zhida_search_suggest_company, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_company_name);
            holder.dividerWithMarginView = view.findViewById(R.id.view_divider_has_margin);
            holder.dividerView = view.findViewById(R.id.view_divider);
            view.setTag(holder);
        } else {
            holder = (CorpSuggestViewHolder) view.getTag();
        }

        SpannableStringBuilder style = new SpannableStringBuilder(
                corp.name);

        ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                Color.parseColor("#FF6100"));

        // indexOf needs a non-null keyword. Only the first match is coloured: name "Acme Soft
        // Acme" with keyword "Acme" spans 0 to 4. An empty keyword matches at 0 and gives a
        // zero-length span, so nothing is coloured.
        int start = corp.name.indexOf(keyword);
        if (start != -1) {
            style.setSpan(blackSpan, start, start + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameView.setText(style);

        // Both dividers are set on every call because a recycled row may carry the other state.
        if (position == corps.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.dividerWithMarginView.setVisibility(View.GONE);
        } else {
            holder.dividerWithMarginView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        }

        return view;
    }

}
