/*
 * Shows the appraisals that others gave to the user whose id arrives in the "uid" intent extra, 30
 * per page. Every load goes through loadAppraises. Replies and failures come back on the main
 * thread through three EventBus handlers, each of which ignores events not posted by this class.
 * pageIndex holds the next page to request: the reply handler clears the list when it is 1 and
 * then increments it, so pull-up and the footer simply request pageIndex. The footer stays
 * attached only while the server says the last page has not been reached, and an empty view placed
 * in the list's parent shows hints and network errors.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AppraiseAdapter;
import com.cytavo.official.bean.MyReceivedResponseBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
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

/**
 * 别人给自己 的评价列表
 */
public class OthersAppraiseActivity extends BaseCustomTitleActivity {
    private ArrayList<SimpleAppraiseBean> appraiseList = new ArrayList<SimpleAppraiseBean>(); // 人脉评价列表
    private ListView listView;
    private AppraiseAdapter adapter;
    private PullToRefreshListView pullListView;

    public static final int PAGE_SIZE = 30;
    private int pageIndex = 1;
    private View footerView;
    private View loadMoreButton;
    private View loadProgressBar;
    private TextView loadMoreText;
    private View emptyLayout;

    private TextView emptyTipText;

    private int userId;

    /**
     * A userId of 0, the default when the extra is missing, sends nothing and shows no dialog.
     */
    private void loadAppraises(int pagenum) {
        if (userId == 0) {
            return;
        }
        showLoadingDialog();
        RequestData submitData = new RequestData();
        submitData.page = pagenum;
        submitData.pageSize = PAGE_SIZE;
        submitData.ownerId = userId;
        RequestOptions options = new RequestOptions();
        mHttpExecutor.post2(ApiUrls.RECEIVED_APPRAISES, submitData,
                MyReceivedResponseBean.class, this, options);
    }

    /**
     * The footer click shows the spinner and requests pageIndex, which the last reply has already
     * set to the next page.
     */
    private void setupFooter() {
        footerView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        loadMoreButton = footerView.findViewById(R.id.footer);
        loadProgressBar = footerView.findViewById(R.id.search_progressBar);
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreText.setVisibility(View.GONE);
                loadProgressBar.setVisibility(View.VISIBLE);
                loadAppraises(pageIndex);
            }
        });
    }

    /**
     * The empty view is added to the list's parent so ListView.setEmptyView can show it in place
     * of the list. setupFooter must run before setLoadMoreEnabled, which needs footerView, and the
     * footer is added before setAdapter, as ListView on older Android releases requires.
     */
    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new RefreshListener());

        // 空布局部分
        View errorLayout = LayoutInflater.from(mContext).inflate(
                R.layout.search_empty, null);
        emptyLayout = errorLayout.findViewById(R.id.no_data_layout);
        emptyTipText = (TextView) errorLayout.findViewById(R.id.error_tip_tv);
        ((ViewGroup) listView.getParent()).addView(errorLayout);
        listView.setEmptyView(errorLayout);

        adapter = new AppraiseAdapter(mContext, appraiseList, false);
        setupFooter();

        setLoadMoreEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applies_online_student, "人脉评价");

        if (getIntent() != null) {
            userId = getIntent().getIntExtra("uid", 0);
        }
        initViews();

        // pageIndex is 1 here, so the reply clears the list and moves pageIndex to 2.
        loadAppraises(pageIndex);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyReceivedResponseBean responseBean) {
        if (responseBean != null
                && responseBean.requestParams.posterClass == OthersAppraiseActivity.class) {
            closeLoadingDialog();

            if (responseBean.data != null
                    && responseBean.data.appraiseData != null) {

                // Page 1 replaces the list. For example, after a pull-down pageIndex is 1, so the
                // reply clears appraiseList, adds its items and sets pageIndex to 2.
                if (pageIndex == 1) {
                    appraiseList.clear();
                }
                pageIndex++;
                // The server's isLastPage flag decides whether the footer stays attached.
                setLoadMoreEnabled(!responseBean.data.isLastPage);
                loadProgressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // An empty page shows the empty layout with the discussion hint.
                if (responseBean.data.appraiseData.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipText.setText(mContext.getResources().getString(
                            R.string.company_discussion_hint));
                }
                appraiseList.addAll(responseBean.data.appraiseData);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Enabling removes any attached footer and adds it again, so only one copy sits at the end;
     * disabling just removes it.
     */
    private void setLoadMoreEnabled(boolean b) {
        if (b) {
            try {
            	if(listView.getFooterViewsCount() > 0) {
                	listView.removeFooterView(footerView);
            	}
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Failure path for requests posted by this class: the pull gesture ends in the FAIL state, the
     * dialog closes and the empty view's tip shows a network-failure message.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder errorBean) {
        if (errorBean.params.posterClass != OthersAppraiseActivity.class)
            return;
        if (pullListView != null) {
            pullListView
                    .onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        closeLoadingDialog();
        pullListView.setVisibility(View.VISIBLE);
        emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }
    
	/**
	 * Status 1 ends the pull with SUCCESS. Status 2 ends it with FAIL and closes the dialog, and
	 * it shows the network error tip only for the APPRAISE_HOST + APPRAISE_PATH request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig config = event.requestParams;
		if (config != null && config.posterClass == OthersAppraiseActivity.class) {
			switch (event.status) {
			case 1:
				if (pullListView != null) {
					pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				break;
			case 2:
				if (pullListView != null) {
					pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
				}
				closeLoadingDialog();
				if (event.requestParams.url.equals(ApiUrls.APPRAISE_HOST + ApiUrls.APPRAISE_PATH)) {
					pullListView.setVisibility(View.VISIBLE);
					emptyTipText.setText(mContext.getResources().getString(
							R.string.network_error2));
				}
				break;
			}
		}
	}

    /**
     * Request body for loadAppraises: the page number, the page size and the user whose received
     * appraisals are listed, on top of the fields of CommonParams.
     */
    class RequestData extends CommonParams {
        /** 页索引，第几页 */
        int page;

        int pageSize;
        int ownerId;

    }

    /**
     * Pull-up asks for pageIndex, which already points at the next page; pull-down resets it to 1
     * so the reply replaces the list.
     */
    class RefreshListener implements
            PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadAppraises(pageIndex);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageIndex = 1;
            loadAppraises(pageIndex);
        }
    }

}
