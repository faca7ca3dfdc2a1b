/*
 * An Android screen that lists part-time jobs in pages of 30, filtered by city, part-time category
 * and salary settlement period, each -1 when no filter is set. Every filter change,
 * pull-to-refresh, footer tap or LoadNextEvent sets page and loadMode and then calls loadData,
 * which posts the request. The reply comes back asynchronously through the EventBus handlers,
 * which check posterClass. Those handlers share page, loadMode, loadingNext, jobList and jids.
 * They append or replace rows, show or hide the load-more footer, and report page results back to
 * the detail screen through LoadNextSuccessEvent or LoadNextEmptyEvent.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PartTimeJobAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.FilterPartTimeJobsRequestBean;
import com.cytavo.official.bean.FilterPartTimeJobsResponseBean;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DisplayUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兼职列表，可按城市、兼职类别和结算周期筛选
 */
public class PartTimeFilterUI extends BaseCustomTitleActivity {

    private LinearLayout cityLayout;
    private TextView cityText;
    private LinearLayout partTimeLayout;
    private TextView partTimeText;
    private LinearLayout salaryLayout;
    private TextView salaryText;

    private ListView listView;
    private PartTimeJobAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    private View footerView;
    private View footerLayout;
    private View progressBar;
    private TextView moreText;

    /**
     * Records which filter bar opened the shared dictionary dialog, so the single item listener in
     * showDictDialog knows which id and label to update; it must be set before the dialog is
     * shown.
     */
    private FilterType filterType = FilterType.City;

    // 最后点击时间
    private long lastClickTime;

    /**
     * 1-based page number sent to the server; it is reset to 1 for every refresh or filter change
     * and raised by one for each load-more.
     */
    private int page = 1;
    /**
     * A reply with fewer rows than this is taken to be the last page, which hides the footer.
     */
    private int pageSize = 30;

    /**
     * -1 sends "no filter" for the field; a picked dictionary code replaces it until an item with
     * code 0 is chosen.
     */
    private int cityId = -1;
    private int partTimeId = -1;
    private int salarySettlingId = -1;

    /**
     * Backing list shared with the adapter; it is cleared only when page 1 data or an empty
     * refresh arrives, so later pages are appended in order.
     */
    private List<FilterPartTimeJobsResponseBean> jobList = new ArrayList<FilterPartTimeJobsResponseBean>();

    /**
     * 根据过滤器加载数据
     */
    private void loadData() {
        // The dialog is closed by whichever handler receives the result or the error.
        showLoadingDialog();
        RequestOptions options = new RequestOptions();
        // Errors are not toasted by the HTTP layer; the RequestHolder and HttpStatusEvent handlers
        // show the network-error empty view instead.
        options.toastOnError = false;

        // The anonymous TypeToken subclass keeps the generic ArrayList element type at runtime, so
        // the response is described as a list of job beans.
        Type type = new TypeToken<ArrayList<FilterPartTimeJobsResponseBean>>() {
        }.getType();
        options.type = type;

        FilterPartTimeJobsRequestBean bean = new FilterPartTimeJobsRequestBean();
        bean.page = page;
        bean.pageSize = pageSize;
        bean.city = cityId;
        bean.partTimeProfession = partTimeId;
        bean.salarySettling = salarySettlingId;

        // Passing this as poster lets the handlers below recognize replies whose posterClass is
        // this class.
        mHttpExecutor.post2(
                ApiUrls.FILTER_PART_TIME_JOBS, bean,
                FilterPartTimeJobsResponseBean.class, this, options);
    }

    private void setupListView() {
        adapter = new PartTimeJobAdapter(mContext, jobList);
        // The footer is added before setAdapter, an order that older platform versions require for
        // header and footer views.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    /**
     * 设置列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(
            NewResponseListBean<FilterPartTimeJobsResponseBean> bean) {

        closeLoadingDialog();

        // The footer spinner started by onLoadMore is reset on every reply before the payload is
        // inspected.
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);

        // Replies from other screens or URLs on the shared bus are ignored.
        if (bean != null
                && bean.requestParams.posterClass == PartTimeFilterUI.class
                && bean.requestParams.url.equals(ApiUrls.FILTER_PART_TIME_JOBS)) {
            if (bean.responseList != null && !bean.responseList.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
                // For page 1 the old rows are dropped; for later pages the new rows are appended
                // after the existing ones.
                if (page == 1) {
                    jobList.clear();
                }
                // With pageSize 30, a reply of 30 rows keeps the footer visible for another page,
                // while 12 rows hides it. The LoadNextEvent handler also reads this visibility to
                // decide whether more pages exist.
                if (bean.responseList.size() < pageSize) {
                    footerLayout.setVisibility(View.GONE);
                } else {
                    footerLayout.setVisibility(View.VISIBLE);
                }
                jobList.addAll(bean.responseList);
                // A load triggered from the detail screen needs only the ids of the new page. For
                // example, 30 new rows give a jids array of length 30. A normal load rebuilds jids
                // from the whole list so clickIndex in the detail screen matches the list
                // positions.
                if (loadingNext) {
                    jids = new String[bean.responseList.size()];
                    for (int i = 0, j = bean.responseList.size(); i < j; i++) {
                        jids[i] = bean.responseList.get(i).jid;
                    }
                } else {
                    jids = new String[jobList.size()];
                    for (int i = 0, j = jobList.size(); i < j; i++) {
                        jids[i] = jobList.get(i).jid;
                    }
                }
                adapter.notifyDataSetChanged();
                // Only fresh results jump back to the top; appended pages keep the scroll
                // position.
                if (page == 1) {
                    listView.setSelection(0);
                }
                // The list starts INVISIBLE in initView and is shown only once rows exist.
                listView.setVisibility(View.VISIBLE);
                // The flag is cleared before posting so the next ordinary load-more is not
                // mistaken for a detail-screen request.
                if (loadingNext) {
                    loadingNext = false;
                    LoadNextSuccessEvent event = new LoadNextSuccessEvent();
                    event.jids = jids;
                    event.classname = "PartTimeFilterUI";
                    EventBus.getDefault().post(event);
                }
            } else {
                footerLayout.setVisibility(View.GONE);
                // An empty refresh, such as a filter with no matches, clears the old rows and
                // shows the search-empty message. An empty load-more keeps the rows already shown.
                if (loadMode == MODE_REFRESH) {
                    jobList.clear();
                    adapter.notifyDataSetChanged();
                    emptyText.setText(R.string.search_empty);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else if (loadMode == MODE_LOAD_MORE) {
                    emptyLayout.setVisibility(View.GONE);
                    // A detail-screen request is answered with LoadNextEmptyEvent. A footer tap
                    // gets a toast instead.
                    if (loadingNext) {
                        loadingNext = false;
                        LoadNextEmptyEvent event = new LoadNextEmptyEvent();
                        EventBus.getDefault().post(event);
                    } else {
                        Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // Request failures for this screen show the network-error empty view after undoing a
        // failed page advance.
        if (holder != null
                && holder.params.posterClass == PartTimeFilterUI.class) {
            closeLoadingDialog();
            restoreAfterLoadMoreError();
            emptyText.setText(R.string.network_error2);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void restoreAfterLoadMoreError() {
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        // A failed load-more gives back its page. For example, if page 3 fails, page goes back to
        // 2 and the mode becomes refresh, so the next footer tap asks for page 3 again. A failed
        // refresh leaves page unchanged.
        if (loadMode == MODE_LOAD_MORE && page > 1) {
            page--;
            loadMode = MODE_REFRESH;
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        // Refresh always restarts from page 1, so the reply replaces jobList.
        page = 1;
        loadMode = MODE_REFRESH;
        loadData();
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // The footer shows the spinner in place of the "more" text until a reply or error arrives.
        moreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadMode = MODE_LOAD_MORE;
        // page is raised before the request; restoreAfterLoadMoreError lowers it again if the
        // request fails.
        page++;
        loadData();
    }

    /**
     * 顶部搜索按钮
     */
    private void onSearchClick() {

        HashMap<String, String> maps = new HashMap<String, String>();
        // Logs the search click with a descriptive parameter map before the search screen opens.
        maps.put(getResources().getString(R.string.search_job_clicked),
                "点按全职、实习、兼职（全量）列表页右上角搜索按钮");
        EventTracker.onEvent(mContext, getResources()
                .getString(R.string.search_clicked), maps);
        // 搜索
        Intent intent = new Intent(mContext, SearchActivity.class);
        // The search type extra is set to 2 for the search screen.
        intent.putExtra("intent_search_type", 2);
        startActivity(intent);
        DisplayUtil.setActivityOpenAnim(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_time_list_layout, "兼职列表");

        // initView must run first because setupListView and setListeners use the views and footer
        // it finds.
        initView();
        setupListView();
        setListeners();

        // The first load is a refresh of page 1, so its reply fills the empty list.
        loadMode = MODE_REFRESH;
        page = 1;
        loadData();
    }

    private void onCityClick() {
        filterType = FilterType.City;
        // City uses the two-level dialog and offers an unlimited option.
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                DictDataManager.DictType.CITY1, "所在城市", true);
    }

    private void onPartTimeClick() {
        filterType = FilterType.PartTime;
        // The category dialog gets no unlimited option, so once a category is picked it stays
        // unless the dialog returns an item with code 0.
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                DictDataManager.DictType.PARTTIMEJOB, "兼职类别", false);
    }

    private void onSalaryClick() {
        filterType = FilterType.SalarySetting;
        // Settlement period is a one-level list with an unlimited option.
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                DictDataManager.DictType.PARTJIESUAN, "结算周期", true);
    }

    private void showDictDialog(IDictDialog.DictDialogType dialogType,
                                DictDataManager.DictType dictType, String title, boolean needUnlimited) {
        IDictDialog dialog = DictDialogFactory.create(dialogType,
                mContext, dictType);
        // The unlimited option is added before the title and listener are set and before the
        // dialog is shown.
        if (needUnlimited) {
            dialog.addUnlimitedOption();
        }
        dialog.setTitle(title);

        dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
            @Override
            public void onDictItemClick(DictItem item) {
                switch (filterType) {
                    case City:
                        // Code 0 clears the city filter back to -1 and restores the placeholder
                        // text and color. Any other code filters by that city and shows its name
                        // highlighted.
                        if (item.code == 0) {
                            cityId = -1;
                            cityText.setText(R.string.practice_saixuan_addr);
                            cityText.setTextColor(getResources().getColor(
                                    R.color.search_nav));
                        } else {
                            cityId = item.code;
                            cityText.setText(item.name);
                            cityText.setTextColor(getResources().getColor(
                                    R.color.title_bg));
                        }
                        // Each filter change restarts paging at page 1 in refresh mode, so the
                        // reply replaces the current rows.
                        page = 1;
                        loadMode = MODE_REFRESH;
                        loadData();
                        break;
                    case PartTime:
                        // Code 0 clears the category filter in the same way as the city branch.
                        if (item.code == 0) {
                            partTimeId = -1;
                            partTimeText.setText(R.string.part_time_type);
                            partTimeText.setTextColor(getResources().getColor(
                                    R.color.search_nav));
                        } else {
                            partTimeId = item.code;
                            partTimeText.setText(item.name);
                            partTimeText.setTextColor(getResources().getColor(
                                    R.color.title_bg));
                        }
                        page = 1;
                        loadMode = MODE_REFRESH;
                        loadData();
                        break;
                    case SalarySetting:
                        // Code 0 clears the settlement period filter in the same way as the city
                        // branch.
                        if (item.code == 0) {
                            salarySettlingId = -1;
                            salaryText.setText(R.string.part_jiesuan_chose);
                            salaryText.setTextColor(getResources().getColor(
                                    R.color.search_nav));
                        } else {
                            salarySettlingId = item.code;
                            salaryText.setText(item.name);
                            salaryText.setTextColor(getResources().getColor(
                                    R.color.title_bg));
                        }
                        page = 1;
                        loadMode = MODE_REFRESH;
                        loadData();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void setListeners() {
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onSearchClick();
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCityClick();
            }
        });
        partTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPartTimeClick();
            }
        });
        salaryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSalaryClick();
            }
        });
        // Pull-to-refresh reloads page 1 with the current filters kept.
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        PartTimeFilterUI.this.onRefresh();
                    }
                });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Clicks within 1000 ms of the last accepted click are dropped, and only accepted
                // clicks update lastClickTime, which avoids opening the detail screen twice.
                if (System.currentTimeMillis() - lastClickTime <= 1000L) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }

                // position is used directly as an index into jobList, so out-of-range or null rows
                // are ignored.
                if (null == jobList || jobList.size() <= 0
                        || jobList.size() <= position
                        || jobList.get(position) == null)
                    return;

                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Job_list_jd));
                Intent intent = new Intent(mContext, JobInfoActivity.class);

                // The detail screen gets the id array and the clicked index. Request code 1 is
                // matched in onActivityResult.
                intent.putExtra("jids", jids);
                intent.putExtra("clickIndex", position);
                intent.putExtra("classname", "PartTimeFilterUI");

                startActivityForResult(intent, 1);
            }
        });
        // The whole footer view acts as the load-more button, even while its inner layout is
        // hidden.
        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onLoadMore();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // searchBt and mPullToRefreshListView are inherited from the base activity.
        searchBt.setVisibility(View.VISIBLE);

        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        partTimeLayout = (LinearLayout) findViewById(R.id.ll_part_time);
        partTimeText = (TextView) findViewById(R.id.tv_part_time);
        salaryLayout = (LinearLayout) findViewById(R.id.ll_salary_setting);
        salaryText = (TextView) findViewById(R.id.tv_salary_setting);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        listView = mPullToRefreshListView.getRefreshableView();
        listView.setVisibility(View.INVISIBLE);
        // The footer is inflated without a parent because ListView.addFooterView attaches it
        // later.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer,
                null);
        footerLayout = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
        emptyText = (TextView) findViewById(R.id.tv_emptytext);
    }

    /**
     * Selects the branch in the shared dialog listener; the constructor argument is not stored.
     */
    public enum FilterType {
        City(1), PartTime(2), SalarySetting(3);

        FilterType(int value) {
        }
    }

    /**
     * Job ids in list order that are passed to the detail screen. After a detail-screen page load
     * it holds only that page's ids until onActivityResult rebuilds it from jobList.
     */
    private String[] jids;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the detail screen the id array again covers the full list, which may now
        // include pages loaded from there.
        if (1 == requestCode && RESULT_OK == resultCode) {
            jids = new String[jobList.size()];
            for (int i = 0, j = jobList.size(); i < j; i++) {
                jids[i] = jobList.get(i).jid;
            }
            if (data != null) {
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // Indexes 4 and above are scrolled into view, and smaller ones reset to the top.
                // Posting to the list runs the selection after pending layout so it is not lost.
                if (clickIndex >= 4) {
                    listView.post(new Runnable() {
                        public void run() {
                            listView.requestFocusFromTouch();
                            listView.setSelection(clickIndex);
                        }
                    });
                } else {
                    listView.post(new Runnable() {
                        public void run() {
                            listView.requestFocusFromTouch();
                            listView.setSelection(0);
                        }
                    });
                }

            }
        }
    }

    /**
     * 加载标志
     */
    private int loadMode = MODE_REFRESH;
    /**
     * loadMode decides how an empty reply is handled and whether a failed load rolls back page.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;

    /**
     * HTTP状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent httpStatusEvent) {
        // Only status events for requests posted by this screen are handled.
        RequestConfig config = httpStatusEvent.requestParams;
        if (config != null && config.posterClass == PartTimeFilterUI.class) {
            // 1: 结束下拉刷新; 2: 显示网络错误
            switch (httpStatusEvent.status) {
                // Status 1 ends the pull-to-refresh animation as successful; status 2 is handled
                // the same way as the RequestHolder failure above.
                case 1:
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    }
                    break;
                case 2:
                    closeLoadingDialog();
                    restoreAfterLoadMoreError();
                    emptyText.setText(R.string.network_error2);
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 加载下一条数据
     */
    private boolean loadingNext;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEvent event) {
        // The event's classname must equal this screen's tag, and it must not be null, or equals
        // throws.
        if (event != null && event.classname.equals("PartTimeFilterUI")) {
            // A visible footer means the last page was full, so another page is requested and the
            // reply is reported back with LoadNextSuccessEvent. Otherwise no more rows are
            // expected and the empty event is sent at once without a request.
            if (footerLayout.getVisibility() == View.VISIBLE) {
                loadingNext = true;
                page++;
                loadMode = MODE_LOAD_MORE;
                loadData();
            } else {
                LoadNextEmptyEvent event2 = new LoadNextEmptyEvent();
                EventBus.getDefault().post(event2);
            }
        }
    }
}
