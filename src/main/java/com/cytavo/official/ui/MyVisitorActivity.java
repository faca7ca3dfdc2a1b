/*
 * Shows the users who visited the current user's profile, fetched in one request and refreshed by
 * pulling down. onCreate builds the views, attaches the adapter and wires the listeners, then
 * shows a loading dialog and posts the request. The reply arrives as a NewResponseListBean of
 * Friend, decoded with the ArrayList<Friend> type set in the request options. The response and
 * status handlers skip events posted by other screens. A code-0 reply replaces the whole visitor
 * list, and status events close the dialog and end the refresh animation. Tapping a visitor opens
 * their card by uid.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.VisitorListAdapter;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVisitorActivity extends BaseCustomTitleActivity {
    private PullableListView listView;
    private VisitorListAdapter adapter;
    /**
     * Backing list shared with the adapter, replaced as a whole on each code-0 reply and cleared
     * through ViewRecycler in onDestroy before the base class tears down.
     */
    private ArrayList<Friend> visitors = new ArrayList<Friend>();
    private PullToRefreshLayout refreshLayout;
    private View emptyView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_new_layout, getString(R.string.my_visitor));
        initViews();
        initAdapter();
        initListeners();

        showLoadingDialog();
        loadVisitors();
    }

    @Override
    protected void onDestroy() {
        ViewRecycler.clearList(visitors);
        super.onDestroy();
    }

    private void initViews() {
        listView = (PullableListView) findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.text);
        emptyText.setText(R.string.my_visitor_empty_warn);
    }

    /**
     * The null check means the adapter is created and attached only once, even if this runs again.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new VisitorListAdapter(this, visitors);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadVisitors();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is used directly as an index into visitors, and null entries
                // open nothing.
                Friend friend = visitors.get(position);
                if (friend != null) {
                    Intent intent = new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", friend.uid);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts an empty CommonParams body. options.type carries the generic ArrayList<Friend> type,
     * which Friend.class alone cannot express, so the JSON list can be parsed element by element.
     * A pull-down refresh calls this without showing the loading dialog.
     */
    private void loadVisitors() {
        RequestOptions options = new RequestOptions();
        Type type = new TypeToken<ArrayList<Friend>>() {}.getType();
        options.type = type;
        mHttpExecutor.post2(ApiUrls.MY_VISITOR_LIST, new CommonParams(), Friend.class, this, options);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<Friend> response) {
        if (response == null) {
            return;
        }
        RequestConfig requestConfig = response.requestParams;
        if (requestConfig.posterClass != MyVisitorActivity.class) {
            return;
        }
        if (ApiUrls.MY_VISITOR_LIST.equals(requestConfig.url)) {
            if (response.code == 0) {
                visitors.clear();
                if (response.responseList != null) {
                    visitors.addAll(response.responseList);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                if (visitors.isEmpty()) {
                    emptyText.setText(R.string.my_visitor_empty_warn);
                    emptyView.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent info) {
        RequestConfig config = info.requestParams;
        if (config == null) {
            return;
        }
        // 非本页面的请求不做处理
        if (config.posterClass != MyVisitorActivity.class) {
            return;
        }
        switch (info.status) {
            case 0:
                break;
            case 2:
                closeLoadingDialog();
                if (listView != null) {
                    refreshLayout.refreshFinish(1);
                }
                emptyText.setText(R.string.network_error);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 1:
                closeLoadingDialog();
                if (listView != null) {
                    refreshLayout.refreshFinish(0);
                }
                emptyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("rawtypes")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        if (listView != null) {
            refreshLayout.refreshFinish(1);
        }
        emptyText.setText(R.string.network_error);
        emptyView.setVisibility(View.VISIBLE);
        closeLoadingDialog();
    }
}
