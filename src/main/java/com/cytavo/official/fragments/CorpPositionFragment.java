/*
 * Shows a company's open positions in a pull-to-refresh list, fetching them page by page from the
 * server and loading further pages through a list footer. onCreate takes the company id from the
 * hosting CompanyIndexUI, builds the views and an adapter over the shared positions list, and
 * loadFirstPage requests page 1. Each request serializes RequestData to JSON and passes a
 * PositionResponseListener to NetworkManager. The listener parses the reply into shared fields
 * (loadedPositions, positionCount, countMessage) and posts message codes to UiHandler, which
 * replaces or appends rows, toggles the footer and shows toasts or the empty view.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.PositionListAdapter2;
import com.cytavo.official.bean.PositionListBeanNew;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 公司职位页面
 */
public class CorpPositionFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAB_INDEX_KEY = "tab_index";

    private PullToRefreshListView pullListView;
    private ListView listView;

    private TextView positionCountText;
    private TextView errorTipText;

    private View footerView, footerClickView;

    private NetworkManager requestHelper;
    private PositionListAdapter2 positionAdapter;// 职位数据适配器

    /**
     * Backing list owned by positionAdapter; UiHandler clears or extends it in place, so the
     * adapter must keep this same instance.
     */
    private ArrayList<PostionListBean> positions;// 职位列表信息
    /**
     * Latest page parsed by onResult; UiHandler copies it into positions, so each reply overwrites
     * the previous page.
     */
    private ArrayList<PostionListBean> loadedPositions;
    private TextView footerMoreText;
    private View footerProgressBar;
    /**
     * loadFailed is set in onDone when no response was recorded; pendingRefresh is not read in
     * this class.
     */
    private boolean loadFailed, pendingRefresh;

    LinearLayout noDataLayout;
    private Context hostActivity;
    private UiHandler handler = new UiHandler();

    /**
     * Request type codes passed to requestPositions reuse the STATE_ALL, STATE_PUBLISHED and
     * STATE_EXPIRED values: 0 is the first load, 1 is a pull-down refresh and 2 is a footer
     * load-more.
     */
    private int startPage = 1, pageSize = 30;
    private RequestListBean pageInfo;
    private int positionCount;

    private StringBuilder countMessage = new StringBuilder();
    public static final int STATE_ALL = 0;
    public static final int STATE_PUBLISHED = 1;
    public static final int STATE_EXPIRED = 2;

    public static final int STATE_DRAFT = 0;// 草稿
    public static final int STATE_PAUSED = 1;// 暂停
    public static final int STATE_CLOSED = 2;// 关闭
    public static final int STATE_REVIEW = 3;// 待审核
    public static final int STATE_OTHER = 4;// 其它
    private String extraText;

    private long corpId;
    private ImageView backToTopButton;
    private RequestData requestData;//请求的参数

    /**
     * Message codes handled by UiHandler; MSG_LOAD_FINISHED actually shows the loading indicator,
     * because onSend posts it before the request.
     */
    private static final int MSG_HIDE_REFRESH = 5, MSG_SHOW_REFRESH = 6, MSG_NONE = 0, MSG_LOAD_FINISHED = 17001,
            MSG_POSITIONS_LOADED = 17002, MSG_LOAD_ERROR = 17003, MSG_EMPTY_RESULT = 171111, MSG_RESET_LOADING = 17004,
            MSG_STOP_REFRESH = 17005, MSG_SHOW_FOOTER = 17006;

    private static final int MSG_NETWORK_ERROR = 999999, MSG_NO_NETWORK = 888888, MSG_DATA_NULL = 777777,
            MSG_REQUEST_TIMEOUT = 666666;

    private AppPreferences progressDialog;

    /**
     * The host activity must be a CompanyIndexUI, or the cast that reads the company id throws;
     * views must exist before initListData attaches the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_corp_position);
        hostActivity = getActivity();
        corpId = ((CompanyIndexUI) getActivity()).getCorpId();
        initViews();
        initListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that replies arriving after destruction do not touch released
        // views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The position is checked against the bounds of positions, so clicks outside the data rows,
     * such as on the footer, do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (positions != null && positions.size() > 0 && position >= 0 && position < positions.size()) {
            PostionListBean bean = positions.get(position);
            if (bean == null) {
                return;
            }
            // Passes the job id as "jid", falling back to the intern id when the job id is empty.
            Intent i = new Intent(hostActivity, GoudaJobInfoUI.class);
            i.putExtra("jid",
                    StringUtils.isEmpty(bean.getJobId())
                            ? bean.getInternId() : bean.getJobId());
            startActivity(i);
        }
    }

    /**
     * Footer click loads the next page; for example, after page 1 returns 30 rows the footer is
     * shown, and a click sets page to 2 and appends the results.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:
                // The visible progress bar marks a load already in flight, so repeated taps do not
                // send duplicate requests.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {// 正在加载
                    return;
                }

                LogUtils.d("footView", "click");
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // With an empty list no page is requested, and the progress bar stays visible.
                if (positions != null && positions.size() > 0) {
                    requestData.page++;
                    requestPositions(requestData, 2, false);

                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the adapter and the reusable request parameters: page 1, 30 per page, type
     * STATE_PUBLISHED, and this company's id.
     */
    private void initListData() {
        pageInfo = new RequestListBean();
        positions = new ArrayList<PostionListBean>();
        positionAdapter = new PositionListAdapter2(hostActivity, positions);
        listView.setAdapter(positionAdapter);
        listView.setOnItemClickListener(this);
        requestData = new RequestData();
        requestData .page =  startPage;
        requestData .pageSize =  pageSize;
        requestData .type = STATE_PUBLISHED;
        requestData. corpId =  corpId;

        // The footer stays hidden until a page arrives full enough to suggest that more exist.
        setFooterVisible(false);
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the footer from the host activity's inflater and attaches it once; setFooterVisible
     * later removes and re-adds it.
     */
    private void initViews() {
        positionCountText = (TextView) findViewById(R.id.position_count_tv);
        pullListView = (PullToRefreshListView) findViewById(R.id.position_pull_listview);
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setSelector(R.drawable.bg_list_item_background_selector);
        pullListView.setOnRefreshListener(new RefreshListener());
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        errorTipText = (TextView) findViewById(R.id.error_tip_tv);
        errorTipText.setText("该公司还没有发布任何职位");

        footerView = ((Activity) hostActivity).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerClickView = footerView.findViewById(R.id.footer);

        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView
                .findViewById(R.id.search_more);

        footerClickView.setOnClickListener(this);
        listView.addFooterView(footerView);
    }

    /**
     * Initial load with request type 0, which shows the loading dialog and replaces the list
     * contents.
     */
    @Override
    protected void loadFirstPage() {
        requestPositions(requestData, 0, true);
    }

    /**
     * Runs on the thread that created the fragment, so the network callbacks only post codes here,
     * and all view changes happen in this class.
     */
    class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Ends any pull-refresh animation for every message, whatever its code.
            if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            switch (msg.what) {
                case MSG_NETWORK_ERROR:
                    if (isAdded()) {
                        ToastFactory
                                .getToast(hostActivity, getString(R.string.network_error))
                                .show();
                    }
                    break;
                case MSG_NO_NETWORK:
                    if (isAdded()) {
                        ToastFactory.getToast(hostActivity, getString(R.string.network_null)).show();
                    }
                    break;
                case MSG_DATA_NULL:
                    if (isAdded()) {
                        ToastFactory.getToast(hostActivity, getString(R.string.data_null)).show();
                    }
                    break;
                case MSG_RESET_LOADING:
                    hideLoading();
                    break;
                case MSG_HIDE_REFRESH:
                    backToTopButton.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_REFRESH:
                    backToTopButton.setVisibility(View.VISIBLE);
                    break;

                // Shows the count text, or the empty view when the server count is 0 or less, then
                // merges the new rows according to msg.arg1.
                case MSG_POSITIONS_LOADED:
                    // 解析职位之后隐藏加载进度
                    hideLoading();

                    // 当有数据时，应该显示职位数量信息，否则显示空数据信息
                    if (positionCount <= 0) {
                        positionCountText.setVisibility(View.GONE);
                        View noDataView = findViewById(R.id.no_data_layout);
                        TextView errorTip = (TextView) findViewById(R.id.error_tip_tv);
                        errorTip.setText("该公司没有发布任何职位");
                        listView.setEmptyView(noDataView);
                    } else {
                        positionCountText.setText(countMessage.toString());
                    }

                    // Types 0 and 1 replace the list with the new page, type 2 appends to it, and
                    // any other value returns before the adapter is notified.
                    switch (msg.arg1) {
                        case STATE_ALL:
                        case STATE_PUBLISHED:
                            if (positions != null) {
                                positions.clear();
                            } else {
                                positions = new ArrayList<PostionListBean>();
                            }
                            break;
                        case STATE_EXPIRED:
                            break;
                        default:
                            return;
                    }
                    if (loadedPositions != null) {
                        positions.addAll(loadedPositions);
                    }
                    positionAdapter.notifyDataSetChanged();
                    // A batch of at least 30 rows, equal to pageSize, is taken to mean another
                    // page may exist, so the footer is shown; a shorter batch hides it.
                    if (loadedPositions != null
                            && loadedPositions.size() >= 30) {
                        setFooterVisible(true);
                    } else {
                        setFooterVisible(false);
                    }
                    break;
                // An empty page is only reported as "no positions" on page 1 or lower; on later
                // pages the existing rows stay, and only the footer is hidden.
                case MSG_EMPTY_RESULT:
                    hideLoading();
                    if (requestData.page <= 1) {
                        positionCountText.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    setFooterVisible(false);
                    break;

                case MSG_LOAD_FINISHED:
                    showLoading();
                    break;
                case MSG_LOAD_ERROR:
                    hideLoading();
                    if (isAdded()) {
                        ToastFactory.getToast(hostActivity, getString(R.string.system_error)).show();
                    }
                    break;
                case MSG_STOP_REFRESH:
                    pullListView.onRefreshComplete();
                    break;
                case MSG_SHOW_FOOTER:
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Removing before adding keeps the footer from being attached twice; a failed removal is
     * logged through CrashHandler, and the add still runs.
     */
    private void setFooterVisible(boolean visible) {

        if (visible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception ex) {
                CrashHandler.saveCrashLog(ex);
            }
            listView.addFooterView(footerView);
        }
        if (!visible)
            listView.removeFooterView(footerView);

    }

    /**
     * Pull-down resets to page 1 with request type 1, which replaces the list; pull-up advances
     * the page with type 2, which appends.
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase view) {
            requestData.page++;
            requestPositions(requestData, 2, false);
            pullListView.onRefreshComplete();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase view) {
            requestData.page = 1;
            requestPositions(requestData, 1, false);

        }

    }

    /**
     * Serialized as the JSON request body by requestPositions; a single instance is reused, so
     * page changes carry over between requests.
     */
    class RequestData extends CommonParams {
        int page;
        int pageSize;
        Long corpId;
        int type;

    }

    /**
     * 请求职位并加载
     * 
     * @param params
     *            请求参数
     * @param requestType
     *            加载状态
     * @param showDialog
     *            是否显示请求对话框
     */
    private void requestPositions(RequestData params, int requestType,
            final boolean showDialog) {
        // Posts to the company position list endpoint; the new listener records this request's
        // type and dialog flag, so the reply is applied accordingly.
        NetworkManager.getInstance(hostActivity).requestSimple(
                ApiUrls.BASE_URL + ApiUrls.CORP_POSITION_LIST,
                    JsonUtil.toJson(params),
                new PositionResponseListener(requestType, showDialog));
    }

    class PositionResponseListener implements ResultListener {

        private int requestType;
        private boolean showDialog;
        private boolean responded = false;

        public PositionResponseListener(int requestType, boolean showDialog) {
            this.requestType = requestType;
            this.showDialog = showDialog;
        }

        /**
         * Called when the request ends. If no response was recorded, it flags the failure and
         * undoes the pending UI state: it hides the loading dialog for type 0, stops the refresh
         * for type 1, and restores the footer's "more" text for type 2.
         */
        @Override
        public void onDone() {
            if (!responded) {
                loadFailed = true;
                handler.sendEmptyMessage(MSG_REQUEST_TIMEOUT);
                // 停止刷新，如果是加载更多则隐藏加载进度
                switch (requestType) {
                    case STATE_ALL:
                        handler.sendEmptyMessage(MSG_RESET_LOADING);
                        break;
                    case STATE_PUBLISHED:
                        Message refreshDataMsg = handler.obtainMessage();
                        refreshDataMsg.what = MSG_STOP_REFRESH;
                        handler.sendMessage(refreshDataMsg);
                        break;
                    case STATE_EXPIRED:
                        handler.sendEmptyMessage(MSG_SHOW_FOOTER);
                        break;
                }
            }
        }

        /**
         * Only requests made with showDialog set, which here means the initial load, display the
         * loading indicator.
         */
        @Override
        public void onSend() {
            if (showDialog) {
                handler.sendEmptyMessage(MSG_LOAD_FINISHED);
            }
        }

        @Override
        public void onNoNetwork() {
            handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
        }

        /**
         * Runs on the network callback; it stores the parsed data in fragment fields and lets
         * UiHandler apply it on the UI thread.
         */
        @Override
        public void onResult(String result) {
            LogUtils.d("json", result);
            // If parsing returns null, loadedPositions and positionCount keep their values from
            // the previous reply.
            PositionListBeanNew plbn = JsonUtil.parsePositionListNew(result);
            if (plbn != null) {
                loadedPositions = plbn.getBaseInfoList();
                positionCount = plbn.getCount();
                // Builds the header text from the server total; for example, a count of 45 gives
                // "共有45个在招职位".
                countMessage = new StringBuilder();
                countMessage.append("共有").append(positionCount).append("个在招职位");
            }
            // A non-empty list triggers a merge, an empty but non-null list triggers the
            // empty-result path, and a null list shows a system error toast.
            if (loadedPositions != null && loadedPositions.size() > 0) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_POSITIONS_LOADED;
                msg.arg1 = requestType;
                handler.sendMessage(msg);
            } else if (loadedPositions != null) {// 空结果
                handler.sendEmptyMessage(MSG_EMPTY_RESULT);
            } else {// 空数据
                handler.sendEmptyMessage(MSG_LOAD_ERROR);
            }

        }

        /**
         * A network failure only shows a toast.
         */
        @Override
        public void onFailure(NetworkException e) {
            handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        private void sendLoadingMessage() {
            responded = true;
            if (!loadFailed && positions.size() == 0)
                handler.sendEmptyMessage(MSG_DATA_NULL);
            switch (requestType) {
                case STATE_ALL:
                    handler.sendEmptyMessage(MSG_RESET_LOADING);
                    break;
                case STATE_PUBLISHED:
                    Message refreshDataMsg = handler.obtainMessage();
                    refreshDataMsg.what = MSG_STOP_REFRESH;
                    handler.sendMessage(refreshDataMsg);
                    break;
                case STATE_EXPIRED:
                    int pageNo = pageInfo.getPageNo();
                    if (pageNo > 1) {
                        pageInfo.setPageNo(pageNo - 1);
                        pageInfo.setPageIndex(pageNo - 1);
                    } else {
                        pageInfo.setPageNo(1);
                        pageInfo.setPageIndex(1);
                    }
                    handler.sendEmptyMessage(MSG_SHOW_FOOTER);
                    break;
            }
        }

    }
}
