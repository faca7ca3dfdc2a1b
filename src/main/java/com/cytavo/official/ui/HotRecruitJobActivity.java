/*
 * Shows a paged list of hot recruit jobs in a pull-to-refresh list, with a banner header and a
 * tap-to-load-more footer. loadJobs posts requestBean to the job list endpoint. Its callback
 * stores lastPage, isSubscribe and newJobList in fields and then sends a message to
 * JobResultHandler, which merges the page into jobList, rebuilds jobIds, updates banner and
 * footer, and refreshes the adapter. Paging advances through a footer tap or a LoadNextEvent from
 * the event bus, and answers to that event go back as LoadNextSuccessEvent or LoadNextEmptyEvent.
 * onCreate runs initView before setListeners and initRequestBean before loadJobs, because each
 * step uses fields the one before it sets.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.HotRecruitJobAdapter;
import com.cytavo.official.bean.HotRecruitJobRequestBean;
import com.cytavo.official.bean.HotRecruitJobResponseBean;
import com.cytavo.official.bean.HotRecruitJobResponseBean.HotRecruitJob;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotRecruitJobActivity extends BaseCustomTitleActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Turns a load result into UI changes. It is created at field initialisation with the
     * no-argument Handler constructor, so it is bound to the looper of the thread that builds the
     * activity. It reads newJobList, lastPage, isSubscribe and loadingNextPage, which the network
     * callback writes just before it sends the message.
     */
    class JobResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    int mode = msg.arg1;
                    // Init, refresh and reload replace the list, while load more appends to it.
                    // For example, a first page of 24 jobs followed by a load-more page of 24
                    // leaves 48 in jobList.
                    if (newJobList != null && newJobList.size() > 0) {
                        if (mode == MODE_RELOAD || mode == MODE_REFRESH || mode == MODE_INIT) {
                            jobList.clear();
                        }
                        jobList.addAll(newJobList);
                        // On an event-driven next page, jobIds holds only the new page's ids,
                        // because they are sent in LoadNextSuccessEvent. Otherwise it holds the
                        // ids of the whole list, which onItemClick passes to the detail screen.
                        if (loadingNextPage) {
                            jobIds = new String[newJobList.size()];
                            int newSub = newJobList.size();
                            for (int j = 0; j < newSub; j++) {
                                jobIds[j] = newJobList.get(j).jid;
                            }
                        } else {
                            jobIds = new String[jobList.size()];
                            int newSub = jobList.size();
                            for (int j = 0; j < newSub; j++) {
                                jobIds[j] = jobList.get(j).jid;
                            }
                        }
                    }
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // banner
                    if (isSubscribe == 0) {// 没有订阅

                        bannerView.setImageResource(R.drawable.hotjob_banner_nofilter_condition);

                    } else if (isSubscribe == 1) {// 订阅了

                        bannerView.setImageResource(R.drawable.hotjob_banner);
                    }

                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    // lastPage comes from getIsLastPage, where 1 means the last page. The footer
                    // stays visible only while more pages can follow.
                    if (newJobList != null && lastPage != 1) {
                        setFooterVisible(true);
                    } else {
                        setFooterVisible(false);
                    }
                    adapter.setJobs(jobList);
                    adapter.notifyDataSetChanged();
                    // Clears the flag and posts the new ids tagged with this class name, so that
                    // only the subscriber waiting on this list picks them up.
                    if (loadingNextPage) {
                        loadingNextPage = false;
                        LoadNextSuccessEvent nextSuccessEvent = new LoadNextSuccessEvent();
                        nextSuccessEvent.jids = jobIds;
                        nextSuccessEvent.classname = "HotRecruitJobActivity";
                        EventBus.getDefault().post(nextSuccessEvent);
                    }
                    break;
                case MSG_EMPTY:
                    emptyTextView.setText(R.string.search_empty);
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                // The footer check makes the toast appear only once, because the footer is hidden
                // afterwards. The empty event is posted in every case so that an event-driven
                // request still gets an answer.
                case MSG_NO_MORE:
                    if (footerLayout.getVisibility() == View.VISIBLE) {
                        footerLayout.setVisibility(View.GONE);
                        ToastFactory.showToast(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                    }
                    LoadNextEmptyEvent nextEmptyEvent = new LoadNextEmptyEvent();
                    EventBus.getDefault().post(nextEmptyEvent);
                    break;
            }

        }
    }

    /**
     * Message codes for JobResultHandler.what.
     */
    private static final int MSG_SUCCESS = 1;

    private static final int MSG_EMPTY = 2;
    /**
     * 后面已经没有更多数据
     */
    private static final int MSG_NO_MORE = 3;
    /**
     * Load modes carried in arg1 of the success message. MODE_RELOAD's value 3 is also compared as
     * a literal in loadJobs.
     */
    private static final int MODE_INIT = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    private static final int MODE_RELOAD = 3;
    /**
     * The adapter is constructed with this same list and is later given it again through setJobs,
     * so every change to it shows after notifyDataSetChanged.
     */
    private List<HotRecruitJob> jobList = new ArrayList<HotRecruitJob>();
    /**
     * Holds the most recently received page. loadJobs's callback replaces it on each response, and
     * the handler reads it when the message arrives.
     */
    private List<HotRecruitJob> newJobList = null;
    private HotRecruitJobRequestBean requestBean;
    private View footerLayout;
    private View footerProgressBar;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private TextView footerMoreText;

    private HotRecruitJobAdapter adapter;
    private JobResultHandler handler = new JobResultHandler();
    private View footerView;
    private ListView listView;

    /**
     * 热招职位: 1:参与了订阅条件, 0:没有订阅条件
     */
    private int isSubscribe = 1;
    private ImageView bannerView;
    /**
     * 订阅条件
     */
    public static final int REQUEST_SUBSCRIBE_CONDITION = 1000;
    private static final String CLASS_NAME = "HotRecruitJobActivity";
    /**
     * Set by onEventMainThread before a next-page load and cleared when that page succeeds.
     */
    private boolean loadingNextPage;
    private String[] jobIds;
    /**
     * 0 means more pages may follow and 1 means the last page has been loaded, as returned by
     * getIsLastPage.
     */
    private int lastPage=0;
    private void initView() {
        searchBt.setVisibility(View.GONE);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Until the first response arrives, the banner shows the subscribed image, matching
        // isSubscribe's initial value of 1.
        View header = LayoutInflater.from(mContext).inflate(R.layout.hot_recruit_job_header1, null);
        bannerView = (ImageView) header.findViewById(R.id.img_banner);
        bannerView.setImageResource(R.drawable.hotjob_banner);
        bannerView.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
        emptyTextView = (TextView) findViewById(R.id.tv_emptytext);

        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));


        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.hot_recruit_job_listview);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Header and footer are added before setAdapter, the order that older ListView versions
        // require.
        listView.setDivider(null);
        //添加头部listview
        listView. addHeaderView(header);
        //添加尾部listview
        listView.addFooterView(footerView);
        adapter = new HotRecruitJobAdapter(HotRecruitJobActivity.this, jobList);
        listView.setAdapter(adapter);
        // The list stays hidden until a success message makes it visible.
        listView.setVisibility(View.GONE);

        // The footer is hidden until a page reports that it is not the last one.
        footerLayout.setVisibility(View.GONE);

    }
    /**
     * Set to 1 on an item click and replaced by the "from" extra of a returned result. onResume
     * reloads only when it is 0.
     */
    private int fromSource = -1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            fromSource = data.getIntExtra("from", -1);
        }
        // Request code 1 is the detail screen started in onItemClick, and -1 is
        // Activity.RESULT_OK. jobIds is rebuilt from the whole list because event-driven paging
        // may have left it holding one page.
        if (1 == requestCode && -1 == resultCode) {
            jobIds = new String[jobList.size()];
            int newSub = jobList.size();
            for (int j = 0; j < newSub; j++) {
                jobIds[j] = jobList.get(j).jid;
            }
            if (data != null) {
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // Runs after the pending layout pass. Pull-to-refresh stays disabled until the
                // next scroll state change, when the listener in setListeners restores
                // PULL_FROM_START. With one header and clickIndex 5, the list selects row 6.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listView.requestFocusFromTouch();
                        listView.setSelection(clickIndex + listView.getHeaderViewsCount());

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer: {
                // While the progress bar shows, a page request is in flight, so further taps are
                // ignored to avoid duplicate requests.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                if (jobList != null && jobList.size() > 0) {
                    // 加载下一页
                    requestBean.page += 1;
                    loadJobs(false, MODE_LOAD_MORE);
                }
                break;
            }
            case R.id.img_banner:
                // The banner opens the subscription screen only when the server reported that
                // there is no subscription.
                if (isSubscribe == 0) {
                    openSubscribeCondition();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_recruit_job, "\u70ed\u62db\u804c\u4f4d");

        initView();
        setListeners();
        initRequestBean();
        loadJobs(true, MODE_INIT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles next-page requests posted by other screens. It acts only on events whose classname
     * matches CLASS_NAME. When the last page has already arrived, it answers at once with an empty
     * event instead of making a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEvent result) {
        if (result != null) {
            if (result.classname.equals(CLASS_NAME)) {

                if (lastPage==0) {
                    // 加载下一页
                    loadingNextPage=true;
                    requestBean.page += 1;
                    loadJobs(false, MODE_LOAD_MORE);
                } else {
                    LoadNextEmptyEvent nextEmptyEvent = new LoadNextEmptyEvent();
                    EventBus.getDefault().post(nextEmptyEvent);
                }
            }
        }
    }

    /**
     * Positions count the header row, so 1 is subtracted. For example, position 3 with one header
     * sends clickIndex 2. The header is added with null data, so tapping it yields null and
     * nothing opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fromSource = 1;
        HotRecruitJob data = (HotRecruitJob) parent.getAdapter().getItem(position);
        if (data != null) {
            Intent itemIntent = new Intent(mContext, JobInfoActivity.class);
            itemIntent.putExtra("jids", jobIds);
            int realPos = position - 1;
            itemIntent.putExtra("clickIndex", (realPos >= 0 ? realPos : position));
            itemIntent.putExtra("classname", CLASS_NAME);
            startActivityForResult(itemIntent, 1);
        }
    }

    /**
     * Restarts from page 1 with the loading dialog only when a returning screen set "from" to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(fromSource==0){
            requestBean.page = 1;
            requestBean.pageSize = 24;
            loadJobs(true, MODE_RELOAD);
        }

    }

    /**
     * Inflates the layout into the base class's contentContainer and sets the title. The shared
     * empty view is inflated only on the first call.
     */
    @Override
    public void setContentView(int layoutResID, String title) {
        rootView = getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(rootView);
        titleTextView.setText(title);
        if (emptyViewViewLayoutView == null) {
            emptyViewViewLayoutView = LayoutInflater.from(this).inflate(
                    R.layout.empty_view, null);
            emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
        }
    }

    /**
     * Exceptions are caught, logged and saved through CrashHandler instead of being thrown.
     */
    private void setFooterVisible(boolean visable) {
        try {
            if (visable) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /**
     * Needs the views created by initView, so it must run after it.
     */
    private void setListeners() {
        footerLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change restores pull-down refresh, undoing the DISABLED mode
                // set in onActivityResult.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets paging to page 1 with 24 jobs and reloads without the loading
                // dialog, because the pull indicator already shows progress.
                requestBean.page = 1;
                requestBean.pageSize = 24;
                loadJobs(false, MODE_REFRESH);
            }
        });
    }

    /**
     * Creates the bean only if it is missing and always resets paging to page 1 with 24 jobs.
     */
    private void initRequestBean() {
        if (requestBean == null) {
            requestBean = new HotRecruitJobRequestBean();
        }
        requestBean.page = 1;
        requestBean.pageSize = 24;
    }

    /**
     * Starts the subscription screen under REQUEST_SUBSCRIBE_CONDITION. onActivityResult reads
     * only the "from" extra for this request code.
     */
    private void openSubscribeCondition() {

        Intent intent = new Intent(mContext, NewSubscribeConditionActivity.class);
        intent.putExtra("custom_subscribed_change_from_hotrecruit", true);
        intent.putExtra("filter_type", 0);

        startActivityForResult(intent, REQUEST_SUBSCRIBE_CONDITION);

    }

    /**
     * Returns null when parsing throws, after saving the exception through CrashHandler.
     */
    public static HotRecruitJobResponseBean parseBean(String response) {
        Type type = new TypeToken<HotRecruitJobResponseBean>() {
        }.getType();
        HotRecruitJobResponseBean resultBean = null;
        try {
            resultBean = (HotRecruitJobResponseBean) JsonUtil.getGson().fromJson(response, type);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return resultBean;
    }

    /**
     * Falls back to 1, treated as subscribed, when the response or its data is missing.
     */
    public static int getIsSubscribe(HotRecruitJobResponseBean bean) {
        if (bean != null && bean.data != null) {
            return bean.data.isSubscribe;
        }
        return 1;
    }

    /**
     * Only init and reload show the loading dialog. Every callback ends the pull-to-refresh state
     * and closes the dialog before it handles the result.
     */
    private void loadJobs(boolean showLoading, final int mode) {
        if (showLoading) {
            showLoadingDialog();
        }


        RequestManager.getInstance().post(ApiUrls.HOT_RECRUIT_JOB_LIST, requestBean, HotRecruitJobResponseBean.class, null,
                HotRecruitJobActivity.this, new ResponseHandler<HotRecruitJobResponseBean>() {

                    @Override
                    public void onSuccess(HotRecruitJobResponseBean response) {
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        if (response != null) {
                            // Missing data shows the empty page. A non-zero code returns without
                            // any UI change, so the list keeps its previous contents.
                            if (null == response.data) {
                                handler.sendEmptyMessage(MSG_EMPTY);
                                return;
                            }
                            if (0 != response.code) {
                                return;
                            }
                            // These fields are stored before the message is sent, because the
                            // handler reads them when it runs.
                            lastPage = getIsLastPage(response);
                            isSubscribe = getIsSubscribe(response);
                            newJobList = getJobList(response);
                            // When the response carries no job list, no message is sent at all.
                            if (newJobList != null) {
                                // An empty page with an empty list shows the empty page.
                                if ((newJobList.size() <= 0 && jobList.size() <= 0)) {
                                    handler.sendEmptyMessage(MSG_EMPTY);
                                    return;
                                }
                                // With jobs already listed, an empty reload (mode 3) shows the
                                // empty page. An empty refresh or load-more reports that no more
                                // data exists instead.
                                if (newJobList.size() == 0 && jobList.size() != 0) {// 没有新数据：重新加载时显示空页面，否则提示没有更多数据
                                    if (mode == 3) {
                                        handler.sendEmptyMessage(MSG_EMPTY);
                                    } else {
                                        handler.sendEmptyMessage(MSG_NO_MORE);
                                    }
                                    return;
                                }

                                Message msg = handler.obtainMessage();
                                msg.what = MSG_SUCCESS;
                                msg.arg1 = mode;
                                handler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();

                        // On failure, only the empty layout's text and visibility change. The list
                        // keeps its current state, and requestBean.page stays advanced if this was
                        // a load-more request.
                        emptyTextView.setText(R.string.network_error2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNoNet() {
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        emptyTextView.setText(R.string.network_error2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * 是最后一页数据
     *
     * @param bean
     * @return 0 否 1 是
     */
    public static int getIsLastPage(HotRecruitJobResponseBean bean) {
        // Falls back to 0, treated as not the last page, when the response or its data is missing.
        if (bean != null && bean.data != null) {
            return bean.data.isLastPage;
        }
        return 0;
    }

    /**
     * Returns null when the response or its data is missing. An access that throws is logged
     * through CrashHandler and also returns null.
     */
    public static List<HotRecruitJob> getJobList(HotRecruitJobResponseBean bean) {
        List<HotRecruitJob> data = null;
        if (bean != null) {
            try {
                if (bean.data != null) {
                    data = bean.data.jobList;
                }

            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
        }
        return data;
    }
}
