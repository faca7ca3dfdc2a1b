/*
 * Base for card list adapters whose subclasses take new card data through setData.
 */
package com.cytavo.official.adapters;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 卡片列表适配器的基类：卡片数据由子类设置
 */
public abstract class BaseCardAdapter extends BaseAdapter {

    public abstract void setData(List bases);
}
