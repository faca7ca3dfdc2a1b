/*
 * Shows a paged list of job postings for one saved job subscription and lets the user search, edit
 * the subscription or open a posting's detail screen. onCreate reads the subscription from the
 * "requestBean" argument, builds the summary and condition texts, inflates the list and its
 * footers, then wires the click handlers; that order matters because later steps read fields set
 * by earlier ones. loadJobList posts the subscription's conditions with the current page number
 * and, on reply, appends to jobList, advances page and switches between the list, two empty
 * layouts and a network error layout. The detail screen can ask this fragment for further pages
 * through EventBus events tagged with "ChanceSubListFragment" plus the filter id.
 */
package com.cytavo.official.fragments;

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

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPositionAdapter2;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.NewSubscribeConditionActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChanceSubListFragment extends BaseFragment2 {
    /**
     * State code passed to showState for the empty layout that links to the subscribed-chances
     * screen; the server reports this case with result status 11.
     */
    private static final int EMPTY_VIEW_BOOK = 3;
    private int emptyState = EMPTY_VIEW_BOOK;
    /**
     * State code passed to showState for the empty layout that offers editing the subscription or
     * searching; used for any other empty result.
     */
    private static final int EMPTY_VIEW_CHANGE = 4;
    private int emptyChangeState = EMPTY_VIEW_CHANGE;
    // 列表底部搜索按钮
    private TextView searchView;
    // 列表底部修改订阅按钮
    private TextView subscribeModifyButton;
    // 列表底部订阅条件
    private TextView jobTypeView;
    /**
     * Second footer line: city, then salary or settlement text, then profession, joined by five
     * spaces.
     */
    private TextView salaryCityIndustryView;
    // 订阅条件文字
    private StringBuffer jobTypeBuffer;
    /**
     * Filled in initViews and reused by setupListeners for the texts in the empty-change layout,
     * so initViews must run first.
     */
    private StringBuffer cityBuffer;
    // 空数据布局
    private LinearLayout emptyLayout;
    private LinearLayout emptyChangeLayout;
    // 网络错误布局
    private LinearLayout networkErrorLayout;
    private ListView listView;
    private View listFooter;
    private SearchPositionAdapter2 adapter = null;
    // “加载更多” footer
    private View loadMoreFooter;
    private View footerView;
    private View progressBar;
    private TextView loadMoreView;
    private TextView hintView;
    private TextView messageView;

    /**
     * Job type code sent to the search screen: 1 full-time, 3 intern, 4 part-time; it keeps its
     * last value if the filter type matches none of these.
     */
    private int searchJobType;
    /**
     * True while a page is being fetched on behalf of the detail screen; onSuccess then answers
     * with a LoadNextSuccessEvent or LoadNextEmptyEvent and clears the flag.
     */
    private boolean loadingMore;
    private boolean firstLoad = true;

    /**
     * The same list instance is handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<GoudaJobResponseBean> jobList = new ArrayList<GoudaJobResponseBean>();
    /**
     * Number of the next page to request; reset to 1 on first load and pull-down, and incremented
     * only when the server says more pages exist.
     */
    private int page;

    /**
     * Job ids handed to the detail screen; after a load for the detail screen it holds only the
     * newly fetched page's ids.
     */
    private String[] jobIds ;
    /**
     * Time of the last accepted item tap, used to ignore taps within 2000 ms.
     */
    private long lastClickTime;
    private View titleView;
    private TextView titleIntroView;
    private TextView secondaryTextView;
    private TextView tertiaryTextView;
    private FilterInfoBean filterInfo;
    private String summaryText;
    private String filterTypeLabel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode
                && Activity.RESULT_OK == resultCode) {
            jobIds = new String[jobList.size()];
            int size = jobList.size();
            for (int i = 0; i < size; i++) {
                jobIds[i] = jobList.get(i).getJid();
            }
            if( data != null){
                final int clickIndex = data.getIntExtra("clickIndex",0);
                if(clickIndex >=4 ){
                    this.listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(clickIndex);
                        }
                    });
                }else{
                    this.listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(0);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.chance_horize_layout);
        buildSummary();
        initViews();
        setupListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageStack.getInstance().removeFragment(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEvent event) {
        if (event != null && event.classname.equals("ChanceSubListFragment" + filterInfo.getFilterId())) {
            if (footerView.getVisibility() == View.VISIBLE) {
                loadingMore = true;
                loadJobList();
            } else {
                LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
                EventBus.getDefault().post(loadNextEmptyEvent);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupListeners() {
        // These ids belong to the layout set in onCreate, so this runs after setContentLayout.
        TextView tv_empty_btn_01 = (TextView) findViewById(R.id.tv_empty_btn_01);
        tv_empty_btn_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // From the first empty layout, opens the list of subscribed chances.
                intent.setClass(context, SubscribedChancesActivity.class);
                intent.putExtra("from_chance", true);
                startActivity(intent);
            }
        });


        // The same local is reused for the button in the empty-change layout.
        tv_empty_btn_01 = (TextView) findViewById(R.id.tv_empty_btn_01_change);
        TextView emptySearchView = (TextView) findViewById(R.id.tv_search);
        TextView emptyJobTypeView = (TextView) findViewById(R.id.job_type_and_more01);
        TextView emptySalaryCityIndustryView = (TextView) findViewById(R.id.salary_city_industry01);
        // The empty-change layout repeats the footer's condition lines so the user sees which
        // conditions gave no result.
        emptyJobTypeView.setText("" + jobTypeBuffer.toString());
        emptySalaryCityIndustryView.setText(cityBuffer.toString());

        // Opens the subscription editor in modify mode, passing the current filter so its
        // conditions start filled in.
        tv_empty_btn_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,NewSubscribeConditionActivity.class);
                intent.putExtra("title", "修改职位订阅条件");
                intent.putExtra("modify_flag", true);
                intent.putExtra("modify_info", filterInfo);
                intent.putExtra("subscribe_horize", true);
                ((Activity) context).startActivity(intent);
            }
        });

        emptySearchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SearchActivity.class);
                // Full-time and intern searches use the job type names as keyword; part-time uses
                // the part-time profession name; any other type sends no keyword.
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Debounce: a tap within 2000 ms of the last accepted one is dropped, so one
                // double tap cannot open two detail screens.
                if (System.currentTimeMillis() - lastClickTime <= 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                EventTracker.onEvent(context, context.getResources().getString(R.string.Subscribe_list_job_detail),
                        PageStack.getInstance().getCurrentPagePath());
                Intent intent = new Intent(context, JobInfoActivity.class);
                // The detail screen gets the id array, the tapped position and the tag it must
                // send back in LoadNextEvent; the result comes back to onActivityResult with
                // request code 1.
                intent.putExtra("jids", jobIds);
                intent.putExtra("from_chance", true);
                intent.putExtra("clickIndex",position);
                intent.putExtra("classname","ChanceSubListFragment" +filterInfo.getFilterId());
                startActivityForResult(intent,1);
            }
        });

        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same page after a failure; page was not advanced by the failed
                // request.
                showLoadingDialog();
                loadJobList();
            }
        });

        // Same editor launch as the empty-change button, from the subscription footer under the
        // list.
        subscribeModifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,NewSubscribeConditionActivity.class);
                intent.putExtra("title", "修改职位订阅条件");
                intent.putExtra("modify_flag", true);
                intent.putExtra("subscribe_horize", true);
                intent.putExtra("modify_info", filterInfo);
                ((Activity) context).startActivity(intent);
            }
        });

        // Same search launch as the empty layout's search button, from the list footer.
        searchView.setOnClickListener(new View.OnClickListener() {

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

        loadMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible spinner means a request is already in flight, so repeat taps are
                // ignored.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                loadMoreView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Only loads when something is already listed; on an empty list the spinner stays
                // until another load finishes.
                if (!jobList.isEmpty()) {
                    loadJobList();
                }
            }
        });
    }

    private void buildSummary() {
        // Reads the subscription passed in the fragment arguments; filterInfo is set here and read
        // by every later step, so this must run before initViews.
        Serializable tmpObject = getArguments().getSerializable("requestBean");
        MessageIndexBean requestBean = tmpObject != null ? (MessageIndexBean) tmpObject : null;
        filterInfo = requestBean.getFilterInfo();
        // Builds the header summary as label, city, job types and profession joined by "+".
        // Example: full-time, city C, job types "A,B", profession P gives "全职+C+A+B+P". Blank
        // parts are skipped, and if the filter type matches none of the three no label is
        // appended.
        StringBuffer buf = new StringBuffer();

        String industry = filterInfo.getJobTypeName();
        if (!StringUtils.isEmpty(industry)) {
            // Job type names arrive comma separated; commas become "+" to match the other
            // separators.
            industry = industry.replace(",", "+");
        }
        String position = filterInfo.getProfessionName();
        String city = filterInfo.getCityName();
        if(filterInfo.getFilterType()==ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME){
            filterTypeLabel = "全职";
        }else if(filterInfo.getFilterType()==ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME){
            filterTypeLabel = "兼职";
            // Part-time filters use the part-time profession name in place of the profession name.
            position = filterInfo.getPartTimeProfessionName();
        }else if(filterInfo.getFilterType()==ChanceSwitchFilterUI.FILTER_TYPE_INTERN){
            filterTypeLabel = "实习";
        }

        if(!StringUtils.isEmpty(filterTypeLabel)){
            buf.append(filterTypeLabel);
        }

        if(!StringUtils.isEmpty(city)){
            buf.append("+"+city);
        }

        if(!StringUtils.isEmpty(industry)){
            buf.append("+"+industry);
        }

        if(!StringUtils.isEmpty(position)){
            buf.append("+"+position);
        }

        summaryText = buf.toString();
    }

    /**
     * Sends one page request built from the subscription and routes the reply to the list, the
     * empty layouts or the error layout. The page size is fixed at 30 and the current page field
     * decides which page is fetched.
     */
    private void loadJobList() {
        showLoadingDialog();
        GoudaJobListRequestBean request = new GoudaJobListRequestBean();

        request.setTimeStamp(0L);
        request.setPageSize(30);
        // A non-zero filter id asks for that saved custom filter with isFilter 0; id 0 sends
        // isFilter 1 with the raw conditions below.
        if (filterInfo.getFilterId() != 0) {
            request.setIsFilter(0);
            request.setCustomFilterId(filterInfo.getFilterId());
        } else {
            request.setIsFilter(1);
        }
        if (filterInfo != null) {
            if (filterInfo.getFilterId() >= 0) {
                request.setIsSave(filterInfo.getFilterId());
            }
            request.setType(filterInfo.getFilterType());
            request.setCity(filterInfo.getCity());
            request.setProfession(filterInfo.getProfession());
            request.setSalary(filterInfo.getSalary());
            request.setSalaryUnit(filterInfo.getSalaryUnit());
            request.setSalarySettling(filterInfo.getSalarySettling());

            request.setExperience(filterInfo.getExperience());
            request.setJobType(filterInfo.getJobType());
            request.setPartTimeProfession(filterInfo.getPartTimeProfession());

            // Education level and company quality are stored as strings and must be numeric here,
            // otherwise Integer.parseInt throws NumberFormatException.
            if (!StringUtils.isEmpty(filterInfo.getEducationLevel())) {
                request.setEducationLevel(Integer.parseInt(filterInfo.getEducationLevel()));
            }
            if (!StringUtils.isEmpty(filterInfo.getCompanyQuality())) {
                request.setCompanyQuality(Integer.parseInt(filterInfo.getCompanyQuality()));
            }
            request.setMax(1);
            request.setPage(page);
            request.setKeywords(filterInfo.getKeyword());
        }

        RequestManager
                .getInstance()
                .post(
                        ApiUrls.BASE_URL + ApiUrls.GOUDA_JOB_LIST, request,
                        GoudaJobListResponseBean.class, null,
                        context, new ResponseHandler<GoudaJobListResponseBean>() {
                            @Override
                            public void onSuccess(
                                    GoudaJobListResponseBean response) {
                                closeLoadingDialog();
                                // Only code 0 counts as success; any other code, or a null reply,
                                // falls through to onFailed(null).
                                if (response != null && response.code == 0) {
                                    if (response.getChanceList() != null
                                            && !response.getChanceList()
                                            .isEmpty()) {
                                        showList();
                                        // Page 1 comes from the first load or a pull-down refresh,
                                        // so the old rows are replaced instead of appended.
                                        if (page == 1) {
                                            jobList.clear();
                                        }
                                        jobList.addAll(response
                                                .getChanceList());
                                        // Passes the server's highlight data so the adapter can
                                        // mark matching text in the rows.
                                        adapter.setHighlight(response.getDoc(), response.getDocIndex());
                                        adapter.notifyDataSetChanged();
                                        // For the detail screen only the new page's ids are sent,
                                        // since it already holds the earlier ones; otherwise the
                                        // full list is used so positions line up with the rows.
                                        if (loadingMore) {
                                            jobIds = new String[response
                                                    .getChanceList().size()];
                                            int size = response
                                                    .getChanceList().size();
                                            for (int i = 0; i < size; i++) {
                                                jobIds[i] = response
                                                        .getChanceList().get(i)
                                                        .getJid();
                                            }
                                        } else {
                                            jobIds = new String[jobList.size()];
                                            int size = jobList.size();
                                            for (int i = 0; i < size; i++) {
                                                jobIds[i] = jobList.get(i)
                                                        .getJid();
                                            }
                                        }

                                        if (loadingMore) {
                                            loadingMore = false;
                                            LoadNextSuccessEvent loadNextSuccessEvent = new LoadNextSuccessEvent();
                                            loadNextSuccessEvent.jids = jobIds;
                                            loadNextSuccessEvent.classname = "ChanceSubListFragment"+filterInfo.getFilterId();
                                            EventBus.getDefault().post(
                                                    loadNextSuccessEvent);
                                        }
                                    } else {
                                        // An empty page still answers a pending detail-screen
                                        // request, so that screen can stop asking.
                                        if (loadingMore) {
                                            loadingMore = false;
                                            LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
                                            EventBus.getDefault().post(
                                                    loadNextEmptyEvent);
                                        }
                                        // Empty layouts are shown only when nothing is listed yet;
                                        // an empty later page leaves the existing rows in place.
                                        if (response.getResultStatus() == 11) {
                                            if (jobList.isEmpty()) {
                                                showState(emptyState);
                                            }
                                        } else {
                                            if (jobList.isEmpty()) {
                                                showState(emptyChangeState);
                                            }
                                        }
                                    }

                                    // The subscription footer is shown only on the last page, so
                                    // it sits below all rows. Example: page 1 returns 30 rows with
                                    // isLastPage 0, so the footer is removed, page becomes 2 and
                                    // the load-more footer is added; the next call fetches page 2.
                                    if (!jobList.isEmpty()) {
                                        setFooterVisible(response
                                                .getIsLastPage() == 1 ? true
                                                : false);
                                    }
                                    // This runs also when the page came back empty, so page can
                                    // advance after an empty non-last page.
                                    if (response.getIsLastPage() == 0) {
                                        page++;
                                        progressBar.setVisibility(View.GONE);
                                        loadMoreView.setVisibility(View.VISIBLE);
                                        setLoadMoreVisible(true);
                                    } else {
                                        setLoadMoreVisible(false);
                                    }
                                } else {
                                    onFailed(null);
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                closeLoadingDialog();
                                // With nothing listed the network error layout is shown; otherwise
                                // the rows stay and the load-more text comes back so the user can
                                // tap again.
                                if (jobList.isEmpty()) {
                                    showState(2);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    loadMoreView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Runs after success or failure so the dialog and the
                                // pull-to-refresh indicator never stay up.
                                closeLoadingDialog();
                                pullToRefreshListView.onRefreshComplete();
                            }

                            @Override
                            public void onNoNet() {
                                closeLoadingDialog();
                                // Same handling as onFailed: error layout on an empty list, retry
                                // text otherwise.
                                if (jobList.isEmpty()) {
                                    showState(2);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    loadMoreView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
    }

    /**
     * Hides all three state layouts and shows the list; showState does the reverse.
     */
    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        emptyChangeLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the list footers, fills the two condition lines by filter type and sets up the
     * pull-to-refresh list. It reads filterInfo and summaryText, so buildSummary must run first,
     * and it creates the views setupListeners attaches to.
     */
    private void initViews() {
        listFooter = LayoutInflater.from(context).inflate(
                R.layout.layout_chance_list_footer, null, false);
        titleView = LayoutInflater.from(context).inflate(R.layout.subscribe_title_layout, null, false);
        titleIntroView = (TextView)titleView.findViewById(R.id.title_intro);
        titleIntroView.setText("" + summaryText);
        subscribeModifyButton = (TextView) listFooter.findViewById(R.id.tv_subscribe);
        searchView = (TextView) listFooter.findViewById(R.id.tv_search);
        searchView.setText("搜索订阅相关职位");
        subscribeModifyButton.setText("修改当前订阅");
        jobTypeView = (TextView) listFooter.findViewById(R.id.job_type_and_more);
        jobTypeView.setVisibility(View.VISIBLE);
        salaryCityIndustryView = (TextView) listFooter.findViewById(R.id.salary_city_industry);
        salaryCityIndustryView.setVisibility(View.VISIBLE);

        jobTypeBuffer = new StringBuffer();
        cityBuffer = new StringBuffer();
        int type = filterInfo.getFilterType();
        // First line is the type label plus job types; the second line is city, salary and
        // profession. Each type reads salary differently: full-time uses the salary name, intern a
        // code lookup, part-time the settlement name.
        switch (type) {
            case ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME: // 全职
                jobTypeBuffer.append("全职");
                if (!StringUtils.isEmpty(filterInfo.getJobTypeName())) {
                    jobTypeBuffer.append("+" + filterInfo.getJobTypeName().replace(",", "+"));
                }
                if (!StringUtils.isEmpty(filterInfo.getCityName())) {
                    cityBuffer.append(filterInfo.getCityName());
                }
                if(!StringUtils.isEmpty(filterInfo.getSalaryName())){
                    // Any full-time salary name ending in "不限" is shown as "薪水不限".
                    if(filterInfo.getSalaryName().endsWith("不限")){
                        cityBuffer.append("     "+"薪水不限");
                    }else{
                        cityBuffer.append("     "+filterInfo.getSalaryName());
                    }
                }
                if(!StringUtils.isEmpty(filterInfo.getProfessionName())){
                    cityBuffer.append("     "+filterInfo.getProfessionName());
                }
                break;
            case ChanceSwitchFilterUI.FILTER_TYPE_INTERN: // 实习
                jobTypeBuffer.append("实习");
                if (!StringUtils.isEmpty(filterInfo.getJobTypeName())) {
                    jobTypeBuffer.append("+" + filterInfo.getJobTypeName().replace(",", "+"));
                }
                if (!StringUtils.isEmpty(filterInfo.getCityName())) {
                    cityBuffer.append(filterInfo.getCityName());
                }
                // Intern salary is built from unit and code; a plain "不限" from the dictionary
                // becomes "薪水不限", while the unit-specific texts stay.
                if (filterInfo.getSalaryUnit() != null && filterInfo.getSalary() != null) {
                    String salaryStr = getSalaryText(filterInfo.getSalaryUnit(), filterInfo.getSalary());
                    if ("不限".equals(salaryStr)) {
                        salaryStr = "薪水不限";
                    }
                    cityBuffer.append("     " + salaryStr);
                }
                if(!StringUtils.isEmpty(filterInfo.getProfessionName())){
                    cityBuffer.append("     "+filterInfo.getProfessionName());
                }

                break;
            case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME: // 兼职
                jobTypeBuffer.append("兼职");
                if (!StringUtils.isEmpty(filterInfo.getPartTimeProfessionName())) {
                    jobTypeBuffer.append("+" + filterInfo.getPartTimeProfessionName());
                }

                if (!StringUtils.isEmpty(filterInfo.getCityName())) {
                    cityBuffer.append(filterInfo.getCityName());
                }
                if (!StringUtils.isEmpty(filterInfo.getSalarySettlingName())) {
                    cityBuffer.append("     " + filterInfo.getSalarySettlingName());
                }
                break;
            default:
                break;
        }
        jobTypeView.setText("" + jobTypeBuffer.toString());
        salaryCityIndustryView.setText(cityBuffer.toString());

        loadMoreFooter = LayoutInflater.from(context).inflate(R.layout.item_footer,
                null, false);
        // footerView is inside the load-more footer and its visibility is what onEventMainThread
        // checks.
        footerView = loadMoreFooter.findViewById(R.id.footer);
        progressBar = loadMoreFooter.findViewById(R.id.search_progressBar);
        loadMoreView = (TextView) loadMoreFooter.findViewById(R.id.search_more);

        emptyChangeLayout = (LinearLayout) findViewById(R.id.ll_empty_view_change);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_view);
        networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
        emptyLayout.setVisibility(View.GONE);
        emptyChangeLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
        // Only pull-down is enabled, which reloads page 1 through RefreshListener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        // 设置下拉刷新动作
        pullToRefreshListView.setOnRefreshListener(new RefreshListener());

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.bg_list_item_background_selector);
        // A footer is added before setAdapter and removed at once; on older Android versions a
        // footer must exist when the adapter is set, or footers added later by setFooterVisible
        // and setLoadMoreVisible do not show.
        listView.addFooterView(listFooter, null, false);
        // The adapter shares jobList, so loadJobList updates rows by changing the list and calling
        // notifyDataSetChanged.
        adapter = new SearchPositionAdapter2(context, jobList);
        listView.setAdapter(adapter);
        listView.removeFooterView(listFooter);
    }

    @Override
    protected void loadFirstPage() {
        page = 1;
        loadJobList();
    }

    private void setFooterVisible(boolean isShow) {
        // Removing first means the footer is never added twice, whatever its current state.
        listView.removeFooterView(listFooter);
        if (isShow) {
            listView.addFooterView(listFooter, null, false);
        }
    }

    /**
     * Shows one state layout and hides the list: 3 for the empty layout, 4 for the empty-change
     * layout, 2 for the network error. The list is hidden for any value, even one that matches no
     * layout.
     */
    private void showState(int state) {
        if (state == emptyState) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyChangeLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
        } else if (state == emptyChangeState) {
            emptyLayout.setVisibility(View.GONE);
            emptyChangeLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
        } else if (state == 2) {
            emptyLayout.setVisibility(View.GONE);
            emptyChangeLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
        listView.setVisibility(View.GONE);
    }


    private void setLoadMoreVisible(boolean isShow) {
        // Remove-then-add keeps at most one load-more footer, the same pattern as
        // setFooterVisible.
        listView.removeFooterView(loadMoreFooter);
        if (isShow) {
            listView.addFooterView(loadMoreFooter, null, false);
        }
    }


    /**
     * Turns an intern salary unit and code into display text. A code of 0 with unit 2 gives
     * "日薪不限", with unit 4 "月薪不限"; any other pair is looked up by code in the PRACTICE_SALARY2
     * dictionary, e.g. salary "0" with unit "4" returns "月薪不限" without a lookup.
     */
    private String getSalaryText(String salaryUnit, String salary) {
        int s = StringUtils.toInt(salary);
        int su = StringUtils.toInt(salaryUnit);
        if (s == 0 && su == 2) {
            return "日薪不限";
        }
        if (s == 0 && su == 4) {
            return "月薪不限";
        }
        return DictDataManager.getNameByCode(context, DictDataManager.DictType.PRACTICE_SALARY2,
                StringUtils.toInt(salary));
    }



    /**
     * Handles pull-to-refresh gestures on the list.
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up is not enabled by the mode set in initViews; this just ends the indicator if
            // it fires.
            pullToRefreshListView.onRefreshComplete();
        }

        // 重新加载第一页
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting page to 1 makes the next successful reply replace the list instead of
            // appending.
            page = 1;
            loadJobList();
        }
    }
}
