package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才/公司列表适配器的基类：把城市、工作年限、学历等拼成一行
 */
public abstract class BaseCompanyAdapter extends BaseAdapter {

    protected Context context;

    public BaseCompanyAdapter(Context context) {
        this.context = context;
    }

    protected String getShowString(String... items) {
        List<String> shown = new ArrayList<String>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                shown.add(item);
            }
        }
        // Empty and null items are skipped; e.g. ("上海", null, "本科") gives "上海 | 本科", with one
        // space on each side of the bar.
        return TextUtils.join(" | ", shown);
    }
}
