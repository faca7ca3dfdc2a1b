/*
 * Shows a pull-to-refresh list of feed items of three kinds (topics, comments and interview
 * posts), first from the local cache and then from the server's attationJobFeeds endpoint.
 * requestDataNew sends mRequest as JSON through NetworkManager with a fresh MyJSONInterpret that
 * carries the load mode (refresh, pull-down or pull-up). The callback parses and de-duplicates the
 * reply, stores it in mRequestData, advances the timestamp cursor and replaces the cache. It then
 * posts codes to MyHandler, which merges the page into mData and updates the adapter, footer,
 * dialog and toasts. Tapping a row opens a detail screen by item type, and onActivityResult writes
 * comment and praise changes back into that row.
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
import com.cytavo.official.adapters.CompanyAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CompanyPageActivity extends BaseCustomTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Message codes handled by MyHandler; they only need to differ from each other and from the
     * load-mode values, which travel in arg1 rather than what.
     */
    private static final int SHOW_DIALOG = 17001;
    private static final int REQUEST_DATA_SUCCESS = 17002;
    private static final int REQUEST_DATA_FAIL = 17003;
    private static final int DISMISS_DIALOG = 17004;
    private static final int REFRESH_COMPLETE = 17005;
    private static final int SEARCH_MORE_COMPLETE = 17006;
    private static final int GONEICON_CACHE_FAILED = 5;
    private static final int VISIBLEIOCN_CACHE_FAILED = 6;
    private static final int HIDE_REFRESH_VIEW = 666666;
    private static final int SHOW_REFRESH_VIEW = 777777;
    private static final int NETWORK_NULL = 888888;
    private static final int NETWORK_ERROR = 999999;

    /**
     * Public extra key and tab index values exposed by this activity.
     */
    public static final String INTENT_KEY_TAB_INDEX = "tab_index";
    public static final String INTENT_KEY_TOPICID = "infor";

    public static final int RECR_SAME_MAJOR_TAB = 0;
    public static final int RECR_SAME_SCHOOL_TAB = 1;
    public static final int RECR_LATEST_NEWS_TAB = 2;
    public static final int SEMI_SAME_CITY_TAB = 3;
    public static final int SEMI_SAME_SCHOOL_TAB = 4;

    /**
     * Refresh state.
     */
    public static final int REFRESH = 0x00;
    /**
     * Pull down to refresh
     */
    public static final int PULL_DOWN_TO_REFRESH = 0x01;
    /**
     * Pull up to refresh
     */
    public static final int PULL_UP_TO_REFRESH = 0x02;

    private static final int SEARCH_TYPE_MY_ATTENTION = 0;

    /**
     * Context.
     */
    private Context mContext;

    private ListView mLastestNewsRecrList;
    private ImageView mHandleHasNew;

    private View mSearchMoreBtn;
    private TextView mSearchMoreText;
    private View mSearchProgress;

    private LoadingDialog mProgressDialog;

    private NetworkManager mNetworkManager;
    private Preferences mPreferences;

    /** Request bean. */
    private RequestListBean mRequestBean;

    /** Views. */
    private View mFooterView;
    private TextView mRefreshView;

    /**
     * Rows the adapter renders; handleMessage clears and refills this same list so the adapter
     * keeps its reference.
     */
    private ArrayList<DisCompanyBean> mData;

    private String mUid;

    private RequestData mRequest;

    private CompanyAdapter mAdapter;

    private boolean isRefresh = false;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, and handleMessage runs there.
     */
    private MyHandler mHandler = new MyHandler();

    /**
     * Latest parsed and de-duplicated page, written by MyJSONInterpret.interpret and read by
     * handleMessage on REQUEST_DATA_SUCCESS.
     */
    private ArrayList<DisCompanyBean> mRequestData;

    private int mPageNo = 1;
    /**
     * Page-size threshold for showing the load-more footer; it matches the pageSize sent in
     * mRequest.
     */
    private int mPageSize = 30;

    /**
     * Number of items in the last server reply before de-duplication; handleMessage compares it
     * with mPageSize.
     */
    private int listCountFromServer = 0;

    private boolean isTest = false;

    /**
     * Becomes true after the first request that completes without error; until then pull-up is
     * ignored and an empty list triggers the no-data toast.
     */
    private boolean isRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home_pra_postion, getString(R.string.company_list));
        mContext = this;
        mPreferences = Preferences.getInstance(mContext);
        // initView must run before initData, which uses the list, refresh view and footer views it
        // looks up.
        initView();
        initData();
    }

    /**
     * 请求数据
     * 
     * @param mRequestBean
     * @param what
     */
    private void requestDataNew(RequestData mRequestBean, int what, boolean isShowDialog) {

        // Only a full REFRESH hides a visible error view before the request goes out.
        if (what == REFRESH) {
            if (mRefreshView.getVisibility() == View.VISIBLE) {
                mRefreshView.setVisibility(View.INVISIBLE);
            }
        }

        // Each call gets its own MyJSONInterpret holding the mode, so every reply is handled with
        // the mode of the call that sent it.
        NetworkManager.getInstance(mContext).asyncGetRequest(
                APIProtocol.SERVER_ATTATION + "attationJobFeeds", JsonUtil.toJson(mRequestBean),
                new MyJSONInterpret(what, isShowDialog));
    }

    /**
     * 初始化界面
     */
    private void initView() {

        mNetworkManager = NetworkManager.getInstance(mContext);

        // The pull-to-refresh wrapper owns the real ListView; the adapter, divider and selector
        // are set on that inner list.
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.attention_company_lv);
        mLastestNewsRecrList = mPullToRefreshListView.getRefreshableView();
        mRefreshView = (TextView)findViewById(R.id.network_error_attention);

        mLastestNewsRecrList.setDivider(null);
        mLastestNewsRecrList.setDividerHeight(0);
        mLastestNewsRecrList.setSelector(R.drawable.selector_career_talk_item);

        // Network error view listener
        mRefreshView.setOnClickListener(this);

        // The refresh listener
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        // Progress Dialog
        mProgressDialog = new LoadingDialog((Activity)mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Footer view.
        mFooterView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
        mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMoreText = (TextView)mFooterView.findViewById(R.id.search_more);
        // A footer click starts a load-more; see onClick.
        mSearchMoreBtn.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mRequestBean = new RequestListBean();
        mData = new ArrayList<DisCompanyBean>();
        mAdapter = new CompanyAdapter(mContext, mData);
        mLastestNewsRecrList.setAdapter(mAdapter);
        mLastestNewsRecrList.setOnItemClickListener(this);

        // A timestamp of 0 asks for the newest page, as pull-down does. Type 7 and a page size of
        // 30 travel to the server in the JSON body.
        mRequest = new RequestData();
        mRequest.timestamp = 0;
        mRequest.pageSize = 30;
        mRequest.type = 7;
        ArrayList<DisCompanyBean> cacheList = (ArrayList<DisCompanyBean>)DataCacheManager.getInstance(
                getApplicationContext()).selectAll(DisCompanyBean.class);
        // With no cache, the first load shows the blocking dialog. With cached rows, they appear
        // at once and the reload runs under the pull header spinner, without the dialog.
        if (cacheList == null || cacheList.isEmpty()) {
            requestDataNew(mRequest, REFRESH, true);
        } else {
            mData.clear();
            mData.addAll(cacheList);
            mAdapter.notifyDataSetChanged();
            // The pull header spinner stops in handleMessage, which calls onRefreshComplete for
            // every message.
            mPullToRefreshListView.setRefreshing();
            requestDataNew(mRequest, REFRESH, false);

        }

        // These run right after the asynchronous request is issued. The footer stays hidden until
        // a full page arrives.
        mRefreshView.setVisibility(View.GONE);
        refreshFooterView(false);
        mSearchProgress.setVisibility(View.GONE);
        mSearchMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Treats a footer count of exactly 1 as "not added", so one other footer is expected to be
     * there already. Showing adds mFooterView only at count 1, and hiding removes it only above 1,
     * so repeated calls neither add it twice nor remove the other footer.
     */
    private void refreshFooterView(boolean isShow) {

        if (isShow && mLastestNewsRecrList.getFooterViewsCount() == 1) {
            mLastestNewsRecrList.addFooterView(mFooterView);
        }

        if (isShow == false && mLastestNewsRecrList.getFooterViewsCount() > 1) {
            mLastestNewsRecrList.removeFooterView(mFooterView);
        }

    }

    /**
     * Returns a new list that keeps the first item for each key: topicId for type 7, commentId for
     * type 5 and interviewExpId for type 8. For example [topic 3, comment 9, topic 3] becomes
     * [topic 3, comment 9]. A null or empty input gives an empty list, and items of other types
     * are kept only in the first position.
     */
    private ArrayList<DisCompanyBean> removeDuplicate1(ArrayList<DisCompanyBean> al) {
        ArrayList<DisCompanyBean> ar = new ArrayList<DisCompanyBean>();
        boolean isTopicSame = false;
        boolean isCommentSame = false;
        boolean isinterviewExpSame = false;
        if (al == null || al.size() <= 0) {
            return ar;
        }
        // The first element is added up front; when the loop reaches it, it matches itself and is
        // not added again.
        ar.add(al.get(0));
        for (DisCompanyBean i : al) {
            // 循环问题集合，去除重复添加到新集合
            int infoType = i.getInfoType();

            for (DisCompanyBean j : ar) {
                // 循环新的问题集合，如果type和id都一样过滤掉该问题

                int tempInfoType = j.getInfoType();
                // Items are only compared with kept items of the same type, so a topic and a
                // comment with equal ids both stay.
                if (tempInfoType == infoType) {
                    if (infoType == 7) {
                        if (i.getTopicId() == j.getTopicId()) {
                            isTopicSame = true;
                            break;
                        }
                    } else if (infoType == 5) {
                        if (i.getCommentId() == j.getCommentId()) {
                            isCommentSame = true;
                            break;
                        }
                    } else if (infoType == 8) {
                        if (i.getInterviewExpId() == j.getInterviewExpId()) {
                            isinterviewExpSame = true;
                            break;
                        }
                    }
                }
            }

            // Each type's flag is reset after use, so the next item starts with no match recorded.
            if (infoType == 7) {
                if (!isTopicSame) {
                    ar.add(i);
                }
                isTopicSame = false;
            }

            if (infoType == 5) {
                if (!isCommentSame) {
                    ar.add(i);
                }
                isCommentSame = false;
            }

            if (infoType == 8) {
                if (!isinterviewExpSame) {
                    ar.add(i);
                }
                isinterviewExpSame = false;
            }

        }
        return ar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewRecycler.clearList(mData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.footer:

                // While the footer progress is visible a second click does nothing. A request is
                // only sent when rows are already shown.
                if (mSearchProgress.getVisibility() != View.VISIBLE) {
                    LogUtils.i("footView", "click");
                    mSearchMoreText.setVisibility(View.GONE);
                    mSearchProgress.setVisibility(View.VISIBLE);
                    if (mData != null && mData.size() > 0) {
                        // mRequest still holds the timestamp of the last item of the previous
                        // reply, so this continues the list from there.
                        requestDataNew(mRequest, PULL_UP_TO_REFRESH, false);
                    }
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = null;
        if (mData != null && mData.size() > 0) {
            // The position is shifted by one to index mData, so row 1 maps to mData[0]; one header
            // row is expected before the data.
            DisCompanyBean info = mData.get(position - 1);
            if (info != null) {

                // Topics pass the whole bean serialised under "infor" plus the company ids, and no
                // result is expected back.
                if (info.getInfoType() == 7) {
                    intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable(INTENT_KEY_TOPICID, info);
                    intent.putExtras(mBundle);
                    intent.putExtra("corpId", info.getCorpId());
                    intent.putExtra("company", info.getCompanyName());
                    intent.putExtra("companyId", info.getCompanyId());
                    intent.setClass(mContext, DissListCommentsUI.class);
                    startActivity(intent);
                } else if (info.getInfoType() == 8) {
                    // Interview posts and comments start with request code 120 and pass the data
                    // index, so onActivityResult can update that row.
                    intent = new Intent(mContext, MianJinDetailUI.class);
                    intent.putExtra("informian", info);
                    intent.putExtra("index", position - 1);
                    startActivityForResult(intent, 120);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else if (info.getInfoType() == 5) {
                    // The comment detail screen takes a DianPingBean, so the fields are copied
                    // over; the author id is turned into a string and parsed back to an int.
                    DianPingBean dianPin = new DianPingBean();
                    dianPin.setAuthorId(TextUtil.parseInt(info.getAuthorId() + ""));
                    dianPin.setAuthorName(info.getAuthorName());
                    dianPin.setCompanyName(info.getCompanyName());
                    dianPin.setContents(info.getContents());
                    dianPin.setCreateTime(info.getCreateTime());
                    dianPin.setCreateTimeInMain(info.getCreateTimeInMain());
                    dianPin.setAuthorAvatar(info.getAuthorAvatar());
                    dianPin.setLogoUrl(info.getLogoUrl());
                    dianPin.setCommentId(info.getCommentId());
                    dianPin.setCorpId(info.getCorpId());
                    dianPin.setPraise(info.isPraise());
                    dianPin.setRate(info.getRate());
                    dianPin.setCeoRate(info.getCeoRate());
                    dianPin.setCommentCount(info.getCommentCount());
                    dianPin.setAppreciationCount(info.getAppreciationCount());
                    dianPin.setCorpId(info.getCorpId());
                    dianPin.setIsAnonymous(info.getIsAnonymous());

                    intent = new Intent(mContext, DianPinDetailUI.class);
                    intent.putExtra("infor", dianPin);
                    intent.putExtra("index", position - 1);
                    startActivityForResult(intent, 120);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }

            }
        }
    }

    /**
     * 问题信息获取类
     */
    class RequestData extends BaseBean {
        /**
         * Serialised by JsonUtil as the request body: item type, timestamp cursor and page size.
         */
        int type;
        long timestamp;
        int pageSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Detail screens return the row index, how many comments were added, and the final praise
        // state.
        if (resultCode == RESULT_OK && requestCode == 120) {
            int index = data.getIntExtra("index", -1);
            int commentCount = data.getIntExtra("commentCount", 0);
            boolean praise = data.getBooleanExtra("praise", false);
            if (index >= 0) {
                // Row views are only touched when a comment was added or the praise state changed.
                if (commentCount > 0 || (mData.get(index).isPraise() != praise)) {
                    // Converts the data index to a visible child: subtract the first visible
                    // position and add one for the header row. For example, index 5 with first
                    // visible position 3 gives child 3. Only on-screen rows have child views.
                    View view = mLastestNewsRecrList.getChildAt(index - mLastestNewsRecrList.getFirstVisiblePosition()
                            + 1);
                    if (commentCount > 0) {
                        TextView tv = (TextView)view.findViewById(R.id.commentCount);
                        // commentCount is a delta added to the stored count, so 4 stored plus 2
                        // returned shows 6.
                        mData.get(index).setCommentCount(mData.get(index).getCommentCount() + commentCount);
                        tv.setText(String.valueOf(mData.get(index).getCommentCount()));
                    }
                    // Praise removed: the appreciation count drops by one and the stored state
                    // follows. The next block handles praise added, raising the count by one; only
                    // one of the two can match.
                    if(mData.get(index).isPraise()&&praise==false){
                        TextView tv = (TextView)view.findViewById(R.id.appreciationCount);
                        mData.get(index).setAppreciationCount(mData.get(index).getAppreciationCount()-1);
                        tv.setText(String.valueOf(mData.get(index).getAppreciationCount()));
                        mData.get(index).setPraise(praise);
                    }
                    if(mData.get(index).isPraise()==false&&praise){
                        TextView tv = (TextView)view.findViewById(R.id.appreciationCount);
                        mData.get(index).setAppreciationCount(mData.get(index).getAppreciationCount()+1);
                        tv.setText(String.valueOf(mData.get(index).getAppreciationCount()));
                        mData.get(index).setPraise(praise);
                    }
                    
                    
                }

            }

        }

    }

    /*
     * 回调函数<code>MyJSONInterpret</code>
     */
    class MyJSONInterpret implements JSONInterpret {
        /**
         * what is the load mode from requestDataNew. isError is set only by handlerError and stops
         * cancelProgress from reporting success.
         */
        private int what;
        private boolean isError = false;
        private boolean isShowDialog;

        public MyJSONInterpret(int what, boolean isShowDialog) {
            this.what = what;
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void interpret(String json) {
            LogUtils.i("json", json);

            // The count is taken before de-duplication, so the footer decision reflects what the
            // server sent.
            ArrayList<DisCompanyBean> list = JsonUtil.parseListOfClass(json, DisCompanyBean.class);
            listCountFromServer = list.size();
            mRequestData = removeDuplicate1(list);

            // A reply that is empty after de-duplication is reported as REQUEST_DATA_FAIL with the
            // mode in arg1, leaving the cursor and cache untouched.
            if (mRequestData == null || mRequestData.size() <= 0) {
                mHandler.obtainMessage(REQUEST_DATA_FAIL, what, 0).sendToTarget();
                return;
            }
            // The cursor comes from the last raw item's createTimeInMain, and the cache is
            // replaced by this page only, even after a pull-up.
            mRequest.timestamp = list.get(list.size() - 1).getCreateTimeInMain();
            DataCacheManager.getInstance(getApplicationContext()).clearDataCache(DisCompanyBean.class);
            DataCacheManager.getInstance(getApplicationContext()).insert(DisCompanyBean.class, mRequestData, true);

            // arg1 carries the mode so handleMessage knows whether to replace or append.
            Message message = mHandler.obtainMessage();
            message.what = REQUEST_DATA_SUCCESS;
            message.arg1 = what;
            mHandler.sendMessage(message);

        }

        @Override
        public void launchProgress() {
            // Only the first load with an empty cache asks for the dialog; other modes use the
            // list's own indicators.
            if (isShowDialog) {
                mHandler.sendEmptyMessage(SHOW_DIALOG);
            }
        }

        @Override
        public void cancelProgress() {
            // On success it marks that a request has completed, hides the error view, and ends the
            // indicator that matches the mode. REFRESH closes the dialog, pull-down ends the pull
            // header, and pull-up restores the footer text.
            if (!isError) {
                isRequest = true;
                mHandler.sendEmptyMessage(HIDE_REFRESH_VIEW);
                switch (what) {
                    case REFRESH:
                        mHandler.sendEmptyMessage(DISMISS_DIALOG);
                        break;

                    case PULL_DOWN_TO_REFRESH:
                        Message message = mHandler.obtainMessage();
                        message.what = REFRESH_COMPLETE;
                        mHandler.sendMessage(message);
                        break;
                    case PULL_UP_TO_REFRESH:
                        mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
                    default:
                        break;
                }
            }
        }

        @Override
        public void networkException(NetworkException e) {
            // Network failures and a missing connection only post toast codes; the mode is not
            // passed along.
            mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void noNetwork() {
            mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
        }

        /**
         * Marks the request as failed, so cancelProgress skips its success path. It shows the
         * no-data toast only before any successful request and while the list is empty, then ends
         * the indicator for the mode.
         */
        private void handlerError() {
            isError = true;
            if (!isRequest) {
                if (mData.size() == 0) {
                    mHandler.sendEmptyMessage(SHOW_REFRESH_VIEW);
                }
            }
            switch (what) {
                case REFRESH:
                    mHandler.sendEmptyMessage(DISMISS_DIALOG);

                    break;
                case PULL_DOWN_TO_REFRESH:

                    Message message = mHandler.obtainMessage();
                    message.what = REFRESH_COMPLETE;
                    mHandler.sendMessage(message);
                    break;

                case PULL_UP_TO_REFRESH:
                    // A failed pull-up steps the page number in mRequestBean back by one, never
                    // below 1: page 3 becomes 2, and page 1 stays 1.
                    int no = mRequestBean.getPageNo();

                    if (no > 1) {
                        mRequestBean.setPageNo(no - 1);
                        mRequestBean.setPageIndex(no - 1);
                    } else {
                        mRequestBean.setPageNo(1);
                        mRequestBean.setPageIndex(1);
                    }
                    mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
                default:
                    break;
            }
        }

    }

    /**
     * Every message first calls onRefreshComplete, so the pull indicator stops whatever the
     * outcome.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }

            switch (msg.what) {

                case REQUEST_DATA_SUCCESS:

                    showContentView();

                    // Refresh and pull-down replace the rows, while pull-up appends to them. Any
                    // other arg1 returns before the adapter is notified.
                    switch (msg.arg1) {
                        case REFRESH:
                        case PULL_DOWN_TO_REFRESH:
                            if (mData != null) {
                                mData.clear();
                            } else {
                                mData = new ArrayList<DisCompanyBean>();
                            }

                            break;
                        case PULL_UP_TO_REFRESH:
                            break;
                        default:
                            return;
                    }

                    // After appending, the whole list is de-duplicated again, so repeats of rows
                    // already shown are dropped. mData is refilled in place.
                    if (mRequestData != null) {
                        mData.addAll(mRequestData);

                        ArrayList<DisCompanyBean> list = removeDuplicate1(mData);

                        mData.clear();
                        mData.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();

                    // 判断是否有数据
                    if (mRequestData != null && listCountFromServer >= mPageSize) {
                        refreshFooterView(true);
                    } else {
                        refreshFooterView(false);
                    }

                    break;

                case REQUEST_DATA_FAIL:
                    // A failed pull-up only hides the footer and keeps the rows already shown.
                    if (msg.arg1 == PULL_UP_TO_REFRESH) {
                        refreshFooterView(false);
                        break;
                    }
                    // A failed refresh or pull-down shows the empty view, clears the rows and
                    // closes the dialog.
                    showEmptyView(getString(R.string.empty_index));
                    DataCacheManager.getInstance(getApplicationContext()).clearDataCache(SchoolBean.class);

                    if (mData != null) {
                        mData.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    mProgressDialog.close();
                    break;

                case SHOW_DIALOG:
                    mProgressDialog.show();
                    break;

                case DISMISS_DIALOG:
                    mProgressDialog.close();
                    break;

                case REFRESH_COMPLETE:
                    mPullToRefreshListView.onRefreshComplete();
                    break;

                case SEARCH_MORE_COMPLETE:
                    mSearchProgress.setVisibility(View.GONE);
                    mSearchMoreText.setVisibility(View.VISIBLE);
                    break;

                case GONEICON_CACHE_FAILED:
                    mHandleHasNew.setVisibility(View.GONE);
                    break;

                case VISIBLEIOCN_CACHE_FAILED:

                    mHandleHasNew.setVisibility(View.VISIBLE);
                    break;

                case NETWORK_NULL:
                    ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
                    break;

                case HIDE_REFRESH_VIEW:
                    mRefreshView.setVisibility(View.GONE);
                    break;
                // SHOW_REFRESH_VIEW only shows a no-data toast; the error view itself is not made
                // visible here.
                case SHOW_REFRESH_VIEW:
                    ToastFactory.getToast(mContext, getString(R.string.data_null)).show();
                    break;
                case NETWORK_ERROR:
                    ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
                    break;

            }
        }
    }

    /**
     * Connects the two pull gestures to requests with the same mRequest object.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting the cursor to 0 fetches the newest page, and the reply replaces the list.
            mRequest.timestamp = 0;

            requestDataNew(mRequest, PULL_DOWN_TO_REFRESH, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Pull-up loads more only after a request has completed successfully; otherwise it
            // just stops the indicator.
            if (isRequest) {
                requestDataNew(mRequest, PULL_UP_TO_REFRESH, false);

            } else {
                mPullToRefreshListView.onRefreshComplete();
            }
        }
    }
}
