/*
 * Starts with an empty list, so the list shows no rows until setPraisers replaces it and
 * refreshes.
 */
package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.PraiseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过的人列表：头像和名字，数据由setPraisers设置
 */
public class PraiseListAdapter extends PraiseAdapter {

    public PraiseListAdapter(Context context) {
        super(context, new ArrayList<PraiseBean>());
    }

    public void setPraisers(List<PraiseBean> praisers) {
        // A null list also gives zero rows through getCount.
        this.praisers = praisers;
        notifyDataSetChanged();
    }
}
