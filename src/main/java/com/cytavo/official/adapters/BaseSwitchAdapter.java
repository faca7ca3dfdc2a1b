/*
 * Base for swipeable card adapters whose subclasses swap the data and refresh in one call.
 */
package com.cytavo.official.adapters;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 左右滑动卡片的适配器基类：换数据并刷新
 */
public abstract class BaseSwitchAdapter extends BaseAdapter {

    public abstract void setListDataAndNotifyChanged(List data);
}
