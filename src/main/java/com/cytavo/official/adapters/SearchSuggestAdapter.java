/*
 * Shows search suggestions as single text rows and colours the part that matches the current
 * keyword. getView reuses rows through a SuggestViewHolder in the view tag. It blanks the row when
 * the suggestion text is empty, the keyword is empty or the text lacks the keyword. Quick-search
 * entries display quickSearchWord with its first keyword-length characters coloured; the other
 * entries colour the first occurrence of the keyword. setKeyword only stores the keyword, so rows
 * change on their next getView.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.util.StringUtils;

import java.util.List;

/**
 * @Title: SearchSuggestAdapter.java
 * @Package com.cytavo.official.adapters
 * @Description: 搜索联想适配器
 */
public class SearchSuggestAdapter extends IdNameLookupAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SuggestBean> suggestions;
    /**
     * Holder of the row bound most recently; each getView call overwrites it, so it only means
     * something within that call.
     */
    SuggestViewHolder currentHolder;
    private String keyword;

    public SearchSuggestAdapter(Context context, List<SuggestBean>
            suggestions) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.suggestions = suggestions;
    }

    /**
     * 追加数据
     */
    public void addSuggestions(List<SuggestBean> newSuggestions) {
        // Appends in place to the held list, which the caller may share; newSuggestions must not
        // be null.
        this.suggestions.addAll(newSuggestions);
        notifyDataSetChanged();
    }

    public void setSuggestions(List<SuggestBean> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (suggestions == null)
            return null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_suggest,
                    parent, false);
            currentHolder = new SuggestViewHolder();
            currentHolder.textView = (TextView) convertView.findViewById(R.id.tv_suggest_word);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (SuggestViewHolder) convertView.getTag();
        }
        SuggestBean bean = suggestions.get(position);
        String value = bean.suggestContent;
        if (StringUtils.isEmpty(value)) {
            currentHolder.textView.setText("");
        } else if (!StringUtils.isEmpty(keyword)) {
            // Case-sensitive first occurrence; for example, value "java engineer" with keyword
            // "eng" gives index 5, and characters 5 up to 8 are coloured.
            int index = value.indexOf(keyword);
            if (index == -1) {
                currentHolder.textView.setText("");
            } else {
                if (bean.isQuickSearch) {
                    // The span starts at 0, not at index, so it covers the first keyword.length()
                    // characters of quickSearchWord.
                    SpannableStringBuilder style = new SpannableStringBuilder(bean.quickSearchWord);
                    ForegroundColorSpan service_title = new ForegroundColorSpan(Color.parseColor("#0DB6D7"));
                    style.setSpan(service_title, 0, keyword.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentHolder.textView.setText(style);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(value);
                    ForegroundColorSpan service_title = new ForegroundColorSpan(Color.parseColor("#0DB6D7"));
                    style.setSpan(service_title, index, index + keyword.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentHolder.textView.setText(style);
                }
            }
        } else {
            currentHolder.textView.setText("");
        }
        return convertView;
    }

    class SuggestViewHolder {
        TextView textView;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh for visible rows to pick up the
     * new highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
