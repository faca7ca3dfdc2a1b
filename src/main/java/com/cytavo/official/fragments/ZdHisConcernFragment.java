package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.QuestionAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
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
 * 答主详情页“他的关注”：分页加载该答主(参数hisormeuid)关注的问题，点击进入问题详情
 */
public class ZdHisConcernFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    private QuestionAdapter adapter;

    private List<ZdMyConcernResponseBean.Content> questions = new ArrayList<ZdMyConcernResponseBean.Content>();

    private int page = 1;

    private int isLastPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_my_answer_detail_fragment);
        findViewById(R.id.title_layout).setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        ListView listView = refreshListView.getRefreshableView();
        adapter = new QuestionAdapter(context, questions);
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
        RequestManager.getInstance().post(ApiUrls.ZD_MY_CONCERN_QUESTIONS, data, ZdMyConcernResponseBean.class, null,
                getActivity(), new ResponseHandler<ZdMyConcernResponseBean>() {
                    @Override
                    public void onSuccess(ZdMyConcernResponseBean response) {
                        if (response == null || response.code != 0 || response.data == null) {
                            return;
                        }
                        if (page == 1) {
                            questions.clear();
                        }
                        if (response.data.content != null) {
                            questions.addAll(response.data.content);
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
        if (index < 0 || index >= questions.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AnsweredDetailActivity.class);
        intent.putExtra("questionId", questions.get(index).questionId);
        startActivity(intent);
    }

    class RequestData extends CommonParams {
        int page;

        int pageSize;

        int uid;
    }
}
