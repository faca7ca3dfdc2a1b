/*
 * Shows a paged list of one company's positions and opens a job detail screen when a row is
 * tapped; the company id comes from the launching Intent. onCreate builds the list and its footer,
 * fills the shared RequestData with page, pageSize, type and corpId, then requests the first page.
 * Pull-down resets the page to 1, while pull-up and the "load more" footer raise it by one. Each
 * request carries its own MyJSONInterpret tagged with the request kind; its callbacks parse the
 * JSON into mRequestData and post messages to MyHandler. MyHandler replaces or appends mData,
 * toggles the footer and empty view, and shows toasts.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PPostionInfoAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 职位列表页面
 */
public class PositionListPageUI extends BaseCustomTitleActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message codes handled by MyHandler; the MyJSONInterpret callbacks post these codes instead
     * of touching views themselves.
     */
    private static final int GONEICON_CACHE_FAILED = 5;
    private static final int VISIBLEIOCN_CACHE_FAILED = 6;
    private static final int SHOW_DIALOG = 17001;
    private static final int REQUEST_DATA_SUCCESS = 17002;
    private static final int REQUEST_DATA_FAIL = 17003;
    private static final int DISMISS_DIALOG = 17004;
    private static final int REFRESH_COMPLETE = 17005;
    private static final int SEARCH_MORE_COMPLETE = 17006;
    private static final int HIDE_REFRESH_VIEW = 666666;
    private static final int SHOW_REFRESH_VIEW = 777777;
    private static final int NETWORK_NULL = 888888;
    private static final int NETWORK_ERROR = 999999;
    private static final int REQUEST_DATA_EMPTY = 171111;
    private ImageView mHandleHasNew;
    private ListView mLastestNewsRecrList;
    private ArrayList<PostionListBean> mData;
    private RequestListBean mRequestBean;
    private NetworkManager mNetworkManager;
    private PPostionInfoAdapter mAdapter;
    private Context mContext;
    private Preferences mPreferences;
    private View mFooterView;
    private View mSearchMoreBtn;
    private TextView mSearchMoreText;
    private View mSearchProgress;
    /**
     * The request type is built as this value plus one, so mRequest.type is sent as 1.
     */
    private static final int SEARCH_TYPE_MY_ATTENTION = 0;
    private MyHandler mHandler = new MyHandler();

    /**
     * 用户ID
     */
    private String mUid;

    /**
     * mPageNo is the starting page; mPageSize (30) is both the requested page size and the
     * threshold that decides whether the footer is shown.
     */
    private int mPageNo = 1;
    private int mPageSize = 30;
    private int hasMore = 0;
    public static final String INTENT_KEY_CORPID = "corpId";
    private long corpId;

    /**
     * With isTest false, initData builds mRequest, which is the object every requestDataNew call
     * sends.
     */
    private boolean isTest = false;

    /**
     * intent putExtra recr type
     */

    public static final String INTENT_KEY_RECR = "recr";
    public static final String INTENT_KEY_TAB_INDEX = "tab_index";
    /**
     * Request kinds passed as "what"; they travel in Message.arg1 so MyHandler can decide whether
     * to replace the list or append to it.
     */
    public static final int REFRESH = 0;
    public static final int PULL_UP_TO_REFRESH = 2;
    public static final int PULL_DOWN_TO_REFRESH = 1;
    public static final int RECR_SAME_MAJOR_TAB = 0;// 同专业
    public static final int RECR_SAME_SCHOOL_TAB = 1;// 同学校
    public static final int RECR_LATEST_NEWS_TAB = 2;// 最近关注
    public static final int SEMI_SAME_CITY_TAB = 3;
    public static final int SEMI_SAME_SCHOOL_TAB = 4;

    LinearLayout emtytext;
    /**
     * mRequest holds the paging state shared by the footer, both pull directions and the error
     * rollback. mRequestData is the last parsed page: interpret writes it and MyHandler reads it.
     */
    private RequestData mRequest;
    private ArrayList<PostionListBean> mRequestData;
    /**
     * isRequest becomes true once any request completes without error; after that, network errors
     * no longer trigger the data_null toast.
     */
    private boolean isRequest;
    private boolean isRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home_pra_postion,
                getString(R.string.companydtao_list));
        mContext = this;
        mPreferences = Preferences.getInstance(mContext);
        // corpId falls back to 0 when the launching Intent has no corpId extra.
        corpId = getIntent().getLongExtra(INTENT_KEY_CORPID, 0);

        // initView must run first because initData uses the list and footer views. initData must
        // run before requestDataNew because it creates mRequest.
        initView();
        initData();

        requestDataNew(mRequest,REFRESH,true);
    }

    /**
     * 请求公司职位列表
     * @param request 请求参数
     * @param what 请求类型
     * @param isShowDialog 是否显示进度条
     */
    private void requestDataNew(RequestData request, int what, boolean isShowDialog) {
        // Serializes the RequestData with JsonUtil and posts it to the joined server URL. A fresh
        // MyJSONInterpret per call remembers what and isShowDialog, so each response follows the
        // branch for its own request kind.
        NetworkManager.getInstance(mContext).asyncGetRequest(APIProtocol.SERVER_MOBILE
                + APIProtocol.GETPOSITIONLISTBYCORPWITHPAGE, JsonUtil
                .toJson(request), new MyJSONInterpret(what, isShowDialog));
    }

    private void initView() {
        mNetworkManager = NetworkManager.getInstance(mContext);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        mLastestNewsRecrList = mPullToRefreshListView.getRefreshableView();

        // A null divider together with zero height removes the separators between rows.
        mLastestNewsRecrList.setDivider(null);
        mLastestNewsRecrList.setDividerHeight(0);
        mLastestNewsRecrList
                .setSelector(R.drawable.bg_list_item_background_selector);
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        emtytext = (LinearLayout) findViewById(R.id.emtytext);

        // The footer is inflated with no parent; refreshFooterView attaches it to the list or
        // detaches it later.
        mFooterView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
        mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
        mSearchMoreBtn.setOnClickListener(this);
    }

    private void initData() {
        mRequestBean = new RequestListBean();
        mData = new ArrayList<PostionListBean>();

        mAdapter = new PPostionInfoAdapter(mContext, mData);
        mLastestNewsRecrList.setAdapter(mAdapter);
        mLastestNewsRecrList.setOnItemClickListener(this);

        if (isTest) {
            mRequestBean.setPageNo(mPageNo);
            mRequestBean.setPageIndex(mPageNo);
            mRequestBean.setPageSize(mPageSize);

            mUid = mPreferences.getUId();
            mRequestBean.setUid(mUid);

            mRequestBean.setSearchType(SEARCH_TYPE_MY_ATTENTION);
        }else{
            mRequest = new RequestData();
            mRequest.page = mPageNo;
            mRequest.pageSize = mPageSize;
            mRequest.type = SEARCH_TYPE_MY_ATTENTION+1;
            mRequest.corpId = corpId;
        }

        // The footer starts detached and first appears only after a full page arrives. Hiding the
        // progress and showing the text makes it appear ready to tap.
        refreshFooterView(false);
        mSearchProgress.setVisibility(View.GONE);
        mSearchMoreText.setVisibility(View.VISIBLE);

    }

    /**
     * 刷新footerView是否显示
     * 
     * @param isShow
     *            显示或隐藏
     */
    private void refreshFooterView(boolean isShow) {
        // Removing the footer before adding it keeps it from being attached twice when several
        // full pages arrive in a row. Any exception from the removal is ignored.
        if (isShow) {
            try {
                mLastestNewsRecrList.removeFooterView(mFooterView);
            } catch (Exception e) {
            }
            mLastestNewsRecrList.addFooterView(mFooterView);
        }
        if (!isShow) {
            mLastestNewsRecrList.removeFooterView(mFooterView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's backing list through ViewRecycler when the screen is destroyed.
        ViewRecycler.clearList(mData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.footer:// 加载更多
            // The footer progress visibility acts as a busy flag, so tapping again while a page
            // loads does nothing.
            if (mSearchProgress.getVisibility() != View.VISIBLE) {
                LogUtils.i("footView", "click");
                mSearchMoreText.setVisibility(View.GONE);
                mSearchProgress.setVisibility(View.VISIBLE);

                // The next page is requested only when rows are already shown; the page number
                // goes up before the request is sent.
                if (mData != null && mData.size() > 0) {
                    mRequest.page ++;
                    requestDataNew(mRequest,PULL_UP_TO_REFRESH,false);
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (mData != null && mData.size() > 0&&position>=0) {
            PostionListBean info = mData.get(position);
            if (info != null) {
                Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
                // Passes the job id as "jid", or the intern id when the job id is empty.
                intent.putExtra("jid", TextUtil.isEmpty(info.getJobId()) ? info.getInternId()
                                : info.getJobId());
                startActivity(intent);
            }
        }
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its code, first ends the pull-to-refresh indicator.
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
            case GONEICON_CACHE_FAILED:
                mHandleHasNew.setVisibility(View.GONE);
                break;
            case VISIBLEIOCN_CACHE_FAILED:
                mHandleHasNew.setVisibility(View.VISIBLE);
                break;
            case SHOW_DIALOG:
                showLoadingDialog();
                break;
            case REQUEST_DATA_SUCCESS:
                closeLoadingDialog();
                // REFRESH and PULL_DOWN_TO_REFRESH clear or create mData and then fall through,
                // with no break, into the append step. So a first page replaces the list and a
                // later page is added to it. Example: 30 rows are shown and pull-up returns 12,
                // giving 42 rows.
                switch (msg.arg1) {
                case REFRESH:
                case PULL_DOWN_TO_REFRESH:
                    if (mData != null)
                        mData.clear();
                    else
                        mData = new ArrayList<PostionListBean>();
                case PULL_UP_TO_REFRESH:
                    if(mRequestData!=null){
                        mData.addAll(mRequestData);
                    }
                   
                    mAdapter.notifyDataSetChanged();
                    emtytext.setVisibility(View.GONE);

                    // 一页已满时显示加载更多
                    if(mRequestData!=null&&(mRequestData==null||mRequestData.size() 
                            >= mPageSize)){
                        refreshFooterView(true);
                    }else {
                        refreshFooterView(false);
                    }
                    break;
                default:
                    break;
                }
              
                break;
            case REQUEST_DATA_FAIL:
                closeLoadingDialog();
                ToastFactory.getToast(mContext, getString(R.string.system_error))
                        .show();
                break;
            case DISMISS_DIALOG:
                closeLoadingDialog();
                break;
            // For a refresh or pull-down, the list is cleared; for pull-up, the existing rows
            // stay. The empty view appears only when no rows remain, and the footer is removed in
            // every case.
            case REQUEST_DATA_EMPTY://服务器返回的数据为空
                closeLoadingDialog();
                if (msg.arg1 != PULL_UP_TO_REFRESH) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                emtytext.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                refreshFooterView(false);
                break;
            case REFRESH_COMPLETE:
                mPullToRefreshListView.onRefreshComplete();
                
                break;
            case SEARCH_MORE_COMPLETE:
                mSearchProgress.setVisibility(View.GONE);
                mSearchMoreText.setVisibility(View.VISIBLE);
                break;
            // Sent by handlerError only while no request has completed and the list is still
            // empty.
            case SHOW_REFRESH_VIEW:// 网络断开且没数据时
                ToastFactory.getToast(mContext,
                        getString(R.string.data_null)).show();
                break;
            case NETWORK_NULL:
                ToastFactory.getToast(mContext,
                        getString(R.string.network_null)).show();
                break;
            case NETWORK_ERROR:
                ToastFactory.getToast(mContext,
                        getString(R.string.network_error)).show();
                break;
            default:
                break;
            }
        }

    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to page 1 makes the response replace the list in MyHandler.
            mRequest.page =1;
            requestDataNew(mRequest,PULL_DOWN_TO_REFRESH,false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page goes up before the request is sent. The header indicator is ended at once
            // instead of waiting for the response.
            mRequest.page++;
            requestDataNew(mRequest,PULL_UP_TO_REFRESH,false);
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    class MyJSONInterpret implements JSONInterpret {
        /**
         * isError is set by handlerError. Once it is set, cancelProgress skips its cleanup because
         * handlerError has already posted the matching dismiss or complete message.
         */
        private boolean isError = false;
        private int what;
        private boolean isShowDialog;

        public MyJSONInterpret(int what, boolean isShowDialog) {
            this.what = what;
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void interpret(String json) {
            LogUtils.i("json",json);
            // Three outcomes of the parse: a non-empty list posts success with the request kind in
            // arg1; an empty list posts REQUEST_DATA_EMPTY with the kind in arg1; null posts
            // REQUEST_DATA_FAIL without a kind.
            mRequestData= JsonUtil.parsePostionList(json);
            if (mRequestData != null  
                    && mRequestData.size() > 0) {// 数据请求成功
                Message message = mHandler.obtainMessage();
                message.what = REQUEST_DATA_SUCCESS;
                message.arg1 = what;
                mHandler.sendMessage(message);
            } else if (mRequestData != null) {// 数据请求为空
                mHandler.obtainMessage(REQUEST_DATA_EMPTY, what, 0).sendToTarget();
            } else {// 数据请求失败
                mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
            }
        }

        @Override
        public void launchProgress() {
            // Only the first load from onCreate passes true, so pull and footer requests never
            // show the loading dialog.
            if (isShowDialog) {// 需要显示进度条
                mHandler.sendEmptyMessage(SHOW_DIALOG);
            }
        }

        @Override
        public void cancelProgress() {
            // Cleanup depends on the kind: REFRESH dismisses the dialog, pull-down ends the
            // indicator, and pull-up restores the footer text in place of the progress.
            if (!isError) {
                isRequest=true;
                mHandler.sendEmptyMessage(HIDE_REFRESH_VIEW);// 隐藏网络刷新控件
                switch (what) {
                case REFRESH:
                    mHandler.sendEmptyMessage(DISMISS_DIALOG);
                    break;
                case PULL_DOWN_TO_REFRESH:// 下拉刷新
                    Message message = mHandler.obtainMessage();
                    message.what = REFRESH_COMPLETE;
                    mHandler.sendMessage(message);
                    break;
                case PULL_UP_TO_REFRESH:// 上拉刷新
                    
                    mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
                    break;

                default:
                    break;
                }
            }
        }

        @Override
        public void networkException(NetworkException e) {
            // Rolls back paging and ends the progress UI through handlerError, then toasts
            // network_error.
            handlerError();
            mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void noNetwork() {
            // Only the network_null toast is posted; paging and the progress UI are left
            // unchanged.
            mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
        }

        private void handlerError() {
            isError=true;
            // The data_null toast appears only before any request has completed without error, and
            // only when the list is empty.
            if(!isRequest){
                if (mData.size() == 0) {// 处理如果网络有问题时，界面是否显示错误消息控件
                    mHandler.sendEmptyMessage(SHOW_REFRESH_VIEW);
                }
            }
          
            switch (what) {
            case REFRESH:
                mHandler.sendEmptyMessage(DISMISS_DIALOG);
                break;
            case PULL_DOWN_TO_REFRESH:// 下拉刷新
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_COMPLETE;
                mHandler.sendMessage(message);
                break;
            case PULL_UP_TO_REFRESH:// 上拉刷新
                // Undoes the increment made for this pull-up. Example: a failed request for page 3
                // sets the page back to 2, so the next pull-up asks for page 3 again; page 1 stays
                // at 1.
                int no=mRequest.page;
                if(no>1){
                    mRequest.page = no-1;
                }else{
                    mRequest.page = 1;
                }
                mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The request body that requestDataNew serializes through JsonUtil.toJson. page changes with
     * paging, while pageSize, type and corpId are set once in initData.
     */
    class RequestData extends BaseBean {
        int page;// 翻页的时候页数会增加
        int pageSize;
        Long corpId;
        int type;

    }
}
