/*
 * Pages an answerer's question list into a pull-to-refresh ListView and opens
 * AnsweredDetailActivity for a tapped row. Subclasses supply the endpoint and reply class through
 * the constructor, plus an adapter over the shared items list and readers for rows, last-page flag
 * and intent extras. onCreate must build the views and adapter before loadData or a pull reaches
 * loadPage. Each successful reply advances page, and pull-down resets it to 1 so that the next
 * reply replaces the rows.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答主详情页的问题列表（他的回答、他的关注）：分页加载该答主(参数hisormeuid)的问题，点击进入回答详情
 */
public abstract class ZdHisListFragment<T extends BaseResponse, C> extends BaseFragment2
        implements AdapterView.OnItemClickListener {

    private final String url;

    private final Class<T> responseClass;

    private BaseAdapter adapter;

    /**
     * Shared with the subclass adapter, which must wrap this same list so that
     * notifyDataSetChanged shows appended or cleared rows.
     */
    protected List<C> items = new ArrayList<C>();

    /**
     * Next page to request, starting at 1; only a successful reply moves it forward.
     */
    private int page = 1;

    /**
     * Last-page flag from the latest successful reply; 1 makes pull-up end at once without a
     * request.
     */
    private int isLastPage = 0;

    protected ZdHisListFragment(String url, Class<T> responseClass) {
        this.url = url;
        this.responseClass = responseClass;
    }

    protected abstract BaseAdapter newAdapter();

    protected abstract List<C> content(T response);

    /** 响应data中的isLastPage，data为null时返回null */
    protected abstract Integer isLastPage(T response);

    protected abstract void putExtras(Intent intent, C item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_my_answer_detail_fragment);
        findViewById(R.id.title_layout).setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        ListView listView = refreshListView.getRefreshableView();
        adapter = newAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are not cleared here but in onSuccess when page is 1, so the old list stays
                // visible until new data arrives.
                page = 1;
                loadPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLastPage == 1) {
                    // The pull view keeps its refreshing state until onRefreshComplete, so it must
                    // be ended even when nothing is loaded.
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
        // Missing arguments and a missing hisormeuid key both give uid 0, since Bundle.getInt
        // defaults to 0.
        data.uid = getArguments() == null ? 0 : getArguments().getInt("hisormeuid");
        RequestManager.getInstance().post(url, data, responseClass, null,
                getActivity(), new ResponseHandler<T>() {
                    @Override
                    public void onSuccess(T response) {
                        // A null response leaves last null, so the check below returns before
                        // response.code is read; the page and rows stay unchanged on any rejected
                        // reply.
                        Integer last = response == null ? null : isLastPage(response);
                        if (last == null || response.code != 0) {
                            return;
                        }
                        // Page 1 replaces the rows (first load or pull-down) and later pages
                        // append. Example: page 1 brings 30 rows, page becomes 2, and a pull-up
                        // then appends page 2's rows.
                        if (page == 1) {
                            items.clear();
                        }
                        if (content(response) != null) {
                            items.addAll(content(response));
                        }
                        isLastPage = last;
                        page++;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // Ends both the pull animation and the loading indicator from loadData,
                        // even when onSuccess returned early.
                        refreshListView.onRefreshComplete();
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views, so they are subtracted: one header and position
        // 1 give index 0. Indexes outside items, such as header taps, are ignored.
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index >= items.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AnsweredDetailActivity.class);
        putExtras(intent, items.get(index));
        startActivity(intent);
    }

    /**
     * Body posted for each page request; loadPage sets pageSize to 30.
     */
    class RequestData extends CommonParams {
        int page;

        int pageSize;

        int uid;
    }
}
