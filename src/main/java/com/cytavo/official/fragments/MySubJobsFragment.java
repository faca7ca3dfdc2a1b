/*
 * Shows the user's jobs as a paged list fetched from ApiUrls.MY_SUB_JOBS, and hands a tapped job
 * back to the host activity as its result. onCreate builds the views, wires the listeners and
 * requests page 1. A pull-down refresh or a footer click then calls loadJobs, and each reply
 * arrives later on the main thread as an EventBus MySubJobResponseBean. The shared fields loadMode
 * and page link a request to its reply: loadMode decides whether the reply replaces or extends
 * jobs, and page only moves forward when a load-more reply is appended. Status and RequestHolder
 * events stop the refresh and loading indicators.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MySubJobAdapter;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.bean.MySubJobsRequestBean;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySubJobsFragment extends NewBaseFragment
{
    private PullToRefreshListView	  pullListView2;

    private ListView				     listView;

    private View					        footerView;

    private View					        footerLayout;

    private View					        progressBar;

    private TextView				      moreText;

    /**
     * Backing list shared with the adapter. It is only changed in place with clear and addAll,
     * never replaced, so the adapter always sees the current contents.
     */
    private List<MySubJobResponseBean.Job>	 jobs	 = new ArrayList<MySubJobResponseBean.Job>();

    private MySubJobAdapter				 adapter;

    private View						      emptyView;

    /**
     * Last page whose data has been shown. It starts at 1 and is reset to 1 by a pull-down
     * refresh.
     */
    private int							     page	 = 1;

    private static final int		  PAGE_SIZE = 30;

    /**
     * Set just before each loadJobs call and read when the reply arrives, to choose between
     * replacing the list (REFRESH_MODE) and appending to it (LOAD_MODE).
     */
    private int							     loadMode;

    public static final int			REFRESH_MODE = 0, LOAD_MODE = 1;

    private void setListeners()
    {
        pullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 上拉加载更多
                loadMode = LOAD_MODE;
                // Requests the next page without advancing page, which is only incremented when
                // the reply is appended. A failed request leaves page unchanged, so the next
                // attempt asks for the same page again. For example, with page at 1 this requests
                // 2, and page becomes 2 once that reply arrives.
                loadJobs(page + 1);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 下拉刷新
                page = 1;
                loadMode = REFRESH_MODE;
                loadJobs(page);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // List positions include header views, so the header count is subtracted to get
                // the index into jobs.
                MySubJobResponseBean.Job job = jobs.get(position - listView.getHeaderViewsCount());
                returnJob(job);
            }
        });

        footerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A visible progress bar means a load-more request is still pending, so further
                // clicks are ignored until a status or RequestHolder event hides it.
                if (progressBar.getVisibility() == View.VISIBLE)
                {
                    return;
                }
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // A further page is only requested once a first page of jobs is on screen.
                if (jobs != null && jobs.size() > 0)
                {
                    loadMode = LOAD_MODE;
                    loadJobs(page + 1);
                }
            }
        });
    }

    private void initAdapter()
    {
        if (adapter == null)
        {
            // Created once. Later data changes reach it through notifyDataSetChanged on the same
            // jobs list.
            adapter = new MySubJobAdapter(getActivity(), jobs);
            listView.setAdapter(adapter);
        }
    }

    private void initViews()
    {
        // This findViewById is the base-class lookup in the inflated root view, so setContentView
        // must already have run.
        pullListView2 = (PullToRefreshListView)findViewById(R.id.hr_jobs_pull_listview);
        listView = pullListView2.getRefreshableView();
        // Only the pull-from-start gesture is enabled, so further pages are requested from the
        // footer rather than by pulling up.
        pullListView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);// 此处找自定义layout的根View控件
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView)footerView.findViewById(R.id.search_more);
        // The footer stays hidden until the first reply that carries data makes it visible.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        emptyView = findViewById(R.id.emtytext);
        TextView tv = (TextView)emptyView.findViewById(R.id.empty_tv);
        tv.setText(getActivity().getString(R.string.my_pub_jobs_empty));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be inflated before initViews looks up views, and the
        // listeners need both the views and the adapter to exist. super.onCreate registers with
        // EventBus before the first request is sent.
        setContentView(R.layout.activity_hr_jobs);
        initViews();
        initAdapter();
        setListeners();
        showLoading();
        loadJobs(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySubJobResponseBean bean)
    {
        if (bean != null)
        {
            RequestConfig params = bean.requestParams;
            // Replies are matched on posterClass and url, so responses meant for other screens or
            // endpoints are ignored.
            if (params.posterClass == MySubJobsFragment.class
                && params.url.equals(ApiUrls.MY_SUB_JOBS))
            {
                MySubJobResponseBean.Data data = bean.data;
                if (data != null && data.jobs != null)
                {
                    if (loadMode != REFRESH_MODE)
                    {
                        if (loadMode == LOAD_MODE)
                        {
                            // page advances only here, after the next page's jobs have arrived.
                            page++;
                            jobs.addAll(data.jobs);
                        }
                    }
                    else
                    {
                        // A refresh replaces the whole list. An empty first page swaps the list
                        // for the empty view.
                        jobs.clear();
                        if (bean.data.jobs.isEmpty())
                        {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        else
                        {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            jobs.addAll(bean.data.jobs);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Any reply that carries data shows the footer. updateFooter then keeps it or
                    // detaches it, depending on isLastPage.
                    footerView.setVisibility(View.VISIBLE);
                    if(bean.data.isLastPage){
                    	// 最后一页
                    	updateFooter(false);
                    }else{
                    	// 不是最后一页
                    	updateFooter(true);
                    }
                }
                else
                {
                    // A reply with no data or no jobs shows the empty view, whatever the load
                    // mode.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateFooter(boolean isEnable)
    {
    	
    	// Removing before adding keeps exactly one copy of the footer at the end of the list. A
    	// failed removal is logged, and the footer is still added.
    	if(isEnable){
    		try
            {
                listView.removeFooterView(footerView);
            }
            catch (Exception e)
            {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
    	}
    	if(!isEnable){
    		listView.removeFooterView(footerView);
    	}
    }

    /**
     * 加载数据
     * 
     * @param page
     */
    private void loadJobs(int page)
    {
        MySubJobsRequestBean bean = new MySubJobsRequestBean();
        bean.page = page;
        bean.pageSize = PAGE_SIZE;
        RequestOptions options = new RequestOptions();
        // The response comes back asynchronously as an EventBus event, handled by
        // onEventMainThread(MySubJobResponseBean).
        httpManager.post2(ApiUrls.MY_SUB_JOBS, bean, MySubJobResponseBean.class, this, options);
    }

    private void returnJob(MySubJobResponseBean.Job job)
    {
        Intent intent = new Intent();
        // The chosen job is stored under job_key in the result intent. The activity is then
        // finished with RESULT_OK so the result is delivered to its starter.
        intent.putExtra("job_key", job);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event)
    {
        RequestConfig params = event.requestParams;
        if (params != null && params.posterClass == MySubJobsFragment.class)
        {
            // Statuses 1 and 2 get the same cleanup, which replaces the base-class handling for
            // this fragment. Other statuses are ignored.
            switch (event.status)
            {
                // 请求结束
                case 1:
                case 2:
                    if (pullListView2 != null)
                    {
                        pullListView2.onRefreshComplete();
                    }
                    dismissLoading();
                    // Returns the footer to its idle state, so the next footer click is accepted
                    // again.
                    progressBar.setVisibility(View.GONE);
                    moreText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder h)
    {
        // Same cleanup as for status events, applied to requests reported through a RequestHolder.
        if (h.params.posterClass == MySubJobsFragment.class)
        {
            if (pullListView2 != null)
            {
                pullListView2.onRefreshComplete();
            }
            dismissLoading();
            progressBar.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
        }
    }
}
