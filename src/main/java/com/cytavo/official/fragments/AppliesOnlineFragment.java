/*
 * Shows a paged list of online application items fetched from the server, with pull-to-refresh, a
 * "load more" footer and an empty-state view. Each load goes through loadPage, and results come
 * back asynchronously through the EventBus handlers, which drop events whose posterClass is not
 * this fragment. The shared currentPage field ties these paths together: reloads reset it to 1,
 * and each accepted response advances it. Tapping an item with a redirect URL opens it in
 * WebViewActivity.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.OnlineAppliesAdapter;
import com.cytavo.official.bean.OnlineAppliesItem;
import com.cytavo.official.bean.OnlineAppliesResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.RefreshOnlineApplyBackEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppliesOnlineFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    /**
     * Sent as pageSize with every request.
     */
    public static final int PAGE_SIZE = 30;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private OnlineAppliesAdapter adapter;

    private View footerView;
    private View footerClickView;
    private View footerProgressBar;
    private TextView footerMoreText;
    private View emptyLayout;
    private TextView emptyErrorText;
    private ArrayList<OnlineAppliesItem> items = new ArrayList<>();
    /**
     * The page number the next load will request. Example: after the page 1 response arrives it
     * becomes 2, so a footer tap or pull-up asks for page 2.
     */
    private int currentPage = 1;

    /**
     * Returns nothing itself; the outcome arrives later through the onEventMainThread handlers,
     * which also dismiss the loading indicator shown here.
     */
    private void loadPage(int page) {
        showLoading();
        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = PAGE_SIZE;
        RequestOptions options = new RequestOptions();
        NetworkRequester.sendRequest(ApiUrls.ONLINE_APPLIES, data, OnlineAppliesResponseBean.class, this, options);
    }

    private void initFooter() {
        // Inflated with no parent so it can be attached as a list footer; it must exist before
        // setFooterVisible runs.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickView = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerClickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the footer text for the spinner until the response handler restores them.
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadPage(currentPage);
            }
        });
    }

    private void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new OnlinePullRefreshListener());
        // setEmptyView only toggles visibility, so the empty view is added to the list's parent to
        // make it part of the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        emptyErrorText = (TextView) view.findViewById(R.id.error_tip_tv);
        ((ViewGroup) listView.getParent()).addView(view);
        listView.setEmptyView(view);
        adapter = new OnlineAppliesAdapter(context, items);
        // The footer is created and attached before setAdapter, the order older ListView versions
        // require for footers.
        initFooter();
        setFooterVisible(true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applies_online_student);
        initView();

        // First load; currentPage is still 1, so the response replaces the list contents.
        loadPage(currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnlineAppliesResponseBean response) {
        if (response != null) {
            RequestConfig requestParams = response.requestParams;
            if (requestParams == null) {
                return;
            }
            Class posterClass = requestParams.posterClass;
            // Responses for other screens share the same bus and are ignored here.
            if (AppliesOnlineFragment.class != posterClass) {
                return;
            }
            dismissLoading();
            // Loading is dismissed before this check, but currentPage is not advanced, so the next
            // load retries the same page.
            if (response.getData() == null || response.getData().list == null) {
                return;
            }
            // Page 1 replaces the list, and later pages append to it.
            if (currentPage == 1) {
                items.clear();
            }
            currentPage++;
            // The footer is hidden once the server reports the last page, which stops further
            // "load more" taps.
            setFooterVisible(response.getData().isLastPage ? false : true);
            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);

            emptyLayout.setVisibility(View.GONE);
            // An empty list in the response shows the hint text in the empty layout.
            if (response.getData().list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyErrorText.setText(context.getResources().getString(R.string.company_discussion_hint));
            }
            items.addAll(response.getData().list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Positions at or beyond items.size(), such as the footer row, have no backing item and
        // are ignored.
        if (items.size() <= position){
            return;
        }
        OnlineAppliesItem onlineAppliesItem = items.get(position);
        // Only items with a non-empty redirectUrl open the web view, with the share button
        // enabled.
        if (onlineAppliesItem != null && !com.cytavo.official.util.StringUtils.isEmpty(onlineAppliesItem.redirectUrl)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("url", onlineAppliesItem.redirectUrl);
            intent.putExtra("hasShareBtn",true);
            startActivity(intent);
        }
    }

    private void setFooterVisible(boolean flag) {
        if (flag) {
            try {
                // setFooterVisible(true) runs after every non-final page, so the old footer is
                // removed first to avoid attaching it twice.
                if (listView.getFooterViewsCount() > 0) {
                    //如果已经添加footerView就先把原先的删除
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                // A removal failure is logged, and the footer is still added afterwards.
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent httpStatus) {
        // Status events for other screens are ignored; case 0 below does nothing.
        if (httpStatus.requestParams == null || httpStatus.requestParams.posterClass != AppliesOnlineFragment.class) {
            return;
        }
        int status = httpStatus.status;
        switch (status) {
            case 0: {
                break;
            }
            // Status 1 ends any pull gesture as successful.
            case 1: {
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            }
            // Status 2 ends the pull as failed and, for the list request, puts a network error
            // message in the empty view.
            case 2: {
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                dismissLoading();
                String action = httpStatus.requestParams.url;
                if (action.equals(ApiUrls.ONLINE_APPLIES)) {
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyErrorText.setText(context.getResources().getString(R.string.network_error2));
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOnlineApplyBackEvent event) {
        // Another screen can ask for a reload; resetting to 1 makes the next response clear the
        // list.
        currentPage = 1;
        loadPage(currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder requestSignHolder) {
        // Handled like a failed request: the pull is ended as failed, loading is dismissed and the
        // network error text is shown.
        Class posterClass = requestSignHolder.params.posterClass;
        if (AppliesOnlineFragment.class != posterClass) {
            return;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        dismissLoading();
        refreshListView.setVisibility(View.VISIBLE);
        emptyErrorText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }

    /**
     * Adds the paging fields to the common request parameters sent with each list request.
     */
    class RequestData extends CommonParams {
        int page;
        int pageSize;
    }

    class OnlinePullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        // 加载下一页
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up requests currentPage, which already points past the last page received.
            loadPage(currentPage);
        }

        // 从第一页重新加载
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down starts again from page 1, so the response handler clears the old items.
            currentPage = 1;
            loadPage(currentPage);
        }
    }
}
