/*
 * Fills the ZdHisListFragment template for answered questions: the constructor gives the endpoint
 * and response class, and the overrides supply the adapter, each page's items, the last-page flag
 * and the extras for the detail intent.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.cytavo.official.adapters.ZdHisAnswerAdatpter;
import com.cytavo.official.bean.ZdHisAnswerResponseBean;
import com.cytavo.official.protocol.ApiUrls;

import java.util.List;

/**
 * 答主详情页“他的回答”：分页加载该答主(参数hisormeuid)回答过的问题，点击进入回答详情
 */
public class ZdHisAnswerFragment extends ZdHisListFragment<ZdHisAnswerResponseBean, ZdHisAnswerResponseBean.Content> {

    public ZdHisAnswerFragment() {
        super(ApiUrls.ANSWERED_QUESTIONS, ZdHisAnswerResponseBean.class);
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new ZdHisAnswerAdatpter(context, items);
    }

    @Override
    protected List<ZdHisAnswerResponseBean.Content> content(ZdHisAnswerResponseBean response) {
        return response.data.content;
    }

    @Override
    protected Integer isLastPage(ZdHisAnswerResponseBean response) {
        // Null when the response has no data block.
        return response.data == null ? null : response.data.isLastPage;
    }

    @Override
    protected void putExtras(Intent intent, ZdHisAnswerResponseBean.Content item) {
        // The detail screen receives the question id and the answer id under these keys.
        intent.putExtra("questionId", item.questionId);
        intent.putExtra("qAnswerId", item.qanswerId);
    }
}
