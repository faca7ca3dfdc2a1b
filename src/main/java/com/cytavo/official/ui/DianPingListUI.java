/*
 * Shows a company's review list under a header of company figures taken from the launching Intent,
 * and fetches reviews page by page from the review-list endpoint. Each fetch goes through loadData
 * with a request kind: 0 is the first load with a loading dialog, 1 is a pull-down refresh and 2
 * loads the next page from a pull-up or a footer tap. The RequestCallback turns network events
 * into message codes. MessageHandler then updates dianPingList, the adapter, the footer and the
 * empty or error views. Results travel through the shared fields newDianPingList and
 * requestData.page, and an EventBus event from the detail screen patches counts on a single row.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.DianPinListAdapter;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****
 * 公司点评list
 */
public class DianPingListUI extends BaseCustomTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAB_INDEX_EXTRA = "tab_index";
    public static final int TAB_TYPE_ALL = 0;
    public static final int TAB_TYPE_ONE = 1;
    public static final int TAB_TYPE_TWO = 2;
    public static final int TAB_TYPE_THREE = 3;
    public static final int TAB_TYPE_FOUR = 4;

    public static final int TAB_TYPE_SCORE = 0;
    public static final int TAB_TYPE_LATEST = 1;
    public static final int TAB_TYPE_HOT = 2;
    /**
     * MessageHandler tells messages apart only by these codes, so each value must stay distinct
     * from every other code handled there.
     */
    private static final int MSG_HIDE_BUTTON = 5; // 隐藏按钮
    private static final int MSG_SHOW_BUTTON = 6;
    private static final int MSG_NONE = 0; // 空消息
    private static final int MSG_SHOW_LOADING = MSG_NONE + 17001;
    private static final int MSG_LOAD_SUCCESS = MSG_NONE + 17002;
    private static final int MSG_LOAD_EMPTY = MSG_NONE + 17003; // 无数据
    private static final int MSG_CLOSE_LOADING = MSG_NONE + 17004;

    private static final int MSG_STOP_REFRESH = MSG_NONE + 17005;
    private static final int MSG_FOOTER_RESET = MSG_NONE + 17006;
    private static final int MSG_NETWORK_ERROR = MSG_NONE + 999999; // 接口请求失败
    private static final int MSG_NO_NETWORK = MSG_NONE + 888888; // 无网络
    private static final int MSG_DATA_NULL = MSG_NONE + 777777; // 请求的结果数据为空
    private static final int MSG_HIDE_ERROR_VIEW = MSG_NONE + 666666; // 隐藏网络错误视图
    public static final String INFO_EXTRA = "infor";
    private boolean isLoading = false;
    private Context context;
    TextView titleView;
    LinearLayout headerTopLayout;
    LinearLayout headerBottomLayout;
    View headerView;
    TextView nameView;
    TextView ceoPraiseView;
    ProgressBar scorePersent;
    TextView extraView;
    MyImageView companyLogo;
    /**
     * Starts false and becomes true only in RequestCallback.onDone. Until one request has finished
     * that way, a pull-up just stops the refresh animation instead of loading more.
     */
    private boolean noMoreData; // 请求结束后为true，允许上拉加载
    private DianPinListAdapter adapter;
    private RequestListBean requestListBean; // 请求数据的对象
    private ListView listView;
    private View footerView; // 加载更多
    private View footerButton; // 加载更多按钮
    private View footerProgress; // 加载更多进度条
    private TextView footerMoreText; // 加载更多text，点击加载更多
    private ArrayList<DianPingBean> dianPingList;
    /**
     * Holds the page parsed by the latest onResult. MessageHandler reads it later when it handles
     * MSG_LOAD_SUCCESS or MSG_LOAD_EMPTY, so it must not be reassigned between those two steps.
     */
    private ArrayList<DianPingBean> newDianPingList;
    private NetworkManager requestManager;
    private boolean refreshing;
    private AppPreferences corpManager;
    private LinearLayout emptyView; // 空数据
    private TextView networkErrorView; // 网络异常
    private ImageView loadingIndicator;
    long corpId;
    private RequestData requestData;
    private int ceoRate;
    private String corpName;
    private String url;
    private String extraInfo;
    private TextView scoreCountView;
    private TextView ceoVoteCountView;
    private int scoreCnt;
    private int ceoVoteCount;
    private int follows;
    private float mark;
    private int industries;
    private int page = 1;
    private int pageSize = 30;
    /**
     * Made with the no-argument Handler constructor while the activity is built on the main
     * thread, so every message is handled there and views can be touched safely.
     */
    private MessageHandler handler = new MessageHandler();
    // 上拉加载、下拉刷新
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // A pull-up loads the next page as kind 2, using whatever page onResult last advanced
            // requestData.page to.
            if (noMoreData) {
                loadData(requestData, 2, false);
            } else {
                // 停止刷新
                mPullToRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to page 1 first makes the refresh fetch the first page again. After a
            // non-empty result, onResult moves the page on to 2.
            requestData.page = 1;
            loadData(requestData, 1, false);

        }

    }

    // 初始化数据
    private void initData() {
        requestListBean = new RequestListBean();
        dianPingList = new ArrayList<DianPingBean>();
        adapter = new DianPinListAdapter(context, dianPingList, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestData = new RequestData();
        requestData.page = 1;
        requestData.pageSize = 30;
        requestData.type = 5;
        requestData.corpId = corpId;
        networkErrorView.setVisibility(View.GONE);
        // Detaches the footer that initView added, so "load more" only appears after
        // MSG_LOAD_SUCCESS attaches it again.
        setFooterAttached(false);
        footerProgress.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    // 初始化view
    private void initView() {

        emptyView = (LinearLayout) findViewById(R.id.emtytext);

        requestManager = NetworkManager.getInstance(context);
        // listView is the inner ListView of the pull-to-refresh widget, so header and footer views
        // are added to it and not to the wrapper.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        listView = mPullToRefreshListView.getRefreshableView();

        networkErrorView = (TextView) findViewById(R.id.network_error_attention);

        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setSelector(R.drawable.selector_career_talk_item);

        networkErrorView.setOnClickListener(this);

        mPullToRefreshListView.setOnRefreshListener(new RefreshListener());
        // The footer starts as a text label. A tap swaps the label for the progress bar until
        // MSG_FOOTER_RESET or MSG_LOAD_SUCCESS swaps them back.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerButton = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerButton.setOnClickListener(this);
        listView.addFooterView(footerView);

    }// end method initView

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // The title "add" button opens the screen for posting a review, passing this company's
            // id.
            case R.id.ll_title_btn_save:
                Intent intent = new Intent(context, PubCorpReviewCUI.class);
                intent.putExtra("corpId", corpId);
                startActivity(intent);
                break;
            case R.id.footer:// 展开更多按钮
                // A visible progress bar means a load-more request is still running, so a second
                // tap is ignored.
                if (footerProgress.getVisibility() == View.VISIBLE) {
                    // 表示正在加载
                    return;
                }
                LogUtils.d("footView", "click");
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);

                // A next page is requested only when at least one review is already shown.
                if (dianPingList != null) {
                    if (dianPingList.size() > 0) {
                        loadData(requestData, 2, false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and title must be set before title_btn_save and ll_title_btn_save are used
        // below.
        setContentView(R.layout.page_home_pra_postion, getString(R.string.company_dianping_list));

        context = this;
        corpManager = AppPreferences.getInstance(context);
        // 设置添加按钮显示
        title_btn_save.setBackgroundResource(R.drawable.add);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);

        Intent intent = getIntent();
        corpName = intent.getStringExtra("corpname");
        url = intent.getStringExtra("url");
        ceoRate = intent.getIntExtra("ceorate", 0);
        follows = intent.getIntExtra("follows", 0);
        mark = intent.getFloatExtra("mark", 0);
        industries = intent.getIntExtra("industries", 0);
        // A missing corpId defaults to 0 and is still sent with every request through
        // requestData.corpId.
        corpId = getIntent().getLongExtra("corpId", 0);
        scoreCnt = getIntent().getIntExtra("scoreCnt", 0);
        ceoVoteCount = getIntent().getIntExtra("ceoVoteCount", 0);
        // Order matters: initView creates the views, initHeader adds the header to listView,
        // initData sets the adapter and request parameters, and only then does the first load
        // (kind 0, with loading dialog) start.
        initView();
        initHeader();
        initData();
        loadData(requestData, 0, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空数据
        ViewRecycler.clearList(dianPingList);
        if (handler != null) {
            // Passing null removes every pending message, so no queued network result updates
            // views after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 点评更新，通知点评列表更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DianPingDetailEventBus event) {
        int index = event.index;
        int postion = event.commentCount;
        boolean praise = event.praise;
        // Indexes come from the index extra put in onItemClick. An index outside the current list,
        // such as after a refresh shortened it, is ignored.
        if (index < 0 || index >= dianPingList.size())
            return;
        // commentCount is a delta added to the row's comment count, so 3 existing comments and a
        // delta of 2 give 5.
        if (postion > 0 || dianPingList.get(index).isPraise() != praise) {
            if (postion > 0) {
                dianPingList.get(index).setCommentCount(dianPingList.get(index).getCommentCount() + postion);
            }

            // The like count only moves when the like state really flips. For example, liked with
            // 10 likes becoming unliked gives 9, and the reverse case adds 1.
            if (dianPingList.get(index).isPraise() && !praise) {
                dianPingList.get(index).setAppreciationCount(dianPingList.get(index).getAppreciationCount() - 1);
                dianPingList.get(index).setPraise(praise);
            }

            if (!dianPingList.get(index).isPraise() && praise) {
                dianPingList.get(index).setAppreciationCount(dianPingList.get(index).getAppreciationCount() + 1);
                dianPingList.get(index).setPraise(praise);

            }
        }

        // Notifies the adapter even when nothing changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

        if (dianPingList != null) {
            if (dianPingList.size() > 0) {
                // The header added in initHeader takes list position 0, so review N sits at
                // position N+1. Tapping the first review gives position 1, which is index 0.
                int number = position - 1;
                if (number >= 0) {
                    DianPingBean bean = dianPingList.get(number);
                    if (bean == null)
                        return;
                    Intent intent = new Intent(context, DianPinDetailUI.class);
                    intent.putExtra("INTENT_KEY_COMMENT_ID", bean.getCommentId());
                    // The index is sent to the detail screen so a later DianPingDetailEventBus
                    // event can point back to this row.
                    intent.putExtra("index", number);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }
    }

    /**
     * loadData serializes these fields with JsonUtil.toJson to form the request body. page is the
     * only field changed after initData.
     */
    class RequestData extends CommonParams {
        int page;
        int pageSize;
        int type;
        long corpId;
    }

    class RequestCallback implements ResultListener {
        /**
         * 0 is the first load, 1 is pull-down refresh and 2 is load more. This value picks which
         * loading UI the callback closes.
         */
        private int requestType;
        private boolean finished = false;
        private boolean showLoading ;

        public RequestCallback(int requestType, boolean showLoading) {
            this.requestType = requestType;
            this.showLoading = showLoading ;
        }

        // 结束请求，必要时回退页码
        private void onRequestFailed() {
            finished = true;
            if (!noMoreData && dianPingList.size() == 0) {
                handler.sendEmptyMessage(MSG_DATA_NULL);
            }
            switch (requestType) {
                case 0:
                    handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case 1:
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_STOP_REFRESH;
                    handler.sendMessage(msg);
                    break;
                case 2:
                    // Steps requestListBean's page number back by one but keeps it at least 1, so
                    // page 3 becomes 2 and page 1 stays 1.
                    int pageNo = requestListBean.getPageNo();
                    if (pageNo > 1) {
                        int previousPage = pageNo - 1;
                        requestListBean.setPageNo(previousPage);
                        requestListBean.setPageIndex(previousPage);
                    } else {
                        requestListBean.setPageNo(1);
                        requestListBean.setPageIndex(1);
                    }
                    handler.sendEmptyMessage(MSG_FOOTER_RESET);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNoNetwork() {
            handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
        }

        @Override
        public void onDone() {
            // Closes only the loading UI that belongs to this request's kind, for example stopping
            // the pull-to-refresh animation for kind 1.
            if (!finished) {
                noMoreData = true;
                handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
                switch (requestType) {
                    case 0:
                        handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                        break;
                    case 1:
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_STOP_REFRESH;
                        handler.sendMessage(msg);
                        break;
                    case 2:
                        handler.sendEmptyMessage(MSG_FOOTER_RESET);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onSend() {
            // Only the first load asks for the dialog. Refresh and load more rely on their own
            // progress indicators.
            if (showLoading) {
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onFailure(NetworkException e) {
            handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void onResult(String json) {

            LogUtils.d("json", json);
            newDianPingList = JsonUtil.parseDianPingList(json);

            // A non-empty page advances requestData.page and passes the request kind in arg1, so
            // the handler knows whether to replace or append. A null or empty parse goes to
            // MSG_LOAD_EMPTY.
            if (newDianPingList != null && newDianPingList.size() > 0) {
                requestData.page++;
                Message msg = handler.obtainMessage();
                msg.what = MSG_LOAD_SUCCESS;
                msg.arg1 = requestType;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
            }
        }
    }

    private void setFooterAttached(boolean isAttch) {

        // Removing before adding keeps the footer from being attached twice when successive pages
        // succeed. A failure from the removal is logged and the add still runs.
        if (isAttch) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }

            listView.addFooterView(footerView);
        }
        if (!isAttch) {
            listView.removeFooterView(footerView);
        }

    }

    private void initHeader() {

        headerView = getLayoutInflater().inflate(R.layout.dianpinhead, null);
        // Adding the header makes every list position one higher than its index in dianPingList,
        // which is why onItemClick subtracts 1.
        listView.addHeaderView(headerView);

        scoreCountView = (TextView) headerView.findViewById(R.id.scoreCount);
        ceoVoteCountView = (TextView) headerView.findViewById(R.id.ceovotecount);

        scoreCountView.setText(scoreCnt + "人评分");
        ceoVoteCountView.setText(ceoVoteCount + "人投票");

        nameView = (TextView) headerView.findViewById(R.id.name);
        nameView.setText(corpName);

        scorePersent = (ProgressBar) headerView.findViewById(R.id.scorePersent);
        // mark is scaled by 100 for the progress bar, so a mark of 0.85 becomes progress 85.
        scorePersent.setProgress((int) (mark * 100));

        ceoPraiseView = (TextView) headerView.findViewById(R.id.ceoPraise);
        ceoPraiseView.setText(ceoRate + "%");

        companyLogo = (MyImageView) headerView.findViewById(R.id.companyLogo);

        companyLogo = (MyImageView) headerView.findViewById(R.id.companyLogo);

        companyLogo.setCo(context.getResources().getColor(R.color.gray_border));
        companyLogo.setBorderwidth(1);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // The bg_no_logo drawable is shown while loading and when url is empty, and the image is
        // scaled to the view's exact size.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        imageLoader.displayImage(url, companyLogo, options);
    }

    private void loadData(RequestData requestData, int requestType, boolean showLoading) {

        // Only the first load hides a visible network-error view. Refresh and load more leave it
        // as it is.
        if (requestType == 0) {

            if (networkErrorView.getVisibility() == View.VISIBLE) {
                networkErrorView.setVisibility(View.INVISIBLE);
            }
        }

        NetworkManager manager = NetworkManager.getInstance(context);
        // A new RequestCallback is made for each request, so its finished flag and request kind
        // belong to that call alone.
        manager.requestSimple(ApiUrls.BASE_URL + ApiUrls.CORP_REVIEW_LIST, JsonUtil.toJson(requestData), new RequestCallback(requestType, showLoading));

    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_BUTTON:
                    loadingIndicator.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_BUTTON:
                    loadingIndicator.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_STOP_REFRESH:
                    // 停止刷新
                    mPullToRefreshListView.onRefreshComplete();
                    break;

                case MSG_FOOTER_RESET:
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_ERROR_VIEW:
                    networkErrorView.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_SUCCESS:
                    int requestType = msg.arg1;
                    switch (requestType) {
                        // Kinds 0 and 1 replace the list with the fetched page and kind 2 appends
                        // to it. Any other kind drops the message without touching the list.
                        case 0:
                        case 1:
                            if (dianPingList != null) {
                                dianPingList.clear();
                            } else {
                                dianPingList = new ArrayList<DianPingBean>();
                            }
                            break;
                        case 2:
                            break;
                        default:
                            return;
                    }
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    if (newDianPingList != null) {
                        dianPingList.addAll(newDianPingList);
                    }
                    adapter.notifyDataSetChanged();

                    // Re-attaching the footer after every success keeps "load more" available
                    // until an empty page detaches it.
                    setFooterAttached(true);
                    break;

                case MSG_LOAD_EMPTY:
                    try {
                        // Page 1 means nothing has loaded since the last reset, so an empty first
                        // page hides the list and shows the empty view. Any later page instead
                        // shows a "no more data" toast and removes the footer.
                        if (requestData.page == 1) {
                            mPullToRefreshListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else if (newDianPingList == null || newDianPingList.size() == 0) {
                            Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            setFooterAttached(false);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }

                    break;
                case MSG_NONE:

                    break;
                case MSG_NETWORK_ERROR:
                    // The network error and no-network cases only show a toast. Closing the
                    // loading UI is left to the callback's other paths.
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                case MSG_NO_NETWORK:
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;
                default:
                    break;
            }
        }
    }

}
