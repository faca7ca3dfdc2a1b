/*
 * Shows one company's career talk schedule as a paged list with pull-to-refresh and a
 * tap-to-load-more footer. loadData sends a request for the current page. The reply comes back
 * through EventBus on the main thread as a CompanyCareerTalkBean, a RequestHolder or an
 * HttpStatusEvent, and each is applied only when its poster class matches the host activity. The
 * shared fields page and loadMode must be set before loadData runs: a refresh resets page to 1 and
 * replaces the list, while load more bumps page and appends. The host activity must be a
 * CompanyIndexUI, which supplies the company id.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.CareerTalkScheduleAdapter;
import com.cytavo.official.bean.CompanyCareerTalkBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.EmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公司资料宣讲会TAB
 */
public class CompanyCareerTalkFragment extends BaseFragment2 {

    private ListView contentListView;

    private FrameLayout emptyView;
    private View footerView;
    private View footerLayout;
    private View progressBar;
    private TextView moreTextView;
    private TextView countTextView;

    /**
     * The adapter is built over this same list instance, so results are applied with clear/addAll
     * followed by notifyDataSetChanged; assigning a new list to this field would leave the adapter
     * showing the old one.
     */
    private ArrayList<CompanyCareerTalkBean.ScheduleInfo> scheduleList = new ArrayList<CompanyCareerTalkBean.ScheduleInfo>();
    private CareerTalkScheduleAdapter adapter;

    public static final String EXTRA_SCHOOL_ID = "school_id";

    // 刷新模式，即下拉刷新
    public static final int REFRESH_MODE = 1;
    // 加载模式，即点击加载更多按钮
    public static final int LOAD_MORE_MODE = 2;
    // 默认模式
    private static final int DEFAULT_MODE = 1;
    // 无模式
    private static final int NO_MODE = 0;

    // 当前页码
    private int page = 1;
    // 每页数据条目
    private int pageSize = 30;
    // 当前加载的模式
    private int loadMode = DEFAULT_MODE;

    /**
     * Request body for the schedule list; loadData fills page, corpId and pageSize into a new
     * instance on every call, so no state carries over between requests.
     */
    class CustomRequestBean extends CommonParams {
        int page;
        long corpId;
        int pageSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_subscribed_layout);
        // initViews must run first, because setupAdapter and bindListeners both use the views it
        // looks up.
        initViews();
        setupAdapter();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyCareerTalkBean result) {
        // The loading indicator and footer spinner are reset before the match check below, so
        // every reply of this type ends the visible loading state, even one that is then ignored.
        hideLoading();
        progressBar.setVisibility(View.GONE);
        moreTextView.setVisibility(View.VISIBLE);
        // Replies are applied only when they were posted for this activity class and for the
        // schedule URL; anything else leaves the list untouched.
        if ((result != null) &&
                (result.requestParams.posterClass == getActivity().getClass())
                && (result.requestParams.url.equals(ApiUrls.CORP_SCHEDULE_LIST))) {
            List<CompanyCareerTalkBean.ScheduleInfo> scheduleResult = result.scheduleList;

            // scheduleCnt is the overall total, not the size of this batch: with 45 talks and a
            // page size of 30, page 1 shows 30 rows while the label reads "共有45个宣讲会".
            if (result.scheduleCnt == 0) {
                countTextView.setVisibility(View.GONE);
            } else {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText("共有" + result.scheduleCnt + "个宣讲会");
            }

            if ((scheduleResult != null) && (scheduleResult.size() > 0)) {

                // 切换控件可见性
                emptyView.setVisibility(View.GONE);
                pullRefreshListView.setVisibility(View.VISIBLE);

                // 刷新模式则清空原数据集合
                if (loadMode == REFRESH_MODE) {
                    scheduleList.clear();
                    pullRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                // isLastPage为0时去掉加载更多按钮
                if (result.isLastPage == 0) {
                    contentListView.removeFooterView(footerView);
                } else {
                    // Re-adds the footer when it was removed earlier, for example when a refresh
                    // follows a reply that reached the last page.
                    addFooterIfNeeded(footerView);
                }

                // Appending after any clear means a refresh returning 30 items leaves exactly
                // those 30, while a load more of page 2 with 30 items raises the total to 60.
                scheduleList.addAll(scheduleResult);
                adapter.notifyDataSetChanged();
                contentListView.setVisibility(View.VISIBLE);

            } else {
                // An empty batch means nothing more can be fetched, so the footer goes in every
                // mode. A refresh then shows the empty view instead of the list, while load more
                // keeps the existing rows and only shows a toast.
                contentListView.removeFooterView(footerView);
                if (loadMode == REFRESH_MODE) {
                    scheduleList.clear();
                    pullRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    pullRefreshListView.setVisibility(View.GONE);
                } else if (loadMode == LOAD_MORE_MODE) {
                    Toast.makeText(context,
                            "没有更多数据了",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void loadInitialData() {
        // Same state as a pull-down: page 1 in refresh mode, so the first reply replaces whatever
        // the list held.
        loadMode = REFRESH_MODE;
        page = 1;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // On a request failure for this activity, an error view is placed in emptyView. Its retry
        // calls loadData with page and loadMode unchanged, so it repeats the same kind of request
        // that failed.
        if ((holder != null) && (holder.params.posterClass == getActivity().getClass())) {
            hideLoading();
            emptyView.addView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    }));
            emptyView.setVisibility(View.VISIBLE);
            pullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig params = event.requestParams;
        if(params == null)
            return;
        if (params.posterClass != getActivity().getClass())
            return;

        // Status 1 completes the pull-to-refresh header as a success and status 0 is ignored.
        // Status 2 shows the same retry error view as the RequestHolder handler and completes the
        // header as a failure.
        switch (event.status) {
            case 1:
                if (pullRefreshListView != null) {
                    pullRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            case 0:
                break;
            case 2: {
                hideLoading();
                emptyView.addView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        }));
                emptyView.setVisibility(View.VISIBLE);
                if (pullRefreshListView != null) {
                    pullRefreshListView.setVisibility(View.GONE);
                    pullRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                break;
            }
        }
    }

    protected void loadData() {
        // page and pageSize are read when the request is built, so callers set them first.
        // toastOnError is turned off; failures are handled by the event methods above.
        showLoading();

        CustomRequestBean bean = new CustomRequestBean();
        bean.page = page;
        // Throws ClassCastException if the host activity is not a CompanyIndexUI.
        bean.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
        bean.pageSize = pageSize;
        RequestOptions opts = new RequestOptions();
        opts.toastOnError = false;
        NetworkRequester.sendRequest(ApiUrls.CORP_SCHEDULE_LIST, bean, CompanyCareerTalkBean.class, getActivity(), opts);
    }

    private void initViews() {
        emptyView = (FrameLayout) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        contentListView = pullRefreshListView.getRefreshableView();
        // INVISIBLE keeps the list's layout space while hiding it; the first non-empty batch makes
        // it visible.
        contentListView.setVisibility(View.INVISIBLE);

        // Inflated with no parent because the ListView attaches it later as a footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreTextView = (TextView) footerView.findViewById(R.id.search_more);

        countTextView = (TextView) findViewById(R.id.count_tv);
    }

    private void setupAdapter() {
        adapter = new CareerTalkScheduleAdapter(context, scheduleList);
        // The footer is added before setAdapter, since older Android ListView versions accept
        // footer views only before an adapter is set.
        contentListView.addFooterView(footerView);
        contentListView.setAdapter(adapter);
    }

    private void bindListeners() {
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = REFRESH_MODE;
                page = 1;
                loadData();
            }
        });

        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg12, int pos,
                                    long arg3) {
                // pos indexes scheduleList directly. The schedule id is passed under
                // EXTRA_SCHOOL_ID, along with the logo URL and company name, to CampusDetailUI.
                CompanyCareerTalkBean.ScheduleInfo info = scheduleList.get(pos);
                if (info == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(CompanyCareerTalkFragment.EXTRA_SCHOOL_ID,
                        info.id);
                intent.putExtra("logourl", info.corpLogo);
                intent.putExtra("companyname", info.companyName);
                intent.setClass(context, CampusDetailUI.class);
                startActivity(intent);
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the "more" text until the reply handler swaps them back.
                // page is increased before the request, so after page 1 a tap asks for page 2.
                moreTextView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadMode = LOAD_MORE_MODE;
                page++;
                loadData();
            }
        });
    }

    private void addFooterIfNeeded(View footer) {
        // Adds the footer only when the list reports no footers, so repeated non-last-page replies
        // never attach the same view twice.
        if (contentListView.getFooterViewsCount() == 0)
            contentListView.addFooterView(footer);
    }
}
