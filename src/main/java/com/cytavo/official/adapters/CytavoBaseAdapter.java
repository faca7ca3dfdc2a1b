/*
 * Base adapter that stores the Context passed in, for subclasses to use when inflating rows.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 列表适配器的基类，保存所在的Context
 */
public abstract class CytavoBaseAdapter extends BaseAdapter {

    protected Context context;

    public CytavoBaseAdapter(Context context) {
        this.context = context;
    }
}
