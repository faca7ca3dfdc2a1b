/*
 * Base for member list adapters whose subclasses take new members through setMembers.
 */
package com.cytavo.official.adapters;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 成员列表适配器的基类：成员数据由子类设置
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract void setMembers(List members);
}
