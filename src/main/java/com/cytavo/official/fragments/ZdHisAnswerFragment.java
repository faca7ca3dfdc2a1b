package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ZdHisAnswerAdatpter;
import com.cytavo.official.bean.ZdHisAnswerResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答主详情页“他的回答”：分页加载该答主(参数hisormeuid)回答过的问题，点击进入回答详情
 */
public class ZdHisAnswerFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    private ZdHisAnswerAdatpter adapter;

    private List<ZdHisAnswerResponseBean.Content> answers = new ArrayList<ZdHisAnswerResponseBean.Content>();

    private int page = 1;

    private int isLastPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_my_answer_detail_fragment);
        findViewById(R.id.title_layout).setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        ListView listView = refreshListView.getRefreshableView();
        adapter = new ZdHisAnswerAdatpter(context, answers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLastPage == 1) {
                    refreshListView.onRefreshComplete();
                    return;
                }
                loadPage();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadPage();
    }

    private void loadPage() {
        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = 30;
        data.uid = getArguments() == null ? 0 : getArguments().getInt("hisormeuid");
        RequestManager.getInstance().post(ApiUrls.ANSWERED_QUESTIONS, data, ZdHisAnswerResponseBean.class, null,
                getActivity(), new ResponseHandler<ZdHisAnswerResponseBean>() {
                    @Override
                    public void onSuccess(ZdHisAnswerResponseBean response) {
                        if (response == null || response.code != 0 || response.data == null) {
                            return;
                        }
                        if (page == 1) {
                            answers.clear();
                        }
                        if (response.data.content != null) {
                            answers.addAll(response.data.content);
                        }
                        isLastPage = response.data.isLastPage;
                        page++;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        refreshListView.onRefreshComplete();
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index >= answers.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AnsweredDetailActivity.class);
        intent.putExtra("questionId", answers.get(index).questionId);
        intent.putExtra("qAnswerId", answers.get(index).qanswerId);
        startActivity(intent);
    }

    class RequestData extends CommonParams {
        int page;

        int pageSize;

        int uid;
    }
}
