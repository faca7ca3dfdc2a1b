/*
 * Lists urgent HR job postings with pull-to-refresh paging. A single reused request bean carries
 * the page number, and loadJobs posts it. A good reply replaces the rows (page 1) or appends them,
 * updates curPage, and uses isLastPage to decide whether pull-up stays allowed. Tapping a row
 * passes every loaded job id plus the tapped index to JobInfoActivity.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.HrEmergJobAdapter;
import com.cytavo.official.bean.HrEmergRecruitResponseBean;
import com.cytavo.official.bean.HrEmergRecruitResponseBean.HrEmergJob;
import com.cytavo.official.bean.HrEmergRecuitRequestBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * HR急招职位列表，点开进入职位详情
 */
public class HrEmergRecruitActivity extends BaseCustomTitleActivity {

    /**
     * Reused for every request. Only its page changes, so loadJobs sets the page just before
     * posting.
     */
    private final HrEmergRecuitRequestBean request = new HrEmergRecuitRequestBean();
    private final List<HrEmergJob> jobs = new ArrayList<HrEmergJob>();
    private HrEmergJobAdapter adapter;
    private PullToRefreshListView pullListView;
    private TextView emptyText;
    /**
     * Holds the last page loaded successfully, and pull-up asks for curPage + 1. It changes only
     * on a good reply, so a failed load is retried with the same number.
     */
    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list, "HR急招");
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText(R.string.data_null);
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        ListView listView = pullListView.getRefreshableView();
        adapter = new HrEmergJobAdapter(this, jobs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count in position, so they are subtracted to get a jobs index.
                // Out-of-range values, such as a tap on a footer, are ignored.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index < 0 || index >= jobs.size()) {
                    return;
                }
                // All loaded ids are sent together with clickIndex. For example, tapping the third
                // job row sends every id and index 2.
                String[] jids = new String[jobs.size()];
                for (int i = 0; i < jids.length; i++) {
                    jids[i] = jobs.get(i).jid;
                }
                Intent intent = new Intent(mContext, JobInfoActivity.class);
                intent.putExtra("jids", jids);
                intent.putExtra("clickIndex", index);
                startActivity(intent);
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadJobs(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadJobs(curPage + 1);
            }
        });
        // The dialog covers only the first load. Later pulls rely on the list's own refresh
        // indicator, and onFinish closes the dialog in either case.
        showLoadingDialog();
        loadJobs(1);
    }

    private void loadJobs(final int page) {
        request.page = page;
        RequestManager.getInstance().post(ApiUrls.HR_EMERG_RECRUIT_LIST, request, HrEmergRecruitResponseBean.class,
                null, this, new ResponseHandler<HrEmergRecruitResponseBean>() {
                    @Override
                    public void onSuccess(HrEmergRecruitResponseBean response) {
                        // A bad or missing reply leaves jobs, curPage and the pull mode unchanged.
                        if (response == null || response.code != 0 || response.data == null) {
                            return;
                        }
                        curPage = page;
                        if (page == 1) {
                            jobs.clear();
                        }
                        if (response.data.jobList != null) {
                            jobs.addAll(response.data.jobList);
                        }
                        // An isLastPage of 0 allows both pull directions. Any other value allows
                        // only pull-down, which stops further paging.
                        pullListView.setMode(response.data.isLastPage == 0
                                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // Runs when this handler finishes the request, clearing the dialog and
                        // ending the pull spinner.
                        super.onFinish();
                        closeLoadingDialog();
                        pullListView.onRefreshComplete();
                    }
                });
    }
}
