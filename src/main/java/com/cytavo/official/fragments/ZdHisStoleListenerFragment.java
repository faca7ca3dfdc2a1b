/*
 * Shows the questions another user has listened to as a pull-to-refresh list, loaded page by page,
 * and opens a question's detail screen when a row is tapped. The target user id comes from the
 * host activity. loadPage posts a request, and the result comes back later through EventBus
 * handlers that accept only events whose posterClass is this class. The page counter and
 * listenerList are shared by the pull listener, the footer click and the response handler. A
 * response for page 1 replaces the list, later pages append, and every accepted response advances
 * page. Failure events end the refresh animation as failed and switch the empty view to a
 * network-error message.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.ZdHisQuestionAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZdHisListenerBean;
import com.cytavo.official.bean.ZdHisListenerResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own row-click listener. loadData overrides a BaseFragment2 hook and sends the first
 * page request.
 */
public class ZdHisStoleListenerFragment extends BaseFragment2 implements AdapterView.OnItemClickListener{

    private RelativeLayout titleLayout;

    private PullToRefreshListView pullListView;

    private ListView listView;

    /**
     * Load-more row inflated once in initFooterView, then attached to or detached from listView by
     * updateFooter according to whether more pages remain.
     */
    private View footerView;

    private ImageView emptyImage;

    /**
     * 分页加载
     */
    private View footerProgress;

    /**
     * Swapped with footerProgress: it is hidden when the footer is clicked and shown again once a
     * page response arrives.
     */
    private TextView footerMoreText;

    private View footerLayout;

    private AppPreferences loadingDialog;

    private ZdHisQuestionAdapter adapter;

    private List<ZDAnswerer> answererList = new ArrayList<ZDAnswerer>();

    /**
     * Belongs to the empty view inflated in initViews and is made visible only when a page
     * response leaves listenerList empty.
     */
    private View emptyLayout;

    private TextView emptyTipText;

    private TextView emptyButton;

    /**
     * Read once from the host activity in initViews and sent as uid with every page request.
     */
    private int userId;

    /**
     * Passed to the adapter in initViews, then cleared and appended in place by the response
     * handler before notifyDataSetChanged.
     */
    private ArrayList<ZdHisListenerBean> listenerList = new ArrayList<ZdHisListenerBean>();

    /**
     * 作为网络请求的页面参数，请求第几页
     * 从1开始
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views
        // inside it.
        setContentView(R.layout.zd_my_answer_detail_fragment);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initFooterView() {
        // With a null root the footer is inflated as a detached row, which updateFooter later
        // attaches to listView.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer,
                null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView
                .findViewById(R.id.search_more);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置footer为读取状态
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);

                // Requests the current page counter value, which the last response has already
                // advanced to the next unloaded page.
                loadPage(page);
            }
        });
    }

    private void initViews() {
        // This cast ties the fragment to ZdAnswerPersonDetailActivity as its host; any other host
        // throws ClassCastException here.
        userId = ((ZdAnswerPersonDetailActivity) getActivity()).getTargetUid();
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);

        pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        // The footer, adapter, empty view and click listener all go on this inner ListView, not on
        // the pull-to-refresh wrapper.
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new ListenerPullListener());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zd_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        emptyTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        emptyImage = (ImageView) view.findViewById(R.id.error_img);
        emptyButton = (TextView) view.findViewById(R.id.zd_empty_btn);
        ((ViewGroup) listView.getParent()).addView(view);
        // setEmptyView only toggles the view's visibility and does not attach it, which is why the
        // view was first added to the ListView's parent.
        listView.setEmptyView(view);

        adapter = new ZdHisQuestionAdapter(context, listenerList);

        // The footer is only inflated here; it joins the list after a response reports that more
        // pages exist.
        initFooterView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        loadPage(page);
    }


    /**
     * Pull-down restarts from page 1 so the next response clears old rows; pull-up fetches
     * whatever page the counter currently holds.
     */
    class ListenerPullListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reset before the request so that the response handler sees page == 1 and clears
            // listenerList before appending.
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadPage(page);
        }
    }

    /**
     * Page index, page size and target user id that loadPage fills in on top of CommonParams for
     * each request.
     */
    class RequestData extends CommonParams {
        int page;

        int pageSize;

        int uid;
    }

    /**
     * Other screens' requests use the same event type, so this handler drops any response whose
     * posterClass is not this class or whose URL is not the listened-questions endpoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZdHisListenerResponseBean response) {
        if (response != null) {
            RequestConfig requestParams = response.requestParams;
            if (requestParams != null) {
                if (ZdHisStoleListenerFragment.class != requestParams.posterClass)
                    return;
                String url = response.requestParams.url;

                if (ApiUrls.ZD_HIS_LISTENED_QUESTIONS.equals(url)) {
                    dismissLoading();

                    // 第一页时清除旧数据
                    if (page == 1){
                        listenerList.clear();
                    }

                    if (response.data != null) {

                        if (response.data.content != null) {

                            ArrayList<ZdHisListenerBean> listener = (ArrayList<ZdHisListenerBean>) response.data.content;

                            //获取数据成功
                            listenerList.addAll(listener);
                        }
                    }

                    // Advances after every accepted response, even an empty one. After page 1
                    // loads, page is 2, so the next pull-up or footer click fetches page 2; its
                    // rows are appended and page becomes 3.
                    page += 1;

                    // An isLastPage of 0 keeps the load-more footer and any other value removes
                    // it; when data is null the footer is left as it was.
                    if (response.data != null)
                        updateFooter(response.data.isLastPage);

                    // Restores the footer from the loading look that the footer click gave it.
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Tests the accumulated list, not just this page, so an empty later page still
                    // shows earlier rows.
                    if (listenerList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTipText.setText("TA还没有浏览过任何问题哦");
                        emptyImage.setImageResource(R.drawable.bg_weikong);
                        emptyButton.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index into listenerList; an empty list leaves
        // listenerBean null and nothing is opened.
        ZdHisListenerBean listenerBean = null;
        if (listenerList != null && listenerList.size() > 0)
            listenerBean = listenerList.get(position);

        if (listenerBean != null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), AnsweredDetailActivity.class);
            // The detail screen is told which question to show through the questionId extra.
            intent.putExtra("questionId", listenerBean.questionId);
            startActivity(intent);
        }
    }

    private void loadPage(int pageIndex) {
        showLoading();
        RequestData data = new RequestData();
        data.page = pageIndex;
        // Asks for 30 rows per page; page numbers start at 1.
        data.pageSize = 30;
        data.uid = userId;
        RequestOptions options = new RequestOptions();
        httpManager.post2(ApiUrls.ZD_HIS_LISTENED_QUESTIONS,
                data, ZdHisListenerResponseBean.class, this, options);
    }

    /**
     * Takes the response's isLastPage flag, where 0 means further pages exist.
     */
    private void updateFooter(int isLastPage) {
        if (isLastPage == 0) {
            try {
                // Removing first keeps the footer from being added twice when several non-last
                // pages arrive in a row; an exception from the removal is logged and the add still
                // runs.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Status 1 ends the pull animation as a success and status 2 as a failure; status 0 and any
     * other value do nothing. Only a failure for the listened-questions URL rewrites the empty
     * view with the network-error text and image.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        if (event.requestParams != null && event.requestParams.posterClass == ZdHisStoleListenerFragment.class) {
            switch (event.status) {
                case 0:

                    break;
                case 1:
                    // 刷新成功
                    if (pullListView != null)
                        pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);

                    break;
                case 2:
                    // 刷新失败
                    if (pullListView != null)
                        pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);

                    dismissLoading();

                    if (event.requestParams.url.equals(ApiUrls.ZD_HIS_LISTENED_QUESTIONS)) {
                        pullListView.setVisibility(View.VISIBLE);
                        emptyTipText.setText(context.getResources().getString(R.string.network_error2));
                        emptyImage.setImageResource(R.drawable.expression02);
                        emptyButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Handled as a failed request for this screen: it ends the refresh as failed, clears the
     * loading indicator and puts the network-failure message and image into the empty view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        if (holder.params.posterClass != ZdHisStoleListenerFragment.class)
            return;
        // 刷新失败
        if (pullListView != null)
            pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);

        dismissLoading();
        pullListView.setVisibility(View.VISIBLE);
        emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
        emptyImage.setImageResource(R.drawable.expression02);
        emptyButton.setVisibility(View.GONE);
    }

}
