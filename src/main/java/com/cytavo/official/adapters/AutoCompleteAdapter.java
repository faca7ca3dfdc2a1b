/*
 * Suggestion list for a text input that keeps the full candidate list and a separately shown
 * subset. The filter computes matches from the full list, and publishResults swaps in the subset
 * and refreshes the list. Clicking an item hides the soft keyboard once this adapter is set as the
 * list's item click listener. Rows show each item's String.valueOf text.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 输入框的联想列表（学校、公司名称）：显示包含输入文字的条目，
 * 选中一项后收起键盘
 */
public class AutoCompleteAdapter<T> extends BaseAdapter implements Filterable,
        AdapterView.OnItemClickListener {

    private Context context;
    private int resource;
    private List<T> objects;
    /**
     * Starts as the same list as objects and is replaced by each filter result.
     */
    private List<T> shownObjects;
    private Filter filter;

    public AutoCompleteAdapter(Context context, int resource, T[] objects) {
        // Arrays.asList gives a fixed-size list backed by the array.
        this(context, resource, Arrays.asList(objects));
    }

    public AutoCompleteAdapter(Context context, int resource, List<T> objects) {
        this.context = context;
        this.resource = resource;
        setData(objects);
    }

    /** 换一组候选数据（如服务器返回的公司名），由调用者刷新 */
    public void setData(List<T> objects) {
        // A null list becomes empty so getCount never fails, and the shown subset resets to the
        // whole list until the next filtering.
        this.objects = objects == null ? new ArrayList<T>() : objects;
        this.shownObjects = this.objects;
    }

    @Override
    public int getCount() {
        return shownObjects.size();
    }

    @Override
    public T getItem(int position) {
        return shownObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so each call returns the same filter.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> all = objects;
                    List<T> matched = new ArrayList<T>();
                    // No text shows every candidate.
                    if (constraint == null || constraint.length() == 0) {
                        matched.addAll(all);
                    } else {
                        // Matching ignores case in the default locale and trims the input, e.g. "
                        // bei " becomes "bei" and matches "Beijing University". Input made only of
                        // spaces trims to "", which matches everything.
                        String key = constraint.toString().trim().toLowerCase(Locale.getDefault());
                        for (T item : all) {
                            if (String.valueOf(item).toLowerCase(Locale.getDefault()).contains(key)) {
                                matched.add(item);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown subset with the match list and then refreshes; the full
                    // list stays unchanged for the next filtering.
                    shownObjects = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard attached to the list's window; a null service is skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(parent.getApplicationWindowToken(), 0);
        }
    }
}
