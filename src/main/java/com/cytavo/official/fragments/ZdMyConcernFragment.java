/*
 * Shows the followed questions returned by the concern-questions endpoint as a pull-to-refresh
 * list, loaded page by page, and opens a question's detail screen when a row is tapped. loadPage
 * posts the page number and page size. Results return through EventBus handlers that accept only
 * events whose posterClass is this class. The page counter and concernList are shared by the pull
 * listener, the footer click and the response handler: a response for page 1 replaces the list,
 * later ones append, and every accepted response advances page. Error events end the refresh as
 * failed and show a network-error message in the empty view.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.QuestionAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * loadData overrides a BaseFragment2 hook and sends the first page request; row taps are handled
 * by onItemClick.
 */
public class ZdMyConcernFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {


    private TextView titleText;

    private RelativeLayout titleLayout;

    private PullToRefreshListView pullListView;

    private ListView listView;

    /**
     * Load-more row inflated once, then attached to or detached from listView by updateFooter
     * according to the isLastPage flag.
     */
    private View footerView;

    private ImageView emptyImage;

    private TextView hintText;

    /**
     * 分页加载
     */
    private View footerProgress;

    private TextView footerMoreText;

    /**
     * Clickable area of the footer; a click switches the footer to its loading look and requests
     * the page the counter points at.
     */
    private View footerButton;

    private AppPreferences loadingDialog;

    private QuestionAdapter adapter;

    private View emptyLayout;

    private TextView emptyTipText;

    private TextView emptyButton;

    /**
     * Passed to the adapter in initViews, then cleared and appended in place by the response
     * handler before notifyDataSetChanged.
     */
    private ArrayList<ZdMyConcernResponseBean.Content> concernList = new ArrayList<>();


    /**
     * 作为网络请求的页面参数，请求第几页
     * 从1开始
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_my_listener);
        // Must run after initViews, because initEmptyState uses the emptyButton and adapter that
        // initViews creates.
        initViews();
        initEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void loadPage(int pageIndex) {
        showLoading();
        RequestData data = new RequestData();
        data.page = pageIndex;
        // Only the page number and page size are sent besides the common parameters; the request
        // carries no user id.
        data.pageSize = 30;
        RequestOptions options = new RequestOptions();
        httpManager.post2(ApiUrls.ZD_MY_CONCERN_QUESTIONS,
                data, ZdMyConcernResponseBean.class, this, options);
    }

    private void initFooterView() {
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer,
                null);

        footerButton = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView
                .findViewById(R.id.search_more);
        footerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置footer为读取状态
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                // Uses page as the last response left it, which already points at the next
                // unloaded page.
                loadPage(page);
            }
        });
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);

        pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new ConcernPullListener());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zd_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        emptyTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        emptyImage = (ImageView) view.findViewById(R.id.error_img);
        emptyButton = (TextView) view.findViewById(R.id.zd_empty_btn);
        // The empty view's button gets its label here and its click action in initEmptyState.
        emptyButton.setText("看看热门问题");
        listView.setEmptyView(view);

        listView.setEmptyView(view);
        // Built over concernList, which the response handler later changes in place.
        adapter = new QuestionAdapter(getActivity(), concernList);

        initFooterView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initEmptyState() {
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ZhiDaMainActivity with mSecondIndex set to 1; how that value is used is
                // decided by that activity.
                Intent intent = new Intent(getActivity(), ZhiDaMainActivity.class);
                intent.putExtra("mSecondIndex", 1);
                startActivity(intent);
            }
        });
        // Relies on adapter, which initViews has already created.
        adapter.setHint("还没有人拯救TA");
    }

    @Override
    protected void loadData() {
        loadPage(page);
    }

    /**
     * Pull-down restarts from page 1 so the next response clears old rows; pull-up fetches
     * whatever page the counter currently holds.
     */
    class ConcernPullListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reset before the request so that the response handler sees page == 1 and clears
            // concernList before appending.
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadPage(page);
        }
    }

    /**
     * Page index and page size that loadPage fills in on top of CommonParams for each request.
     */
    class RequestData extends CommonParams {
        int page;

        int pageSize;

    }

    /**
     * Other screens' requests use the same event type, so this handler drops any response whose
     * posterClass is not this class or whose URL is not the concern-questions endpoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZdMyConcernResponseBean response) {
        if (response != null) {
            RequestConfig requestParams = response.requestParams;
            if (requestParams != null) {
                if (ZdMyConcernFragment.class != requestParams.posterClass)
                    return;
                String url = response.requestParams.url;

                // 关注问题
                if (ApiUrls.ZD_MY_CONCERN_QUESTIONS.equals(url)) {
                    dismissLoading();

                    // 第一页时清除旧数据
                    if (page == 1) {
                        concernList.clear();
                    }

                    if (response.data != null) {
                        if (response.data.content != null) {

                            ArrayList<ZdMyConcernResponseBean.Content> concerns =
                                    (ArrayList<ZdMyConcernResponseBean.Content>) response.data.content;

                            //获取数据成功
                            concernList.addAll(concerns);

                        }
                    }
                    // Advances after every accepted response, even an empty one: once page 1
                    // loads, page is 2 and the next load appends page 2, leaving 3. The isLastPage
                    // flag then decides the footer, where 0 keeps it and anything else removes it;
                    // with no data the footer is left unchanged.
                    page += 1;
                    //初始化footer
                    if (response.data != null)
                        updateFooter(response.data.isLastPage);

                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Tests the accumulated list, so an empty later page still shows earlier rows;
                    // the empty text and image are set only when nothing has loaded at all.
                    if (concernList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTipText.setText("你还没有关注任何问题哦");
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
        ZdMyConcernResponseBean.Content concernBean = null;
        // Header rows shift list positions, so they are subtracted first: with one header,
        // position 1 maps to index 0. Positions that fall outside concernList, such as a header or
        // the footer row, leave concernBean null and nothing is opened.
        int index = position - listView.getHeaderViewsCount();
        if (concernList != null && index >= 0 && index < concernList.size())
            concernBean = concernList.get(index);

        if (concernBean != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AnsweredDetailActivity.class);
            intent.putExtra("questionId", concernBean.questionId);
            startActivity(intent);
        }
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
     * Status 1 ends the pull animation as a success and status 2 as a failure; other values do
     * nothing. On failure, the empty view is rewritten only when the request URL equals BASE_URL
     * followed by ZD_MY_CONCERN_PATH.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        if (event.requestParams != null && event.requestParams.posterClass == ZdMyConcernFragment.class) {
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

                    if (event.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.ZD_MY_CONCERN_PATH)) {
                        pullListView.setVisibility(View.VISIBLE);
                        emptyTipText.setText(context.getResources().getString(R.string.network_error2));
                        emptyImage.setImageResource(R.drawable.expression02);
                        emptyButton.setVisibility(View.GONE);
                    }

                    break;
                default:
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
        if (holder.params.posterClass != ZdMyConcernFragment.class)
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
