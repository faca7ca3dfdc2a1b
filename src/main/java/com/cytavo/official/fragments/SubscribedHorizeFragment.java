/*
 * Shows the jobs that match one saved job subscription as a paged, pull-to-refresh list inside a
 * view pager. onCreate reads a FilterInfoBean from the "requestBean" argument, builds the title
 * and summary texts from it, then wires views and click handlers. requestJobList posts the filter
 * as a paged request, and its handler fills jobList for the adapter, rebuilds the jids array
 * handed to JobInfoActivity, and swaps the footers and the empty or error panels. The detail
 * screen asks for more rows with a LoadNextEvent keyed by "ChanceSubListFragment" plus the filter
 * id, and this fragment answers with LoadNextSuccessEvent or LoadNextEmptyEvent.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.PageStack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPositionAdapter2;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.NewSubscribeConditionActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SubscribedHorizeFragment extends BaseViewPagerFragment {

    /**
     * Time of the last accepted list item click, in milliseconds; the item listener ignores taps
     * that come within two seconds of it.
     */
    private long lastClickTime;
    private ListView listView;
    private LinearLayout emptyView;
    private LinearLayout emptyChangeView;
    private TextView hintView, tipView;
    private LinearLayout networkErrorView;

    // 底部加载更多后显示的文案
    private View loadMoreFooter;
    private TextView moreText;
    private View progressBar;

    /**
     * Panel codes read by showEmptyState: 3 shows emptyView and 4 shows emptyChangeView, while the
     * literal 2 used by the failure callbacks shows the network error panel.
     */
    private int emptyState = 3;
    private int emptyChangeState = 4;

    private TextView subscribeButton, searchButton;
    private View footerContent;
    private View listFooter;
    /**
     * Rows shown by the adapter, which receives this list when it is built; handleResponse clears
     * or appends to it and then calls notifyDataSetChanged.
     */
    private List<GoudaJobResponseBean> jobList = new ArrayList<>();
    private SearchPositionAdapter2 adapter = null;
    /**
     * Page to request next, starting at 1; refreshes reset it to 1, and it is only incremented
     * after a response whose isLastPage is 0.
     */
    private int pageIndex;
    private boolean hasMoreData = true;
    // 标识是否正在加载更多
    private boolean loadingMore;
    /**
     * Job ids passed to JobInfoActivity. Normally these are all loaded jobs in list order, but
     * after a load triggered by LoadNextEvent they hold only the newly fetched page, until
     * onActivityResult rebuilds the full array.
     */
    private String[] jids;

    /**
     * Subscription conditions taken from the fragment arguments; they drive the title, the
     * summaries, every request parameter, the search intents and the event classname key.
     */
    private FilterInfoBean filterInfo;

    private String filterTypeName;
    private TextView titleIntroView;
    private TextView jobTypeAndMoreText;
    private TextView salaryCityIndustryText;
    /**
     * Both summaries are built in initViews and read again in bindListeners, so bindListeners must
     * run after initViews.
     */
    private StringBuffer jobSummary;
    private StringBuffer salarySummary;
    private View headerView;
    private int searchJobType;
    private String titleText;
    private TextView spareView;
    private TextView spareView2;

    /**
     * Restarts paging; requestJobList cancels any request in flight, and because pageIndex is 1
     * the handler clears jobList before adding the new rows.
     */
    @Override
    protected void reloadFirstPage() {
        pageIndex = 1;
        requestJobList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order matters: loadFilterArguments sets filterInfo and titleText for initViews,
        // and initViews creates the views and summaries that bindListeners uses.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.chance_horize_layout);
        loadFilterArguments();
        initViews();
        bindListeners();

    }

    /**
     * Builds the title from the filter type label, then city, job type and profession, joined with
     * "+". Example: a full-time filter with city "A" and job types "X,Y" gives the full-time label
     * followed by "+A+X+Y". For part-time the profession is replaced by the part-time profession
     * name, and an unmatched filter type leaves filterTypeName null, so it is skipped.
     */
    private void loadFilterArguments() {
        // Requires a MessageIndexBean stored under "requestBean" in the arguments; there is no
        // fallback if it is absent.
        MessageIndexBean bean = (MessageIndexBean) getArguments()
                .getSerializable("requestBean");
        filterInfo = bean.getFilterInfo();
        StringBuffer title = new StringBuffer();

        String jobType = filterInfo.getJobTypeName();
        if (!StringUtils.isEmpty(jobType)) {
            // Job type names arrive comma separated and are shown joined with "+" instead.
            jobType = jobType.replace(",", "+");
        }
        String profession = filterInfo.getProfessionName();
        String cityName = filterInfo.getCityName();

        if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
            filterTypeName = "全职";
        } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
            filterTypeName = "兼职";
            profession = filterInfo.getPartTimeProfessionName();
        } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
            filterTypeName = "实习";
        }
        if (!StringUtils.isEmpty(filterTypeName)) {
            title.append(filterTypeName);
        }
        if (!StringUtils.isEmpty(cityName)) {
            title.append("+" + cityName);
        }
        if (!StringUtils.isEmpty(jobType)) {
            title.append("+" + jobType);
        }
        if (!StringUtils.isEmpty(profession)) {
            title.append("+" + profession);
        }
        this.titleText = title.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {

        // End-of-list footer holding the subscription summary and the modify and search buttons;
        // setEndFooterVisible attaches it only when the last page has been reached.
        listFooter = LayoutInflater.from(context).inflate(
                R.layout.layout_chance_list_footer, null, false);

        headerView = LayoutInflater.from(context).inflate(
                R.layout.subscribe_title_layout, null, false);
        titleIntroView = (TextView) headerView.findViewById(R.id.title_intro);
        titleIntroView.setText("" + titleText);

        subscribeButton = (TextView) listFooter.findViewById(R.id.tv_subscribe);
        searchButton = (TextView) listFooter.findViewById(R.id.tv_search);
        searchButton.setText("搜索订阅相关职位");
        subscribeButton.setText("修改当前订阅");
        jobTypeAndMoreText = (TextView) listFooter
                .findViewById(R.id.job_type_and_more);
        jobTypeAndMoreText.setVisibility(View.VISIBLE);
        salaryCityIndustryText = (TextView) listFooter
                .findViewById(R.id.salary_city_industry);
        salaryCityIndustryText.setVisibility(View.VISIBLE);
        jobSummary = new StringBuffer();
        salarySummary = new StringBuffer();

        // The first summary line is the type label plus job type (or part-time profession). The
        // second line is city, salary and profession separated by five spaces. A filter type
        // outside the three cases leaves both lines empty.
        switch (filterInfo.getFilterType()) {
            case ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME:
                jobSummary.append("全职");
                if (!StringUtils.isEmpty(filterInfo.getJobTypeName())) {
                    jobSummary.append("+"
                            + filterInfo.getJobTypeName().replace(",", "+"));
                }
                if (!StringUtils.isEmpty(filterInfo.getCityName())) {
                    salarySummary.append(filterInfo.getCityName());
                }

                if (!StringUtils.isEmpty(filterInfo.getSalaryName())) {
                    // Any salary name ending in the "unlimited" suffix is shown as the single
                    // salary-unlimited label instead of its own text.
                    if (filterInfo.getSalaryName().endsWith("不限")) {
                        salarySummary.append("     " + "薪水不限");
                    } else {
                        salarySummary.append("     "
                                + filterInfo.getSalaryName());
                    }

                }
                if (!StringUtils.isEmpty(filterInfo.getProfessionName())) {
                    salarySummary
                            .append("     " + filterInfo.getProfessionName());
                }
                break;

            case ChanceSwitchFilterUI.FILTER_TYPE_INTERN:
                jobSummary.append("实习");
                if (!StringUtils.isEmpty(filterInfo.getJobTypeName())) {
                    jobSummary.append("+"
                            + filterInfo.getJobTypeName().replace(",", "+"));
                }
                if (!StringUtils.isEmpty(filterInfo.getCityName())) {
                    salarySummary.append(filterInfo.getCityName());
                }
                // Intern salary is formatted from the raw unit and code, and only when both are
                // present. A bare "不限" result is widened to the salary-unlimited label, while the
                // per-unit labels from formatSalary are kept as they are.
                if (filterInfo.getSalaryUnit() != null
                        && filterInfo.getSalary() != null) {
                    String moneyUnit = formatSalary(
                            filterInfo.getSalaryUnit(),
                            filterInfo.getSalary());
                    if ("不限".equals(moneyUnit)) {
                        moneyUnit = "薪水不限";
                    }
                    salarySummary.append("     " + moneyUnit);
                }
                if (!StringUtils.isEmpty(filterInfo.getProfessionName())) {
                    salarySummary
                            .append("     " + filterInfo.getProfessionName());
                }
                break;

            case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME:
                jobSummary.append("兼职");
                if (!StringUtils.isEmpty(filterInfo.getPartTimeProfessionName())) {
                    jobSummary.append("+"
                            + filterInfo.getPartTimeProfessionName());
                }
                if (!StringUtils.isEmpty(filterInfo.getCityName())) {
                    salarySummary.append(filterInfo.getCityName());
                }
                if (!StringUtils.isEmpty(filterInfo.getSalarySettlingName())) {
                    salarySummary.append("     "
                            + filterInfo.getSalarySettlingName());
                }
                break;
        }

        jobTypeAndMoreText.setText("" + jobSummary.toString());
        salaryCityIndustryText.setText(salarySummary.toString());

        // Load-more footer with a progress bar and "more" text. The LoadNextEvent handler checks
        // the visibility of its footer content to decide whether another page can be asked for.
        loadMoreFooter = LayoutInflater.from(context).inflate(R.layout.item_footer,
                null, false);
        footerContent = loadMoreFooter.findViewById(R.id.footer);
        progressBar = loadMoreFooter.findViewById(R.id.search_progressBar);
        moreText = (TextView) loadMoreFooter.findViewById(R.id.search_more);

        emptyChangeView = (LinearLayout) findView(R.id.ll_empty_view_change);
        emptyView = (LinearLayout) findView(R.id.ll_empty_view);
        networkErrorView = (LinearLayout) findView(R.id.ll_network_error);

        // All panels start hidden until the first response picks one.
        emptyView.setVisibility(View.GONE);
        emptyChangeView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);

        refreshListView = (PullToRefreshListView) findView(R.id.praListView);
        // Only pulling from the top is enabled, so the pull-up callback in PullRefreshListener
        // does no loading.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullRefreshListener());
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.bg_list_item_background_selector);
        // A footer is added before setAdapter so the ListView wraps the adapter for footer
        // support; older Android versions reject addFooterView after setAdapter otherwise. The
        // footer is then removed until the last page arrives.
        listView.addFooterView(listFooter, null, false);
        adapter = new SearchPositionAdapter2(context, jobList);
        listView.setAdapter(adapter);
        listView.removeFooterView(listFooter);

    }

    private void bindListeners() {
        ((TextView) findView(R.id.tv_empty_btn_01))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(context, SubscribedChancesActivity.class);
                        intent.putExtra("from_chance", true);
                        startActivity(intent);
                    }
                });
        // These views sit in the emptyChangeView panel and repeat the footer's summary and its
        // modify and search actions, so an empty result still offers both.
        TextView subscribeButton01 = (TextView) findView(R.id.tv_empty_btn_01_change);
        TextView searchButton01 = (TextView) findView(R.id.tv_search);
        TextView jobTypeAndMoreText01 = (TextView) findView(R.id.job_type_and_more01);
        TextView salaryCityIndustryText01 = (TextView) findView(R.id.salary_city_industry01);

        jobTypeAndMoreText01.setText("" + jobSummary.toString());
        salaryCityIndustryText01.setText(salarySummary.toString());

        subscribeButton01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,
                        NewSubscribeConditionActivity.class);
                intent.putExtra("title", "修改职位订阅条件");
                intent.putExtra("modify_flag", true);
                intent.putExtra("modify_info", filterInfo);
                intent.putExtra("subscribe_horize", true);
                ((Activity) context).startActivity(intent);

            }
        });
        searchButton01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(context, SearchActivity.class);
                // The search keyword is the job type name for full-time and intern filters and the
                // part-time profession for part-time ones. searchJobType keeps its previous value
                // if the filter type matches none of the three.
                if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME || filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                    intent.putExtra("intent_search_keyword", filterInfo.getJobTypeName());
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                    intent.putExtra("intent_search_keyword", filterInfo.getPartTimeProfessionName());
                }
                intent.putExtra("intent_search_type", 2);

                if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                    searchJobType = 1;
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                    searchJobType = 3;
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                    searchJobType = 4;
                }
                intent.putExtra("intent_search_job_type", searchJobType);
                context.startActivity(intent);
            }
        });

        // listview的Item点击后的动作
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Debounce: a tap is acted on only if more than 2000 ms have passed since the last
                // accepted tap, which keeps double taps from opening the detail screen twice.
                if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
                    lastClickTime = System.currentTimeMillis();

                    EventTracker.onEvent(context, context.getResources().getString(
                            R.string.Subscribe_list_job_detail),
                            PageStack.getInstance().getCurrentPagePath());

                    Intent intent = new Intent(context, JobInfoActivity.class);
                    // The detail screen gets the current jids array and the tapped position as its
                    // starting index, so both must describe the same row order.
                    intent.putExtra("jids", jids);
                    intent.putExtra("from_chance", true);
                    intent.putExtra("clickIndex", position);
                    // This classname key must match the strings built in handleResponse and
                    // onEventMainThread; the detail screen uses it to route load-next requests to
                    // this list.
                    intent.putExtra("classname", "ChanceSubListFragment"
                            + filterInfo.getFilterId());
                    // Request code 1 is what onActivityResult checks to restore jids and the
                    // scroll position.
                    startActivityForResult(intent, 1);

                }
            }
        });

        // 网络错误的时候，点击重新执行搜索
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before retrying so that only one request is in flight; the retry keeps
                // the current pageIndex.
                cancelRequest();
                requestJobList();
            }
        });

        // 修改当前订阅的点击事件
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,
                        NewSubscribeConditionActivity.class);
                intent.putExtra("title", "修改职位订阅条件");
                intent.putExtra("modify_flag", true);
                intent.putExtra("subscribe_horize", true);
                intent.putExtra("modify_info", filterInfo);
                ((Activity) context).startActivity(intent);

            }
        });

        // 设置搜索和岗位类型的点击事件
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SearchActivity.class);
                if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME || filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                    intent.putExtra("intent_search_keyword", filterInfo.getJobTypeName());
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                    intent.putExtra("intent_search_keyword", filterInfo.getPartTimeProfessionName());
                }
                intent.putExtra("intent_search_type", 2);

                if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                    searchJobType = 1;
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                    searchJobType = 3;
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                    searchJobType = 4;
                }
                intent.putExtra("intent_search_job_type", searchJobType);
                context.startActivity(intent);
            }
        });

        // 底部加载更多后的点击事件
        loadMoreFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A visible progress bar means a load is already running, so repeated taps are
                // ignored. When jobList is empty no request is sent and the spinner stays shown.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    moreText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (!jobList.isEmpty()) {
                        requestJobList();
                    }
                }
            }
        });

    }


    /**
     * Cancels any earlier request, then sends the filter with page size 30 for the page in
     * pageIndex. A nonzero filter id is sent as a custom filter with isFilter 0; a zero id sends
     * isFilter 1 without one.
     */
    private void requestJobList() {
        cancelRequest();
        GoudaJobListRequestBean params = new GoudaJobListRequestBean();
        params.setTimeStamp(0L);
        params.setPageSize(30);
        if (filterInfo.getFilterId() != 0) {
            params.setIsFilter(0);
            params.setCustomFilterId(filterInfo.getFilterId());
        } else {
            params.setIsFilter(1);
        }

        if (filterInfo != null) {
            if (filterInfo.getFilterId() >= 0) {
                // A non-negative filter id is also passed as the isSave value.
                params.setIsSave(filterInfo.getFilterId());
            }
            params.setType(filterInfo.getFilterType());
            params.setCity(filterInfo.getCity());
            params.setProfession(filterInfo.getProfession());
            params.setSalary(filterInfo.getSalary());
            params.setSalaryUnit(filterInfo.getSalaryUnit());
            params.setSalarySettling(filterInfo.getSalarySettling());
            params.setExperience(filterInfo.getExperience());
            params.setJobType(filterInfo.getJobType());
            params.setPartTimeProfession(filterInfo.getPartTimeProfession());
            if (!StringUtils.isEmpty(filterInfo.getEducationLevel())) {
                // Education level and company quality are held as strings and parsed here; a
                // non-numeric value throws NumberFormatException from Integer.parseInt.
                params.setEducationLevel(Integer.parseInt(filterInfo
                        .getEducationLevel()));
            }

            if (!StringUtils.isEmpty(filterInfo.getCompanyQuality())) {
                params.setCompanyQuality(Integer.parseInt(filterInfo
                        .getCompanyQuality()));
            }
            params.setMax(1);
            params.setPage(pageIndex);
            params.setKeywords(filterInfo.getKeyword());
        }

        RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.GOUDA_JOB_LIST, params,
                GoudaJobListResponseBean.class, null, context, new ResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((GoudaJobListResponseBean) response);
                    }

                    public void handleResponse(
                            GoudaJobListResponseBean responseBean) {
                        hideLoading();
                        // A null body or a nonzero code takes the same path as a transport
                        // failure, through onFailed.
                        if (responseBean == null || responseBean.code != 0) {
                            onFailed(null);
                            return;
                        }

                        if (responseBean.getChanceList() != null
                                && !responseBean.getChanceList().isEmpty()) {
                            showListView();
                            // Page 1 replaces the list, so a refresh never duplicates rows; later
                            // pages are appended.
                            if (pageIndex == 1) {
                                jobList.clear();
                            }
                            jobList.addAll(responseBean.getChanceList());
                            adapter.setHighlight(responseBean.getDoc(),
                                    responseBean.getDocIndex());
                            adapter.notifyDataSetChanged();
                            // For a detail-screen load, jids holds only the new page, which is the
                            // set LoadNextSuccessEvent carries; otherwise it covers every loaded
                            // row.
                            if (loadingMore) {
                                jids = new String[responseBean.getChanceList().size()];
                                int length = responseBean.getChanceList().size();
                                for (int i = 0; i < length; i++) {
                                    jids[i] = responseBean.getChanceList().get(i)
                                            .getJid();
                                }
                            } else {
                                jids = new String[jobList.size()];
                                int length1 = jobList.size();
                                for (int i = 0; i < length1; i++) {
                                    jids[i] = jobList.get(i).getJid();
                                }
                            }
                            if (loadingMore) {
                                loadingMore = false;
                                LoadNextSuccessEvent event = new LoadNextSuccessEvent();
                                event.jids = jids;
                                event.classname = "ChanceSubListFragment"
                                        + filterInfo.getFilterId();
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            // An empty page still has to answer a pending detail-screen request,
                            // or that screen would not learn that no more rows exist.
                            if (loadingMore) {
                                loadingMore = false;
                                LoadNextEmptyEvent event = new LoadNextEmptyEvent();
                                EventBus.getDefault().post(event);
                            }
                            // Result status 11 selects the plain empty panel and any other status
                            // selects the panel with the subscription summary, but only when
                            // nothing has been loaded yet.
                            if (responseBean.getResultStatus() == 11) {
                                if (jobList.isEmpty()) {
                                    showEmptyState(emptyState);
                                }
                            } else {
                                if (jobList.isEmpty()) {
                                    showEmptyState(emptyChangeState);
                                }
                            }
                        }

                        // The end footer is shown only when rows exist and isLastPage is 1; it is
                        // removed otherwise.
                        if (!jobList.isEmpty()) {
                            setEndFooterVisible(responseBean.getIsLastPage() == 1);
                        }

                        // Example: page 1 returns isLastPage 0, so pageIndex becomes 2 and the
                        // load-more footer is reset to its text; tapping it requests page 2. With
                        // isLastPage 1 the footer is removed and pageIndex stays the same.
                        if (responseBean.getIsLastPage() == 0) {
                            pageIndex++;
                            progressBar.setVisibility(View.GONE);
                            moreText.setVisibility(View.VISIBLE);
                            setLoadMoreFooterVisible(true);

                        } else {
                            setLoadMoreFooterVisible(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailed(String result) {
                        hideLoading();
                        if (jobList.isEmpty()) {
                            showEmptyState(2);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            moreText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNoNet() {
                        hideLoading();
                        if (jobList.isEmpty()) {
                            showEmptyState(2);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            moreText.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    private class PullRefreshListener implements
            PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageIndex = 1;
            requestJobList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up is not enabled in this mode, so the callback only completes the refresh
            // state.
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Shows the panel that matches the code (3, 4 or 2) and hides the other two. A code outside
     * these three changes no panel, and the list is hidden in every case.
     */
    private void showEmptyState(int state) {

        if (state == emptyState) {
            emptyView.setVisibility(View.VISIBLE);
            emptyChangeView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
        } else if (state == emptyChangeState) {
            emptyView.setVisibility(View.GONE);
            emptyChangeView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
        } else if (state == 2) {
            emptyView.setVisibility(View.GONE);
            emptyChangeView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }

        listView.setVisibility(View.GONE);
    }


    /**
     * Hides every panel and shows the list; called before rows are added.
     */
    private void showListView() {
        emptyView.setVisibility(View.GONE);
        emptyChangeView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the footer first, so repeated calls never attach it twice.
     */
    private void setLoadMoreFooterVisible(boolean visible) {
        listView.removeFooterView(loadMoreFooter);
        if (visible) {
            listView.addFooterView(loadMoreFooter, null, false);
        }
    }

    /**
     * Uses the same remove-then-add pattern as the load-more footer, so the end footer appears at
     * most once.
     */
    private void setEndFooterVisible(boolean visible) {
        listView.removeFooterView(listFooter);
        if (visible) {
            listView.addFooterView(listFooter, null, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the LoadNextEvent handler no longer receives events.
        EventBusHelper.getInstance().unregister(this);
    }


    /**
     * Both arguments are converted with StringUtils.toInt. A zero salary with unit 2 or 4 returns
     * a fixed per-unit unlimited label. Otherwise the salary code is looked up in the
     * PRACTICE_SALARY2 dictionary, and the unit is ignored.
     */
    private String formatSalary(String salaryUnit, String salary) {

        int salaryNum = StringUtils.toInt(salary);
        int salaryUnits = StringUtils.toInt(salaryUnit);

        if (salaryNum == 0 && salaryUnits == 2) {
            return "日薪不限";
        }

        if (salaryNum == 0 && salaryUnits == 4) {
            return "月薪不限";
        }

        String moneyUnit = DictDataManager.getNameByCode(context,
                DictDataManager.DictType.PRACTICE_SALARY2,
                StringUtils.toInt(salary));
        return moneyUnit;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the detail screen, jids is rebuilt from the whole jobList, because a
        // load-next there may have left it holding only one page.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            jids = new String[jobList.size()];
            int length = jobList.size();

            for (int i = 0; i < length; i++) {
                jids[i] = jobList.get(i).getJid();
            }
            if (data != null) {
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // Example: a returned clickIndex of 12 selects row 12, while 2 or a missing extra
                // (default 0) scrolls to the top. The selection is posted so it runs after the
                // list has been laid out.
                if (clickIndex >= 4) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(clickIndex);
                        }
                    });
                } else {
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelection(0);
                        }
                    });
                }
            }
        }
    }

    // 跳到下一条记录详情界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEvent event) {
        // Reacts only to events carrying this list's classname key. If the load-more footer
        // content is visible, loadingMore marks the coming response as answering the detail
        // screen; otherwise LoadNextEmptyEvent tells that screen there is nothing more to load.
        if (event != null
                && event.classname.equals("ChanceSubListFragment"
                + filterInfo.getFilterId())) {
            if (footerContent.getVisibility() == View.VISIBLE) {
                loadingMore = true;
                requestJobList();
            } else {
                LoadNextEmptyEvent event1 = new LoadNextEmptyEvent();
                EventBus.getDefault().post(event1);
            }

        }
    }

}
