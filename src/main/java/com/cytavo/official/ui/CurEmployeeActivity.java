/*
 * Shows the current employees of the company named by the "corpId" extra, 30 per page, with
 * pull-to-refresh, pull-up and a tappable footer for more. requestEmployees sends the current
 * pageNumber. Replies and request status come back as EventBus events on the main thread, and each
 * handler ignores events whose poster class is not this activity. loadMode, set just before each
 * request, tells the reply handler whether to replace or append. The failure paths roll pageNumber
 * back so a failed page is asked for again.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.EmployeeAdapter;
import com.cytavo.official.bean.CurEmployeeRequestBean;
import com.cytavo.official.bean.CurEmployeeResponseBean;
import com.cytavo.official.bean.EmployeeBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurEmployeeActivity extends BaseCustomTitleActivity {
    // 企业id key
    public static final String CORP_ID_KEY = "corpId";

    // 刷新
    public static final int MODE_REFRESH = 0;

    // 加载更多
    public static final int MODE_LOAD_MORE = 1;

    private ListView listView;

    private PullToRefreshLayout refreshLayout;

    private View emptyView;
    
    private EmployeeAdapter employeeAdapter;
    
    private long corpId;
    
    /**
     * Backs the adapter directly, so it is only changed in place and never reassigned.
     */
    private List<EmployeeBean> employees = new ArrayList<EmployeeBean>();
    
    private int pageNumber = 1;
    
    private final int pageSize = 30;
    
    /**
     * 加载方式
     */
    private int loadMode=MODE_REFRESH;
    /**
     * 底部布局
     */
    private View footerView;
    /**
     * 加载更多布局
     */
    private View footerLayout;
    private View footerProgress;
    private TextView footerText;
    
    private void setListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances the page before sending; resetLoadMore takes it back if the request
                // fails.
                pageNumber++;
                loadMode = MODE_LOAD_MORE;
                requestEmployees();
            }
            
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always restarts at page 1 and replaces the whole list on reply.
                pageNumber = 1;
                loadMode = MODE_REFRESH;
                requestEmployees();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EmployeeBean employeeBean = employees.get(position);
				if (employeeBean != null) {
					// Opening one's own card sends no uid. For anyone else the uid must hold a
					// decimal integer, since Integer.parseInt throws NumberFormatException
					// otherwise.
					if (CytavoApp.getInstance().getUserToken()
							.equals(employeeBean.uid)) {
						Intent intent = new Intent(mContext,
								SelfCardActivity.class);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								SelfCardActivity.class);
						intent.putExtra("uid",
								Integer.parseInt(employeeBean.uid));
						mContext.startActivity(intent);
					}
				}
			}
        });
        
        /*
         * 点击加载更多
         */
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible spinner means a page is already being fetched, so repeated taps are
                // ignored.
                if (footerProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                // 开始加载下一页以前,需要显示正在加载的UI及隐藏'更多'的底部UI
                footerText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                // The next page is requested only once some employees are listed.
                if (employees != null && employees.size() > 0) {
                    pageNumber++;
                    loadMode = MODE_LOAD_MORE;
                    requestEmployees();
                }
            }
        });
    }
    
    /**
     * Builds a fresh request each time from corpId, pageNumber and the fixed page size of 30. The
     * activity passes itself with the request, and the event handlers below match replies by
     * comparing the poster class with this activity.
     */
    private void requestEmployees() {
        CurEmployeeRequestBean curEmployeeRequestBean = new CurEmployeeRequestBean();
        curEmployeeRequestBean.corpId = corpId;
        curEmployeeRequestBean.page = pageNumber;
        curEmployeeRequestBean.pageSize = pageSize;
        mHttpExecutor.post2(ApiUrls.CUR_EMPLOYEE_LIST, curEmployeeRequestBean, CurEmployeeResponseBean.class, this, null);
    }
    
    private void initViews() {
        listView = (PullableListView) findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.empty_view);
        ((TextView) findViewById(R.id.text)).setText(R.string.blacklist_empty_warn);
        footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.search_more);
        // The footer starts hidden and becomes visible only after the first reply arrives.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }
    
	private void initAdapter() {
		if (employeeAdapter == null) {
			employeeAdapter = new EmployeeAdapter(this, employees);
			listView.setAdapter(employeeAdapter);
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_new_layout, "现有雇员");
        corpId = getIntent().getLongExtra(CORP_ID_KEY, 0);
        initViews();
        initAdapter();
        setListeners();
        // The dialog is closed later by the HttpStatusEvent or RequestHolder handler.
        showLoadingDialog();
        requestEmployees();
    }
    
    @Override
    protected void onDestroy() {
        ViewRecycler.clearList(employees);
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurEmployeeResponseBean response) {
        if (response != null) {
            if (response.requestParams.posterClass == CurEmployeeActivity.class) {
                List<EmployeeBean> list = response.curEmployeeList;
                if (list != null) {
                    switch (loadMode) {
                        case MODE_LOAD_MORE:
                            employees.addAll(list);
                            break;
                        
                        case MODE_REFRESH:
                            employees.clear();
                            employees.addAll(response.curEmployeeList);
                            break;
                        
                    }
                    
                    employeeAdapter.notifyDataSetChanged();
                    
                    emptyView.setVisibility(employees.isEmpty() ? View.VISIBLE : View.GONE);
                    
                    /*
                     * 显示可用内容的视图
                     */
                    listView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    if (response.hasMore) {
                        /*
                         * 允许加载更多
                         */
                        setFooterVisible(true);
                    } else {
                        setFooterVisible(false);
                    }
                }
            }
        }
    }
    
    /**
     * Exceptions from the preliminary removal are logged and swallowed so the add still runs;
     * hiding removes the footer outright.
     */
    private void setFooterVisible(boolean visible){
        if (visible) {
            /*
             * 先删除底部视图,避免重复添加
             */
            try{
            	listView.removeFooterView(footerView);
            }catch(Exception e){
            	CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!visible) {
            listView.removeFooterView(footerView);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig config = event.requestParams;
        if (config != null) {
            if (config.posterClass == CurEmployeeActivity.class) {
                switch (event.status) {
                    case 1:
                    case 2:
                        closeLoadingDialog();
                        if (listView != null) {
                            refreshLayout.refreshFinish(0);
                        }
                        if (event.status == 2) {
                            resetLoadMore();
                        }
                        break;
                }
            }
        }
    }
    
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        if (listView != null) {
            refreshLayout.refreshFinish(1);
        }
        closeLoadingDialog();
        if (holder != null && holder.params != null && holder.params.posterClass == CurEmployeeActivity.class) {
            resetLoadMore();
        }
    }

    /** 加载失败:恢复'更多'并退回页码 */
    private void resetLoadMore() {
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        // For example, a failed load of page 3 returns pageNumber to 2, so the next pull-up asks
        // for page 3 again. A failed refresh leaves page 1 alone.
        if (loadMode == MODE_LOAD_MORE && pageNumber > 1) {
            pageNumber--;
        }
    }
}
