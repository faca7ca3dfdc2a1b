/*
 * Lists the online-application jobs of one company, whose id comes from the "corpid" intent extra
 * (0 when absent), in pages of 30. Pull-down, pull-up and the footer button all call loadJobs,
 * which posts the request. Replies come back on the main thread through EventBus handlers that
 * keep only events posted by this class. The loadMode field, set just before each request, tells
 * the reply handler whether to replace or extend jobList, and pageIndex moves forward only when an
 * appended page arrives. onCreate builds the views, then the adapter, then the listeners, because
 * the listeners use the views.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.HrJobsAdapter;
import com.cytavo.official.bean.HrJobsBean;
import com.cytavo.official.bean.OnlineApplyJobsRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineApplyJobsActivity extends BaseCustomTitleActivity {

    /**
     * Last page that has been merged into jobList; the next page requested by pull-up or the
     * footer is pageIndex + 1.
     */
    private int pageIndex = 1;
    
    private HrJobsAdapter adapter;
    /** 职位数据集 */
    private List<HrJobsBean> jobList = new ArrayList<HrJobsBean>();
    /** 上拉、下拉的包装 */
    private PullToRefreshListView pullListView;
    private ListView listView;
    private int corpId;
    private View footerView;
    public static final int LOAD_RESET = 0; // 重置列表
    public static final int LOAD_APPEND = 1; // 添加到列表
    /**
     * Page size sent to the server and also the test for more pages: a reply shorter than this is
     * taken as the last page.
     */
    private static final int PAGE_SIZE = 30;
    /** 数据是重置还是添加 */
    private int loadMode = LOAD_RESET;

    private View loadMoreButton;
    private View loadProgressBar;
    private TextView loadMoreText;

    
    /**
     * Wires the three ways to load: pull-down reloads from page 1, while pull-up and the footer
     * button append the next page.
     */
    private void addListenner() {
    	
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    		
    		@Override
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = LOAD_APPEND;
                // pageIndex itself is not advanced here; the reply handler increments it, so a
                // failed request leaves it unchanged and a retry asks for the same page.
                loadJobs(corpId,pageIndex + 1);
    		}

    		@Override
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    			pageIndex = 1;
                loadMode = LOAD_RESET;
                loadJobs(corpId,pageIndex);
    		}
		});
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                    	HrJobsBean bean = jobList.get(position);
                        if(bean != null) {
                            openJobDetail(bean.jid, bean.corpLogo);
                        }
                    }
                });

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible spinner means a request is already running, so repeated taps are
                // ignored.
                if (loadProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                loadMoreText.setVisibility(View.GONE);
                loadProgressBar.setVisibility(View.VISIBLE);

                // An empty list means no page has loaded yet, so no append request is sent.
                if (jobList != null && jobList.size() > 0) {
                    loadMode = LOAD_APPEND;
                    loadJobs(corpId,pageIndex + 1);
                }
            }
        });
	}

    /**
     * The adapter is created once over jobList itself, so later changes to jobList only need
     * notifyDataSetChanged.
     */
    private void setupAdapter() {
		if(adapter == null) {
			adapter = new HrJobsAdapter(this, jobList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * The footer starts hidden and becomes visible only after the first reply that carries a list;
	 * it is added here, before setupAdapter sets the adapter.
	 */
	private void initView() {
    	pullListView = (PullToRefreshListView)findViewById(R.id.hr_jobs_pull_listview);
    	listView = pullListView.getRefreshableView();
    	
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        loadMoreButton = footerView.findViewById(R.id.footer);
        loadProgressBar = footerView.findViewById(R.id.search_progressBar);
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_jobs,"网申职位");
        
        if(getIntent() != null) {
        	corpId = getIntent().getIntExtra("corpid", 0);
        }
        
        initView();
        setupAdapter();
        addListenner();
        // The dialog is closed by the HttpStatusEvent handler when this request reports status 1
        // or 2.
        showLoadingDialog();
        loadJobs(corpId,pageIndex);
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<HrJobsBean> responseBean) {
        // Any screen may post a list reply, so both the poster class and the URL must match before
        // the reply is used.
        if (responseBean != null
                && responseBean.requestParams.posterClass == OnlineApplyJobsActivity.class
                && responseBean.requestParams.url.equals(ApiUrls.JOB_HOST
                        + ApiUrls.ONLINE_APPLY_JOBS)) {
            // A null or empty list shows a toast; a null list also leaves jobList and the footer
            // untouched.
            if (responseBean.responseList == null || responseBean.responseList.size() == 0) {
				Toast.makeText(mContext, "没有网申职位", Toast.LENGTH_LONG).show();
			}
            if (responseBean.responseList != null) {
                switch (loadMode) {
                case LOAD_RESET:
                    jobList.clear();
                    jobList.addAll(responseBean.responseList);
                    adapter.notifyDataSetChanged();
                    break;
                case LOAD_APPEND:
                    // Example: with pageIndex 2, pull-up requested page 3, and when that page
                    // arrives pageIndex becomes 3.
                    pageIndex++;
                    jobList.addAll(responseBean.responseList);
                    adapter.notifyDataSetChanged();
                    break;
                }
                footerView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                // Example: a page of 12 jobs removes the footer, while a full page of 30 keeps it
                // so another page can be requested.
                if(responseBean.responseList.size() < PAGE_SIZE) {
                	setLoadMoreEnabled(false);
                } else {
                	setLoadMoreEnabled(true);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Enabling removes the footer first and then adds it, so it is attached once and sits at the
     * end; a removal failure is reported to CrashHandler rather than thrown.
     */
    private void setLoadMoreEnabled(boolean b) {
		if(b) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.report(e);
			}
			listView.addFooterView(footerView);
		}
    	
    	if(!b) {
    		listView.removeFooterView(footerView);
    	}
    }

	private void loadJobs(int corpId, int pagenum) {
		OnlineApplyJobsRequestBean submitData = new OnlineApplyJobsRequestBean();
		submitData.corpId = corpId;
        submitData.page = pagenum;
        submitData.pageSize = PAGE_SIZE;
        
		RequestOptions options = new RequestOptions();
		// The TypeToken gives the executor the generic list type it needs to parse the reply as
		// ArrayList<HrJobsBean>.
		options.type = new TypeToken<ArrayList<HrJobsBean>>(){}.getType(); 
		mHttpExecutor.post2(ApiUrls.JOB_HOST + ApiUrls.ONLINE_APPLY_JOBS, submitData, HrJobsBean.class, OnlineApplyJobsActivity.this, options);
	}

    private void openJobDetail(String jid, String logo) {
        Intent intent = new Intent(this, GoudaJobInfoUI.class);
        intent.putExtra("jid", jid);
        startActivity(intent);
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		// Status 1 and status 2 both end the loading state: the pull gesture completes, the dialog
		// closes and the footer switches from spinner back to text; any other status is ignored.
		RequestConfig config = event.requestParams;
		if (config != null && config.posterClass == OnlineApplyJobsActivity.class) {
			switch (event.status) {
			case 1:
			case 2:
				if (pullListView != null) {
					pullListView.onRefreshComplete();
				}
        		closeLoadingDialog();
        		loadProgressBar.setVisibility(View.GONE);
        		loadMoreText.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
    
}
