/*
 * Supplies username suggestions to an auto-complete field. Callers fill the public Usernames list.
 * The MailFilter returned by getFilter narrows that list to the entries matching the typed text.
 * publishResults then replaces filteredUsernames with the result, and getCount, getItem and
 * getView read only filteredUsernames. The shown list therefore changes only after a filter pass
 * has finished: the Filter base class runs performFiltering off the UI thread and publishResults
 * on it.
 */
package com.cytavo.official.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 用户名建议列表
 * 
 */
public class MailAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private final String logTag = "MailAutoCompleteAdapter";
    /**
     * Full source list. It is only read by the filter and never bound to rows directly.
     */
    public ArrayList<String> Usernames;

    private Context context;

    /**
     * Replaced as a whole by publishResults. It starts empty, so no rows show until the first
     * filter pass.
     */
    public ArrayList<String> filteredUsernames;

    private final Object lock = new Object();

    private MailFilter mailFilter;

    public MailAutoCompleteAdapter(Context context) {
        this.context = context;
        Usernames = new ArrayList<String>();
        filteredUsernames = new ArrayList<String>();
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return filteredUsernames == null ? 0 : filteredUsernames.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request; the same filter instance is reused afterwards.
        if (mailFilter == null) {
            mailFilter = new MailFilter();
        }
        return mailFilter;
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int arg0) {
        return filteredUsernames == null ? null : filteredUsernames.get(arg0);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TextView tv;
        // A position of -1 returns the given view as is, without inflating or binding anything.
        if (position == -1) {
            return contentView;
        }

        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_auto_text, null);
        }

        // A failure while binding is logged through CrashHandler, and the view is returned without
        // new text.
        try {
            tv = (TextView) contentView.findViewById(R.id.text_name);
            tv.setText(filteredUsernames.get(position));
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }

        return contentView;
    }

    private class MailFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Initiate our results object
            FilterResults results = new FilterResults();

            // No prefix: return a copy of all usernames
            if (prefix == null || prefix.length() == 0) {
                // With an empty prefix the whole list is copied under the lock. The published
                // result is then a separate list object from Usernames.
                synchronized (lock) {
                    ArrayList<String> listCopy = new ArrayList<String>(Usernames);
                    results.values = listCopy;
                    results.count = listCopy.size();
                }
            } else {
                // Both the prefix and each value are lowercased with the default locale, so
                // matching ignores case: "Al" matches "alice".
                String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

                ArrayList<String> allValues = Usernames;
                int count = allValues.size();

                ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    String value = allValues.get(i);
                    String valueText = value.toString().toLowerCase(Locale.getDefault());

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // If the whole value does not match, each space-separated word is tried.
                        // For "bob allen" with prefix "al", the words are ["bob", "allen"]; the
                        // second one matches, and the break adds the value only once.
                        String[] words = valueText.split(" ");
                        int wordCount = words.length;

                        // Start at index 0, in case valueText starts with
                        // space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredUsernames = (ArrayList<String>) results.values;
            // A non-empty result notifies the view that the data changed; an empty one marks the
            // data set as invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
