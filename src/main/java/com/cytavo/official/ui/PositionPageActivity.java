/*
 * Shows a pull-to-refresh list of job and internship postings, filled first from the local cache
 * and then from the server, with paging driven by the creation timestamp of the last item
 * received. Each request gets a PageRequestCallback that parses and de-duplicates the reply,
 * stores the next cursor in the shared RequestData, rewrites the cache and posts a message.
 * MessageHandler then merges that page into positions, refreshes the adapter and shows or hides
 * the "more" footer. First load, pull-down and the follow broadcast restart from timestamp zero
 * and replace the list, while the footer click and pull-up append to it.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.PositionListAdapter;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PositionPageActivity extends BaseCustomTitleActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    // 岗位动态

    /** 标签二 */
    public static final int TAB_TWO = 2;
    /** 模式 下拉刷新 */
    public static final int MODE_REFRESH = 1;
    /** 模式 上拉加载更多 */
    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    private static final int MSG_HIDE_REFRESH_IMAGE = 005;
    private static final int MSG_SHOW_REFRESH_IMAGE = 006;
    private static final int MSG_FOLLOW_REFRESH = 007;
    /**
     * 模式 初始数据
     */
    private static final int MODE_INIT = 000;

    /**
     * Message codes for MessageHandler. They share one switch with the 5, 6, 7 and 100 codes, so
     * every value must stay distinct; the modes travel in arg1 instead and cannot clash with them.
     */
    private static final int MSG_SHOW_LOADING = 17001;
    private static final int MSG_SHOW_CONTENT = 17002;
    private static final int MSG_SHOW_EMPTY = 17003;
    private static final int MSG_CLOSE_LOADING = 17004;
    private static final int MSG_REFRESH_COMPLETE = 17005;
    private static final int MSG_FOOTER_DONE = 17006;
    private static final int MSG_NETWORK_ERROR = 999999;
    private static final int MSG_NO_NETWORK = 888888;
    private static final int MSG_DATA_NULL = 777777;
    private static final int MSG_REQUEST_ERROR = 666666;
    private static final int MSG_NO_DATA = 100;
    /**
     * 消息来自 招聘信息
     */
    public static final String RECR_TYPE = "recr";
    /**
     * 传递 公司id key
     */
    public static final String CORP_ID_KEY = "corpId";
    /** 获取tab index的key */
    public static final String TAB_INDEX_KEY = "tab_index";

    /**
     * 默认页
     */
    public static final int DEFAULT_PAGE = 0;
    /**
     * 默认的标签页
     */
    public static final int DEFAULT_TAB = 0;

    /**
     * 标签一
     */
    public static final int TAB_ONE = 1;

    /**
     * 岗位列表
     */
    private ListView listView;

    /**
     * 岗位列表
     */
    private ArrayList<PostionListBean> positions;
    /**
     * 本次请求返回的岗位列表
     */
    private ArrayList<PostionListBean> pendingPositions;
    /**
     * 网络请求管理
     */
    private NetworkManager requestManager;

    private boolean unusedFlag;
    /**
     * 岗位列表适配器
     */
    private PositionListAdapter adapter;

    /**
     * 请求列表
     */
    private RequestListBean requestBean;
    /**
     * 请求数据
     */
    private RequestData requestData;
    /**
     * 网络访问失败标识
     */
    private boolean networkFailed;

    // ==========以下是footerview===========

    /**
     * FooterView
     */
    private View footerView;

    /** 脚点击事件 */
    private View footerClickArea;

    /** 搜索进度条 */
    private View footerProgressBar;

    /** 脚搜索更多 */
    private TextView footerMoreText;
    /** 网络错误提示 */
    private TextView errorView;
    private String unusedTitle;
    /** 顶部图标 */
    private ImageView backToTopView;
    /** 偏好设置 */
    private AppPreferences appConfig;

    /** 环境 */
    private Context context;

    /** Handler */
    private MessageHandler handler = new MessageHandler();

    /** 分页索引 */
    private int pageIndex = 1;

    /** 页面大小 */
    private int pageSize = 30;

    /**
     * 结果个数，用来判断是否有更多数据
     */
    private int resultCount = 0;

    /**
     * 收到关注广播，刷新列表
     */
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {

        // Runs on the main thread, but still hands the reload to the handler so it goes through
        // the same message path as every other list update.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // The filter registers only this action, so a matching intent asks for a full reload
            // from timestamp zero.
            if (action.equals("guanzhu")) {
                handler.sendEmptyMessage(MSG_FOLLOW_REFRESH);
            }

        }
    };

    /**
     * 总个数
     */
    private int totalCount = 0;

    /**
     * 初始化数据
     */
    private void initData() {

        // initView must already have run, because this method uses listView, errorView and the
        // footer views it creates.
        requestBean = new RequestListBean();
        positions = new ArrayList<PostionListBean>();
        // The adapter keeps a reference to positions, so later code changes this list in place
        // (clear, then addAll) rather than replacing it, and then calls notifyDataSetChanged.
        adapter = new PositionListAdapter(context, positions);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // 加载数据的请求数据
        requestData = new RequestData();
        // Timestamp 0 requests the first page; each successful reply replaces it with the creation
        // time of the last item, which becomes the cursor for the next load-more.
        requestData.timestamp = 0;
        // Matches the pageSize field, which the handler compares against resultCount to decide
        // whether more pages may exist.
        requestData.pageSize = 30;
        requestData.type = 1;

        // 加载缓存的岗位信息
        ArrayList<PostionListBean> tmpList = (ArrayList<PostionListBean>) DataCacheManager
                .getInstance(getApplicationContext()).selectAll(
                        PostionListBean.class);
        // When cached items exist, they are shown at once and the refresh runs silently behind the
        // pull-to-refresh spinner; otherwise the blocking loading dialog is shown, through onSend,
        // until the first reply arrives.
        if (tmpList != null && !tmpList.isEmpty()) {
            positions.clear();
            positions.addAll(tmpList);
            adapter.notifyDataSetChanged();
            // 自动进行下拉刷新
            mPullToRefreshListView.setRefreshing();
            loadPositions(requestData, MODE_INIT, false);
        } else {
            loadPositions(requestData, MODE_INIT, true);
        }

        errorView.setVisibility(View.GONE);
        // 初始化footerview
        updateFooter(false);
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        requestManager = NetworkManager.getInstance(context);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        // 设置为下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = mPullToRefreshListView.getRefreshableView();

        errorView = (TextView) findViewById(R.id.network_error_attention);

        listView.setDivider(null);
        listView.setDividerHeight(0);

        errorView.setOnClickListener(this);

        mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

        // The footer is inflated once and reused; updateFooter only attaches it to the list or
        // detaches it.
        footerView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerClickArea = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

        footerClickArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the footer's click area is dispatched here. errorView also registers this listener,
        // but its id falls into the default branch and does nothing.
        switch (v.getId()) {
            // 点击footer
            case R.id.footer:
                // A visible progress bar means a load-more is already running, so repeated taps
                // cannot send duplicate requests.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtils.d("footView", "click");
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // 确保有数据时才加载更多
                if (positions != null && positions.size() > 0) {
                    loadPositions(requestData, MODE_LOAD_MORE, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home_pra_postion,
                getString(R.string.companydtao_list));
        // context must be set before registerFollowReceiver and initView, both of which use it.
        context = this;
        appConfig = AppPreferences.getInstance(context);

        registerFollowReceiver();

        // Views are built before initData, which binds the adapter and may immediately start a
        // request that touches errorView.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(followReceiver);
        ViewRecycler.clearList(positions);
        if (handler != null) {
            // Drops queued messages so that no handler case runs against views after the activity
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (positions != null && positions.size() > 0) {
            // Subtracts one, treating list position 0 as a header row. A tap on row 3 therefore
            // opens positions.get(2).
            PostionListBean item = positions.get(position - 1);
            if (item == null) {
                return;
            }

            Intent intent = new Intent(context, GoudaJobInfoUI.class);
            // Job entries carry a job id and internships an intern id, so the detail screen gets
            // whichever one is non-empty under the same "jid" key.
            intent.putExtra(
                    "jid",
                    StringUtils.isEmpty(item.getJobId()) ? item
                            .getInternId() : item.getJobId());
            startActivity(intent);
        }
    }

    /**
     * 注册关注广播
     */
    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("guanzhu");
        context.registerReceiver(followReceiver, filter);

    }

    /**
     * 更新Footer
     *
     * @param newLoading 是否显示footer
     */
    private void updateFooter(boolean newLoading) {
        // The footer is added only when the list reports exactly one footer, and removed only when
        // it reports more than one. Repeated calls with the same argument therefore never add it
        // twice or remove a footer that is absent.
        if (newLoading) {
            // 添加到listview的最后一项
            if (listView.getFooterViewsCount() == 1) {
                listView.addFooterView(footerView);
            }
        } else {
            // 移除footview
            if (listView.getFooterViewsCount() > 1) {
                listView.removeFooterView(footerView);
            }
        }
    }

    /**
     * 加载岗位信息
     *
     * @param data      请求数据
     * @param mode      加载模式
     * @param isLoading 是否显示加载框
     */
    private void loadPositions(RequestData data, int mode,
                               boolean isLoading) {

        // Only the initial load hides the error view here. Refresh and load-more leave it as it
        // is.
        if (mode == MODE_INIT) {
            // 初始设置，隐藏掉网络访问错误界面。
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.INVISIBLE);
            }
        }

        // The RequestData is serialized as the request body. Because the object is shared, the
        // timestamp written by the previous reply's onResult becomes the cursor for this request.
        NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.POSITION_LIST,
                JsonUtil.toJson(data), new PageRequestCallback(mode, isLoading));
    }

    /**
     * 去除列表当中的重复项，只保留职位(1、10)和实习(2)
     */
    private ArrayList<PostionListBean> filterDuplicates(
            ArrayList<PostionListBean> positions) {
        /**
         * 过滤后的信息列表
         */
        ArrayList<PostionListBean> filterList = new ArrayList<PostionListBean>();
        // The first element seeds the result list, so a list with one item comes back unchanged,
        // and an empty or null list gives an empty list.
        if (positions != null && positions.size() > 0) {
            // 默认放入原始列表的第一条数据。
            filterList.add(positions.get(0));
        } else {
            return filterList;
        }

        boolean skip = false;

        // Compares each item against everything kept so far, which costs O(n²). The first item
        // matches itself and is not added twice. Items of types 1 and 10 are compared by job id,
        // and type 2 by intern id, each only against kept items of the same type. Any other type
        // is dropped, unless it was the seed.
        for (PostionListBean temp : positions) {
            int info_type = temp.getInfoType();

            for (PostionListBean filter : filterList) {
                if (filter.getInfoType() != info_type) {
                    continue;
                }
                if (info_type == 1 || info_type == 10) {
                    if (temp.getJobId().equals(filter.getJobId())) {
                        skip = true;
                        break;
                    }
                } else if (info_type == 2) {
                    if (temp.getInternId().equals(filter.getInternId())) {
                        skip = true;
                        break;
                    }
                }
            }
            // Example: [A(type 1, job 7), B(type 2, intern 5), C(type 1, job 7), D(type 3)]
            // becomes [A, B]. C matches A, and D has a type that is never added.
            if (info_type == 1 || info_type == 10) {
                if (!skip) {
                    filterList.add(temp);
                }
                skip = false;
            }
            if (info_type == 2) {
                if (!skip) {
                    filterList.add(temp);
                }
                skip = false;
            }
        }
        return filterList;
    }

    /**
     * 页面消息处理
     */
    class MessageHandler extends Handler {
        /**
         * The handler is created with the activity on the main thread, so callbacks can post UI
         * work here from whatever thread runs them.
         */
        @Override
        public void handleMessage(Message msg) {
            // Every message, including the error toasts, first ends any running pull-to-refresh
            // animation.
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
                case MSG_NO_NETWORK:
                    ToastFactory.getToast(context,
                            getString(R.string.network_null)).show();
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context,
                            getString(R.string.network_error)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(context,
                            getString(R.string.data_null)).show();
                    break;
                // An empty reply while rows are already shown keeps those rows, and only hides the
                // footer because no further page is expected.
                case MSG_NO_DATA:
                    closeLoadingDialog();

                    updateFooter(false);
                    break;
                case MSG_REQUEST_ERROR:
                    errorView.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_SHOW_CONTENT:
                    showContentView();
                    closeLoadingDialog();
                    // 初始加载和下拉刷新
                    if (msg.arg1 == MODE_INIT || msg.arg1 == MODE_REFRESH) {
                        if (positions != null) {
                            positions.clear();
                        } else {
                            positions = new ArrayList<PostionListBean>();
                        }
                    } else if (msg.arg1 != MODE_LOAD_MORE) {
                        break;
                    }

                    if (pendingPositions != null) {
                        positions.addAll(pendingPositions);

                        // The whole merged list is de-duplicated again, because the same posting
                        // can come back on two pages. The result is copied back into the same list
                        // the adapter holds.
                        ArrayList<PostionListBean> tempList = filterDuplicates(positions);
                        positions.clear();
                        positions.addAll(tempList);
                    }

                    adapter.notifyDataSetChanged();
                    // resultCount is the raw size before de-duplication, so 30 raw items that
                    // shrink to 28 still count as a full page (pageSize 30) and keep the footer.
                    // 12 raw items remove the footer.
                    if (pendingPositions == null
                            || (pendingPositions != null && resultCount < pageSize)) {
                        updateFooter(false);
                    } else {
                        updateFooter(true);
                    }

                    break;
                // Reached only when the reply was empty and no rows were shown. The cache is
                // cleared too, so the next launch also starts with no cached rows.
                case MSG_SHOW_EMPTY:
                    showEmptyView(getString(R.string.empty_index));

                    DataCacheManager.getInstance(getApplicationContext())
                            .clearDataCache(PostionListBean.class);
                    if (positions != null) {
                        positions.clear();
                    }
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();
                    break;
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_REFRESH_COMPLETE:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case MSG_FOLLOW_REFRESH:
                    // A follow event restarts paging from the newest item and replaces the list.
                    requestData.timestamp = 0;
                    loadPositions(requestData, MODE_REFRESH, false);
                    break;
                case MSG_FOOTER_DONE:
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_REFRESH_IMAGE:
                    backToTopView.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_REFRESH_IMAGE:
                    backToTopView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 刷新数据，下拉刷新
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase pullToRefreshBase) {

            // Reuses the timestamp left by the last reply, so the next page continues after the
            // last item already received.
            loadPositions(requestData, MODE_LOAD_MORE, false);
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase pullToRefreshBase) {
            // Resetting the cursor makes the pull-down fetch the newest page, which then replaces
            // the list in MSG_SHOW_CONTENT.
            requestData.timestamp = 0;

            loadPositions(requestData, MODE_REFRESH, false);
        }

    }

    /**
     * One instance is created for each request, so mode and showLoading describe the request that
     * produced each callback.
     */
    class PageRequestCallback implements ResultListener {
        private boolean responded = false;
        private int mode;

        private boolean showLoading;

        public PageRequestCallback(int mode, boolean showLoading) {
            this.mode = mode;
            this.showLoading = showLoading;
        }

        @Override
        public void onDone() {

            // responded becomes true only in finishRequest. Until then, onDone treats the request
            // as failed and sends the mode-specific cleanup messages.
            if (!responded) {
                networkFailed = true;
                handler.sendEmptyMessage(MSG_REQUEST_ERROR);

                // 前端页面交互处理
                switch (mode) {
                    case MODE_INIT:
                        handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                        break;
                    case MODE_REFRESH:
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_REFRESH_COMPLETE;
                        handler.sendMessage(msg);
                        break;
                    case MODE_LOAD_MORE:
                        handler.sendEmptyMessage(MSG_FOOTER_DONE);
                        break;
                }
            }
        }

        @Override
        public void onNoNetwork() {
            handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
        }

        @Override
        public void onResult(String jsonStr) {
            LogUtils.d("json", jsonStr);

            ArrayList<PostionListBean> resultList = JsonUtil.parsePostionList(jsonStr);

            // The raw count is kept before de-duplication; the handler uses it to decide whether a
            // full page arrived.
            resultCount = resultList.size();
            pendingPositions = filterDuplicates(resultList);

            if (pendingPositions == null || pendingPositions.size() <= 0) {

                // An empty reply shows the empty state only when the list has no rows. If rows
                // already exist, or the list is null, it sends MSG_NO_DATA, which keeps them.
                if (positions == null || positions.size() > 0) {

                    handler.sendEmptyMessage(MSG_NO_DATA);
                } else {
                    totalCount = 0;
                    handler.sendEmptyMessage(MSG_SHOW_EMPTY);
                }

            } else {

                // 拿到最后一个的时间戳
                requestData.timestamp = resultList.get(
                        resultList.size() - 1).getCreateTimeInMain();

                // 刷新数据，重新保存数据
                DataCacheManager.getInstance(getApplicationContext())
                        .clearDataCache(PostionListBean.class);
                DataCacheManager.getInstance(getApplicationContext()).insert(
                        PostionListBean.class,
                        pendingPositions, true);

                Message msg = handler.obtainMessage();
                msg.what = MSG_SHOW_CONTENT;
                // The mode travels in arg1 so the handler knows whether to replace the list or
                // append to it.
                msg.arg1 = mode;
                handler.sendMessage(msg);

            }

        }

        @Override
        public void onSend() {

            // Only the first load without a cache asks for the blocking dialog.
            if (showLoading) {
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        private void finishRequest() {
            responded = true;
            if (!networkFailed) {
                // 如果列表当中的数据为空，提示数据问题
                if (positions.size() == 0) {
                    handler.sendEmptyMessage(MSG_DATA_NULL);
                }
            }

            // 前端页面交互处理
            switch (mode) {
                case MODE_INIT:
                    handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case MODE_REFRESH:
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_REFRESH_COMPLETE;
                    handler.sendMessage(msg);
                    break;
                case MODE_LOAD_MORE:
                    // Steps the RequestListBean page number back by one, with a floor of 1. Page 3
                    // becomes 2, and page 1 or 0 becomes 1.
                    int pageIndex = requestBean.getPageNo();
                    if (pageIndex > 1) {
                        requestBean.setPageNo(pageIndex - 1);
                        requestBean.setPageIndex(pageIndex - 1);
                    } else {
                        requestBean.setPageNo(1);
                        requestBean.setPageIndex(1);
                    }
                    handler.sendEmptyMessage(MSG_FOOTER_DONE);
                    break;
            }

        }

        @Override
        public void onFailure(NetworkException networkException) {

            handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

    }

    /**
     * 请求数据封装类
     */
    class RequestData extends CommonParams {
        /**
         * These package-private fields are what JsonUtil.toJson writes as the request body,
         * together with whatever CommonParams contributes.
         */
        int pageSize;

        long timestamp;

        int type;

    }

}
