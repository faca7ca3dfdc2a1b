/*
 * Base for company list adapters, turning separate company fields into one display line and
 * skipping blank ones.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司列表适配器的基类：把公司的行业、地区、规模等信息拼成一行
 */
public abstract class AbstractListAdapter extends BaseAdapter {

    protected Context context;

    public AbstractListAdapter(Context context) {
        this.context = context;
    }

    protected String formatCompanyInfo(String industry, String area, String quality) {
        return joinNonEmpty(industry, area, quality);
    }

    /**
     * Null and empty items are dropped and the rest keep their order, joined by "  |  ", e.g.
     * ("IT", "", "Shanghai") gives "IT  |  Shanghai"; all blank gives "".
     */
    protected String joinNonEmpty(String... items) {
        List<String> nonEmptyItems = new ArrayList<String>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                nonEmptyItems.add(item);
            }
        }
        return TextUtils.join("  |  ", nonEmptyItems);
    }
}
