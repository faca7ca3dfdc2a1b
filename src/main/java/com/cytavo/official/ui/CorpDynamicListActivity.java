/*
 * Shows a paged list of company dynamic posts in a pull-to-refresh list. onCreate builds the
 * views, wires the listeners and sends the first POST for page 1. Pulling down resets the page to
 * 1, and the footer button asks for the next page. Results come back as EventBus events on the
 * main thread, filtered by poster class. A success appends to mData, clearing it first when the
 * page is 1, and then advances mRequestBean.page. Status and no-network events close the dialog,
 * stop the refresh animation and reset the footer spinner.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.CorpDynamicAdapter;
import com.cytavo.official.bean.CorpDynamicListRequestBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestStatusEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.CytavoApp;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公司主页—动弹Acticity
 * 
 * 
 */

public class CorpDynamicListActivity extends BaseNotificationActivity {
    private ListView mListView;

    /**
     * Footer row that holds the load-more button. It stays hidden until the first successful page
     * and is detached when a page comes back short.
     */
    private View mFooterView;

    private View mEmptyView;

    private View mSearchMoreBtn;

    private View mSearchProgress;

    private TextView mSearchMoreText;

    /**
     * Page size sent to the server, and also the threshold used to decide that a returned page is
     * the last one.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Backing list shared with mAdapter. It is changed in place so that notifyDataSetChanged picks
     * up the new rows.
     */
    private ArrayList<CorpDynamicListResponseBean> mData = new ArrayList<CorpDynamicListResponseBean>();

    private CorpDynamicAdapter mAdapter;

    /**
     * One request object reused for every call. Its page field is the paging cursor, advanced
     * after each successful response.
     */
    private CorpDynamicListRequestBean mRequestBean = new CorpDynamicListRequestBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_corp_dynamic_container, "公司动态");

        initViews();
        addListener();

        // Paging starts at page 1, which also tells the response handler to clear mData before
        // appending.
        mRequestBean.pageSize = PAGE_SIZE;
        mRequestBean.page = 1;

        showLoadingDialog();
        getCorpDynamicListRequest(mRequestBean);
    }

    private void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.corpdynamic_lv);
        // Only pull-from-start is enabled, so more rows are loaded through the footer button
        // rather than by pulling up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullToRefreshListView.getRefreshableView();
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_search_empty, null);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
        mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
        // Hidden at first, so that an empty list shows no load-more row before any data arrives.
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
        mAdapter = new CorpDynamicAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
    }

    private void addListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the next successful response replace mData instead of
                // appending to it.
                mRequestBean.page = 1;
                getCorpDynamicListRequest(mRequestBean);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mSearchMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visible spinner serves as an in-flight flag, so repeated taps during a load
                // send no extra request.
                if (mSearchProgress.getVisibility() != View.VISIBLE) {
                    mSearchMoreText.setVisibility(View.GONE);
                    mSearchProgress.setVisibility(View.VISIBLE);
                    // Nothing is fetched while the list is empty. The request reuses mRequestBean,
                    // whose page was already advanced by the last success.
                    if (mData != null && mData.size() > 0) {
                        getCorpDynamicListRequest(mRequestBean);
                    }
                }
            }
        });
    }

    private void getCorpDynamicListRequest(CorpDynamicListRequestBean requestBean) {

        // 设置泛型类型
        ConfigOption option = new ConfigOption();
        // The anonymous TypeToken subclass keeps the generic
        // ArrayList<CorpDynamicListResponseBean> type at runtime, and option.type carries it to
        // the executor.
        Type type = new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {
        }.getType();
        option.type = type;
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GET_CORP_DYNAMIC_LIST, requestBean,
                CorpDynamicListResponseBean.class, this, option);
    }

    /**
     * 解析后台返回的后台数据
     * 
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<CorpDynamicListResponseBean> event) {
        // Events on the bus are shared, so only those whose requestParams.posterClass is this
        // activity are handled. A non-zero code falls through and changes nothing.
        if (event != null && event.requestParams.posterClass == this.getClass()) {
            if (event.code == 0) { // 列表中返回成功
               
                if (event.responseList != null) {
                    // For example, after a pull-down the page is 1, so the old rows are cleared. A
                    // footer load with page 2 appends instead.
                    if (mRequestBean.page == 1) {
                        mData.clear();
                    }
                    mData.addAll(event.responseList);
                    mAdapter.notifyDataSetChanged();
                    mFooterView.setVisibility(View.VISIBLE);

                    // For example, 30 rows keep the footer for another page. 12 rows mean this is
                    // the last page, so the footer is detached.
                    if (event.responseList.size() < PAGE_SIZE) {
                        refreshFooterView(false);
                    } else {
                        refreshFooterView(true);
                    }
                    // The page advances only when the list is non-null, so a response without a
                    // list retries the same page next time.
                    mRequestBean.page++;
                }

                // The empty view is attached only when nothing is loaded, which includes a page-1
                // refresh that returned no rows.
                if (mData.isEmpty()) {
                    mPullToRefreshListView.setEmptyView(mEmptyView);
                }

            }
            
        }
    }

    /**
     * With true, removes the footer and then re-adds it so it is not attached twice, ignoring any
     * exception from the removal. With false, only detaches it.
     */
    private void refreshFooterView(boolean isShow) {
        if (isShow) {
            try {
                mListView.removeFooterView(mFooterView);
            } catch (Exception e) {
            }
            mListView.addFooterView(mFooterView);
        }
        if (!isShow) {
            mListView.removeFooterView(mFooterView);
        }
    }

    /**
     * 解析请求过程错误事件
     * 
     * @param requestStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        // Status values 1 and 2 end the loading state: the dialog closes, the refresh stops, and
        // the footer shows its text again. Hiding the spinner re-enables the load-more click.
        if (requestStatusEvent.requestParams.posterClass == this.getClass()) {
            if (requestStatusEvent.requestStatus == 1
                    || requestStatusEvent.requestStatus == 2) {
                
                closeLoadingDialog();
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                }
                mSearchProgress.setVisibility(View.GONE);
                mSearchMoreText.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 解析无网络错误
     * 
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoNetworkEvent event) {
        // Same cleanup as the status handler, but applied to every no-network event with no
        // poster-class check.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        
        closeLoadingDialog();
        mSearchProgress.setVisibility(View.GONE);
        mSearchMoreText.setVisibility(View.VISIBLE);
    }

}
