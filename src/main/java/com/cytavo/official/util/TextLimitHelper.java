/*
 * Sets up an EditText so emoji and other symbols are stripped as they are typed or pasted, applies
 * an optional length cap and keeps a counter view showing the characters left; it also strips
 * punctuation from search keywords.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 输入框限制：过滤表情符号，限制最大字数并在计数控件上显示剩余字数
 */
public class TextLimitHelper {

    /**
     * ASCII and full-width Chinese punctuation removed from search keywords; '-', '_' and spaces
     * are not in the class.
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");

    /**
     * @param counter   显示剩余字数的控件，可为null
     * @param maxLength 最大字数，0为不限
     */
    public static void limitLength(Context context, EditText editText, final TextView counter, final int maxLength) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Surrogate halves, which encode characters outside the Basic Multilingual
                    // Plane where most emoji live, and OTHER_SYMBOL characters such as ☀ are
                    // dropped.
                    if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                // Returning null accepts the input unchanged; returning a new string replaces it,
                // which also drops any spans on the inserted text.
                return changed ? sb.toString() : null;
            }
        };
        if (maxLength > 0) {
            // setFilters replaces any filters already on the view, including a maxLength set in
            // XML; the emoji filter runs first, so the length cap counts only what survives it.
            editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[]{emojiFilter});
        }
        if (counter != null && maxLength > 0) {
            // The counter shows the remaining characters right away: with maxLength 100 and 30
            // already entered it shows 70.
            counter.setText(String.valueOf(maxLength - editText.length()));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Updated after every edit, including edits that were filtered or truncated.
                    counter.setText(String.valueOf(maxLength - s.length()));
                }
            });
        }
    }

    /**
     * 去掉搜索关键字中的特殊字符
     */
    public static String filterText(String keyword) {
        if (keyword == null) {
            return "";
        }
        // Matches are removed and whitespace is then trimmed: " c++ " gives "c".
        return SPECIAL_CHARS.matcher(keyword).replaceAll("").trim();
    }
}
