/*
 * Shows the user's job-application feedback notifications as a paged pull-to-refresh list and
 * opens a detail screen when a row is tapped. onCreate builds the views, sets up the request and
 * starts the first load; loadData posts the JSON-serialised RequestData and hands the reply to a
 * ListLoadCallback. The callback only records results in shared fields (feedList, loadFailed,
 * requestData.timestamp) and posts message codes to MessageHandler, which makes every view change.
 * Pull-down, pull-up and the footer button all go back through loadData with a different load
 * type.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ApplyFeedAdapter;
import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ListApplyFeedBackNotificationUI extends BaseCustomTitleActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * Backing list of the adapter; rows are shown only after MessageHandler appends to it and
     * calls notifyDataSetChanged.
     */
    private ArrayList<ApplyFeedBean> infoList;

    private NetworkManager requestManager;
    private RequestData requestData;

    private Context mContext;
    private TextView networkErrorView;
    private ImageView scrollTopButton;
    private boolean hasStarted = false;

    private ApplyFeedAdapter adapter;
    /**
     * Most recently parsed page, written by ListLoadCallback.onResult and read later by
     * MessageHandler to append rows and decide whether the footer stays.
     */
    private ArrayList<ApplyFeedBean> feedList;
    private RequestListBean requestBean;
    /**
     * Every UI change from a network callback is routed through this handler; onDestroy clears its
     * queue.
     */
    private MessageHandler mHandler = new MessageHandler();

    private static final int MSG_SHOW_LOADING = 17001;
    private static final int MSG_LOAD_SUCCESS = 17002;
    private static final int MSG_LOAD_EMPTY = 17003;
    private static final int MSG_CLOSE_LOADING = 17004;
    private static final int MSG_REFRESH_COMPLETE = 17005;
    private static final int MSG_NOTIFY_MORE = 17006;

    private static final int MSG_SHOW_TOP = 6;
    private static final int MSG_HIDE_TOP = 5;
    public static final String EXTRA_INFO = "infor";
    /**
     * Set by onDone when a response did not go through handleEmptyResult; it stops the empty-list
     * tip and is the only case in which pull-up loads another page.
     */
    private boolean loadFailed;

    /**
     * Footer with a "more" label and a progress bar, added to or removed from the list by
     * updateFooter.
     */
    private View mFooterView;
    private View mFooterButton;
    private View mSearchProgressbar;
    private TextView mSearchMore;

    // 网络异常
    private static final int MSG_NETWORK_ERROR = 999999;
    // 无网络
    private static final int MSG_NETWORK_NULL = 888888;
    // 刷新数据为空
    private static final int MSG_DATA_NULL = 777777;
    // 隐藏网络错误界面
    private static final int MSG_HIDE_NETWORK_ERROR = 666666;
    // 提示刷新
    private static final int MSG_REFRESH_TIP = 6665666;

    /**
     * Request body: loadData serialises an instance with JsonUtil.toJson, so these fields become
     * the JSON sent to the feed list endpoint.
     */
    class RequestData  extends CommonParams{
        // 分页大小
        int pageSize;
        // 时间戳
        long timestamp;
    }

    /**
     * Reply handler for one request; loadType picks which loading indicator to close and whether
     * rows replace or extend the list, and refreshing says whether to show the loading dialog when
     * the request is sent.
     */
    class ListLoadCallback implements ResultListener {
        private int loadType;
        private boolean refreshing;
        /**
         * Set only by handleEmptyResult, so onDone runs its clean-up for every response that did
         * not take that path.
         */
        private boolean loaded = false;

        public ListLoadCallback(int loadType, boolean refreshing) {
            this.loadType = loadType;
            this.refreshing = refreshing;
        }

        /**
         * Handles a null parse result, or an empty page when loading more, by closing the
         * indicator that matches the load type.
         */
        private void handleEmptyResult() {
            loaded = true;
            // The tip is shown only when nothing has been loaded yet and no earlier request has
            // failed.
            if (!loadFailed && infoList.size() == 0) { // 加载失败的，不提示
                mHandler.sendEmptyMessage(MSG_REFRESH_TIP);
            }
            switch (loadType) {
                case LOAD_FIRST:
                    mHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case LOAD_REFRESH:
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_REFRESH_COMPLETE;
                    mHandler.sendMessage(msg);
                    break;
                case LOAD_MORE:
                    // An empty "more" page steps the page counter back one, never below 1: page 3
                    // becomes 2, page 1 stays 1.
                    int pageNo = requestBean.getPageNo();
                    if (pageNo > 1) {
                        requestBean.setPageNo(pageNo - 1);
                        requestBean.setPageIndex(pageNo - 1);
                    } else {
                        requestBean.setPageNo(1);
                        requestBean.setPageIndex(1);
                    }
                    mHandler.sendEmptyMessage(MSG_NOTIFY_MORE);
                    break;
            }
        }

        /**
         * Non-empty pages become MSG_LOAD_SUCCESS with the load type in arg1; an empty list on a
         * first load or refresh shows the empty view; anything else goes to handleEmptyResult.
         */
        @Override
        public void onResult(String json) {
            LogUtils.d("json", json);
            feedList = JsonUtil.parseApplyFeedList(json);

            if (feedList != null && feedList.size() > 0) {
                // The last item's update date becomes the cursor for the next request; pull-down
                // resets it to 0.
                requestData.timestamp = feedList.get(feedList.size() - 1)
                        .getUpdateDate();
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LOAD_SUCCESS;
                msg.arg1 = loadType;
                mHandler.sendMessage(msg);
            } else {
                if (feedList == null || loadType == LOAD_MORE) {
                    handleEmptyResult();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
                }
            }
        }

        /**
         * Runs when the request finishes; unless handleEmptyResult already ran, it flags the
         * failure, hides the error view and stops the matching indicator so no spinner is left
         * running.
         */
        @Override
        public void onDone() {
            if (!loaded) {
                loadFailed = true;
                mHandler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR);
                switch (loadType) {
                    case LOAD_FIRST:
                        mHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
                        break;
                    case LOAD_REFRESH:
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_REFRESH_COMPLETE;
                        mHandler.sendMessage(msg);
                        break;
                    case LOAD_MORE:
                        mHandler.sendEmptyMessage(MSG_NOTIFY_MORE);
                        break;
                }
            }
        }

        /**
         * The dialog is requested only for the first load; refresh and load-more pass false and
         * rely on the pull or footer indicator.
         */
        @Override
        public void onSend() {
            if (refreshing) {
                mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onFailure(NetworkException error) {
            mHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void onNoNetwork() {
            mHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
        }
    }

    /**
     * Must run after initView, since it uses mListView, networkErrorView and the footer views that
     * initView looks up.
     */
    private void initData() {
        requestBean = new RequestListBean();
        infoList = new ArrayList<ApplyFeedBean>();
        adapter = new ApplyFeedAdapter(mContext, infoList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        requestData = new RequestData();
        requestData.timestamp = 0;
        // Page size is also the footer threshold: a reply with fewer than 30 items removes the
        // "more" footer.
        requestData.pageSize = 30;
        networkErrorView.setVisibility(View.GONE);

        updateFooter(false);
        mSearchProgressbar.setVisibility(View.GONE);
        mSearchMore.setVisibility(View.VISIBLE);
    }

    private void initView() {
        requestManager = NetworkManager.getInstance(mContext);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        mListView = mPullToRefreshListView.getRefreshableView();
        networkErrorView = (TextView) findViewById(R.id.network_error_attention);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.drawable.bg_list_item_background_selector);
        networkErrorView.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullRefreshListener());

        // The footer is inflated here but joins the list only when updateFooter(true) is called.
        mFooterView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        mFooterButton = mFooterView.findViewById(R.id.footer);
        mSearchProgressbar = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMore = (TextView) mFooterView.findViewById(R.id.search_more);

        mFooterButton.setOnClickListener(this);
    }

    /**
     * A tap while the footer's progress bar is visible is ignored, so one tap cannot start two
     * load-more requests.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:
                if (mSearchProgressbar.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtils.d("footView", "click");
                mSearchMore.setVisibility(View.GONE);
                mSearchProgressbar.setVisibility(View.VISIBLE);
                // Load-more needs at least one row, because the timestamp cursor comes from the
                // last loaded item.
                if (infoList != null && infoList.size() > 0) {
                    loadData(requestData, LOAD_MORE, false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home_pra_postion,
                getString(R.string.notification_feedback));

        mContext = this;
        initView();
        initData();
        loadData(requestData, LOAD_FIRST, true);

    }

    /**
     * Empties the row list and drops queued handler messages so no pending update reaches views
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ViewRecycler.clearList(infoList);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is shifted down by one before indexing infoList, so list position 1
        // maps to row 0.
        if (infoList != null && infoList.size() > 0) {
            ApplyFeedBean info = infoList.get(position - 1);
            if (info == null) {
                // 没有数据,直接返回
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("info", info);
            intent.putExtra("id", info.getId());
            intent.putExtra("title", info.getTipContent());
            intent.putExtra("hrName", info.getHrName());
            // isshow is true when the feedback type string is contained in either constant, for
            // example a type equal to "INTERVIEW_NOTICE".
            if("INTERVIEW_INVITED".contains(info.getFeedBackEnum()) || "INTERVIEW_NOTICE".contains(info.getFeedBackEnum())){
                intent.putExtra("isshow",true);
            }else{
                intent.putExtra("isshow",false);
            }
            intent.setClass(mContext, ApplayBackFeedUI.class);
            startActivity(intent);
        }
    }

    /**
     * Adds the footer only when the list has exactly one footer and removes it only when it has
     * more than one, so repeat calls neither add nor remove it twice.
     */
    private void updateFooter(boolean hasMore) {
        if (hasMore && mListView.getFooterViewsCount() == 1) {
            mListView.addFooterView(mFooterView);
        }
        if (!hasMore && mListView.getFooterViewsCount() > 1) {
            mListView.removeFooterView(mFooterView);
        }
    }

    public static final int LOAD_FIRST = 0;
    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_MORE = 2;

    public static final String TAB_INDEX = "tab_index";
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;

    /**
     * The request is async; the UI changes later through ListLoadCallback and MessageHandler, not
     * on return from this method.
     */
    private void loadData(RequestData requestData, final int loadType,
                          final boolean refreshing) {

        // A first load hides a visible network-error view before the request goes out.
        if (loadType == LOAD_FIRST && networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.setVisibility(View.INVISIBLE);
        }
        NetworkManager.getInstance(mContext)
                .requestSimple(ApiUrls.feedBaseUrl + ApiUrls.feedListPath,
                        JsonUtil.toJson(requestData),
                        new ListLoadCallback(loadType, refreshing));
    }

    /**
     * Runs on the thread whose Looper it was created with; for this field that is the thread that
     * builds the activity.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                // First load and refresh clear infoList and then drop into the LOAD_MORE branch,
                // so all three load types share the append-and-footer code.
                case MSG_LOAD_SUCCESS:
                    showContentView();
                    switch (msg.arg1) {
                        case LOAD_FIRST:
                        case LOAD_REFRESH:
                            if (infoList != null) {
                                infoList.clear();
                            } else {
                                infoList = new ArrayList<ApplyFeedBean>();
                            }
                            // 清空后继续追加新数据
                        case LOAD_MORE:
                            mSearchProgressbar.setVisibility(View.GONE);
                            mSearchMore.setVisibility(View.VISIBLE);
                            if (feedList != null) {
                                infoList.addAll(feedList);
                            }
                            adapter.notifyDataSetChanged();
                            // With pageSize 30, a full page of 30 keeps the footer for more pages;
                            // a page of 12, or no page, removes it.
                            if (feedList == null
                                    || (feedList != null && feedList.size() < requestData.pageSize)) {
                                updateFooter(false);
                            } else {
                                updateFooter(true);
                            }
                            break;
                    }
                    break;
                // Ends a load-more that produced no rows: it puts the "more" label back and sets
                // the footer from the last parsed page.
                case MSG_NOTIFY_MORE:
                    mSearchProgressbar.setVisibility(View.GONE);
                    mSearchMore.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    if (feedList == null
                            || (feedList != null && feedList.size() < requestData.pageSize)) {
                        updateFooter(false);
                    } else {
                        updateFooter(true);
                    }
                    break;
                // Reached only for an empty page on a first load or refresh; empty load-more pages
                // go through handleEmptyResult instead.
                case MSG_LOAD_EMPTY:
                    String emptyTip = getString(R.string.empty_notification);
                    showEmptyView(emptyTip);
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(mContext,
                            getString(R.string.network_error)).show();
                    break;
                case MSG_NETWORK_NULL:
                    ToastFactory.getToast(mContext,
                            getString(R.string.network_null)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(mContext,
                            getString(R.string.data_null)).show();
                    break;
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_REFRESH_COMPLETE:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case MSG_HIDE_TOP:
                    scrollTopButton.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_TOP:
                    scrollTopButton.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_NETWORK_ERROR:
                    networkErrorView.setVisibility(View.GONE);
                    break;
                case MSG_REFRESH_TIP:
                    ToastFactory.getToast(mContext,
                            getString(R.string.refresh)).show();
                    break;
                default:
                    break;
            }
        }
    }

    // 刷新和加载更多
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        /**
         * Pull-up loads another page only after loadFailed is set; otherwise it just closes the
         * pull indicator.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (loadFailed) {
                loadData(requestData, LOAD_MORE, false);
            } else {
                mPullToRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting the cursor to 0 makes the refresh fetch from the start, and the success
            // branch then replaces the rows.
            requestData.timestamp = 0;
            loadData(requestData, LOAD_REFRESH, false);
        }
    }
}
