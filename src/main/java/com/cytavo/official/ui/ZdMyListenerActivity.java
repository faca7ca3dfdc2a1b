/*
 * Shows a paged list of the answerers the user follows, with pull-down to reload from page 1, and
 * pull-up or a footer tap to fetch the next page. loadPage posts a request of 30 items per page
 * through mHttpExecutor, and the results come back as EventBus events on the main thread. Those
 * events are filtered by posterClass and URL, because other screens receive the same event types.
 * The success handler appends to the answerers list shown by the adapter, advances pageIndex, sets
 * the footer from isLastPage, and shows the empty view when nothing was loaded; status and
 * RequestHolder events stop the refresh animation and show error text. pageIndex is the only
 * paging state.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.AnswererAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdMyListenerActivity extends BaseCustomTitleActivity {

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private AnswererAdapter answererAdapter;

    /**
     * Filled in place with clear and addAll and handed to AnswererAdapter once; the field is never
     * reassigned after construction.
     */
    private ArrayList<ZDAnswerer> answerers;

    /**
     * Page the next request asks for. Pull-down resets it to 1, and each accepted response
     * increments it; e.g. after the first load it is 2, so a pull-up asks for page 2.
     */
    private int pageIndex = 1;

    private View emptyLayout, footerView, footerRoot, footerProgressBar;
    private TextView emptyButton, errorTipText, footerMoreText, countTextView, titleTextView;
    private ImageView errorImage;
    private LinearLayout backLayout;

    private AppPreferences resultLoader;

    /**
     * Creating the list here, before onCreate, means initViews hands the adapter a non-null list.
     */
    public ZdMyListenerActivity() {
        answerers = new ArrayList<ZDAnswerer>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_my_listener);
        initViews();
        initListeners();
        loadPage(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The footer is inflated here but only attached by updateFooter; tapping it swaps the "more"
     * text for the progress bar and loads pageIndex, and the success handler swaps them back.
     */
    private void initFooter() {
        footerView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerRoot = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadPage(pageIndex);

            }
        });
    }

    /**
     * show receives data.isLastPage: 0 adds the footer, and any other value removes it.
     */
    private void updateFooter(int show) {
        if (show == 0) {
            // Make sure the footer is added only once
            try {
                // Removing an existing footer before adding keeps repeated loads from stacking
                // footers; any exception is written to the crash log, and the add still runs.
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

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.title_textView);
        titleTextView.setText("我关注的答主");
        countTextView = (TextView) findViewById(R.id.title_textView_count);
        backLayout = (LinearLayout) findViewById(R.id.btnBack);
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new RefreshListener());
        // The empty view is inflated without a parent, added to the ListView's parent and
        // registered as its empty view, so ListView shows it or the list depending on the
        // adapter's contents.
        View view = LayoutInflater.from(this).inflate(R.layout.zd_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        errorTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        errorImage = (ImageView) view.findViewById(R.id.error_img);
        emptyButton = (TextView) view.findViewById(R.id.zd_empty_btn);
        emptyButton.setText("查看职场大咖");
        ((ViewGroup) listView.getParent()).addView(view);
        listView.setEmptyView(view);
        answererAdapter = new AnswererAdapter(this, answerers);
        // Must run before the success handler calls updateFooter, which uses footerView and the
        // footer's child views.
        initFooter();
        listView.setAdapter(answererAdapter);
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up requests pageIndex, which already points past the last loaded page.
            loadPage(pageIndex);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 1 makes the success handler clear the old rows before appending.
            pageIndex = 1;
            loadPage(pageIndex);
        }

    }

    private void initListeners() {
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ZhiDaMainActivity with the extra "mSecondIndex" set to 2.
                Intent intent = new Intent(ZdMyListenerActivity.this, ZhiDaMainActivity.class);
                intent.putExtra("mSecondIndex", 2);
                startActivity(intent);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (answerers == null)
                    return;
                // position indexes answerers directly, so list rows and list entries have to line
                // up one to one.
                ZDAnswerer bean = answerers.get(position);
                Intent intent = new Intent(ZdMyListenerActivity.this, ZdAnswerPersonDetailActivity.class);
                intent.putExtra("zduid", bean.uid);
                startActivity(intent);
            }
        });
    }

    /**
     * Request body: the CommonParams fields plus page and pageSize.
     */
    class RequestData extends CommonParams {
        int page;
        int pageSize;
    }

    /**
     * Shows the loading dialog before posting; this activity is passed to post2, and the event
     * handlers accept only responses whose posterClass is this class.
     */
    private void loadPage(int page) {
        showLoadingDialog();
        RequestData requestData = new RequestData();
        requestData.page = page;
        requestData.pageSize = 30;
        RequestOptions requestOptions = new RequestOptions();
        mHttpExecutor.post2(ApiUrls.ZD_MY_FOLLOWED_ANSWERERS, requestData,
                ZDAnswerersResponseBean.class, this, requestOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZDAnswerersResponseBean zdAnswerersResponseBean) {
        // Events without request parameters, from another poster or for another URL are ignored
        // before anything else runs, including closing the dialog.
        if (zdAnswerersResponseBean == null
                || zdAnswerersResponseBean.requestParams == null)
            return;
        RequestConfig requestConfig = zdAnswerersResponseBean.requestParams;
        if (ZdMyListenerActivity.class != requestConfig.posterClass)
            return;
        if (!ApiUrls.ZD_MY_FOLLOWED_ANSWERERS.equals(requestConfig.url))
            return;
        closeLoadingDialog();
        if (zdAnswerersResponseBean.data == null)
            return;

        // The count in the title comes from displayCount, not from the number of rows loaded.
        countTextView.setVisibility(View.VISIBLE);
        countTextView.setText(zdAnswerersResponseBean.data.displayCount + "");

        // pageIndex is still the page just requested, because it is incremented only below, so 1
        // means a first load or a pull-down, and the old rows are cleared.
        if (pageIndex == 1) {
            answerers.clear();
        }
        ArrayList<ZDAnswerer> userDatas = null;
        if (zdAnswerersResponseBean.data != null) {
            userDatas = (ArrayList<ZDAnswerer>) zdAnswerersResponseBean.data.content;
            answerers.addAll(userDatas);
        }
        // Advanced only after an accepted response; failure paths leave it alone, so a retry asks
        // for the same page.
        pageIndex++;
        if (zdAnswerersResponseBean.data != null)
            updateFooter(zdAnswerersResponseBean.data.isLastPage);
        // Restores the footer's text state after a footer-triggered load.
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        // Hidden first, then shown again only if the merged list is still empty, with the
        // no-followed-answerers text and the browse button.
        emptyLayout.setVisibility(View.GONE);
        if (answerers.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            errorTipText.setText("您还没有关注过任何答主");
            errorImage.setImageResource(R.drawable.bg_weikong_cry);
            emptyButton.setVisibility(View.VISIBLE);
        }
        answererAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent statusEvent) {
        if (statusEvent.requestParams == null)
            return;
        if (statusEvent.requestParams.posterClass == ZdMyListenerActivity.class) {
            switch (statusEvent.status) {
                case 0: {
                    break;
                }
                case 1: {
                    if (refreshListView != null)
                        refreshListView
                                .onRefreshComplete(true,
                                        LoadingLayout.RefreshState.SUCCESS);
                    break;
                }
                case 2: {
                    if (refreshListView != null)
                        refreshListView
                                .onRefreshComplete(true,
                                        LoadingLayout.RefreshState.FAIL);
                    closeLoadingDialog();
                    if (statusEvent.requestParams.url.equals(ApiUrls.BASE_URL
                            + ApiUrls.ZD_ANSWERERS_PATH)) {
                        refreshListView.setVisibility(View.VISIBLE);
                        errorTipText.setText(mContext.getResources().getString(R.string.network_error2));
                        errorImage.setImageResource(R.drawable.expression02);
                        emptyButton.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    // ignore
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder requestHolder) {
        RequestConfig params = requestHolder.params;
        if (ZdMyListenerActivity.class != params.posterClass) {
            return;
        }
        if (refreshListView != null)
            refreshListView.onRefreshComplete(true,
                    LoadingLayout.RefreshState.FAIL);
        closeLoadingDialog();
        refreshListView.setVisibility(View.VISIBLE);
        errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
        errorImage.setImageResource(R.drawable.expression02);
        emptyButton.setVisibility(View.GONE);
    }

}
