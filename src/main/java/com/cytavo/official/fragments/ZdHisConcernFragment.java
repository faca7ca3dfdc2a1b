/*
 * Shows, as a pull-to-refresh list, the questions the answerer in the fragment arguments follows.
 * The parent class posts ZD_MY_CONCERN_QUESTIONS page by page. This subclass reads the rows and
 * the last-page flag out of each reply and puts a tapped row's questionId on the detail intent.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.cytavo.official.adapters.QuestionAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
import com.cytavo.official.protocol.ApiUrls;

import java.util.List;

/**
 * 答主详情页“他的关注”：分页加载该答主(参数hisormeuid)关注的问题，点击进入问题详情
 */
public class ZdHisConcernFragment extends ZdHisListFragment<ZdMyConcernResponseBean, ZdMyConcernResponseBean.Content> {

    public ZdHisConcernFragment() {
        super(ApiUrls.ZD_MY_CONCERN_QUESTIONS, ZdMyConcernResponseBean.class);
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new QuestionAdapter(context, items);
    }

    @Override
    protected List<ZdMyConcernResponseBean.Content> content(ZdMyConcernResponseBean response) {
        // Only reached after isLastPage returned non-null for this reply, so data is not null
        // here.
        return response.data.content;
    }

    @Override
    protected Integer isLastPage(ZdMyConcernResponseBean response) {
        return response.data == null ? null : response.data.isLastPage;
    }

    @Override
    protected void putExtras(Intent intent, ZdMyConcernResponseBean.Content item) {
        intent.putExtra("questionId", item.questionId);
    }
}
