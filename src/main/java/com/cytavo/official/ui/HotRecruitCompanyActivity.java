/*
 * Shows a list of companies with a banner grid of advertised companies above it, three filters
 * (city, industry, company nature), pull-down refresh and a footer button that loads the next
 * page. onCreate sets up views, listeners, the shared searchRequest and the adapter, then starts
 * the banner request. Whatever the banner outcome, UiHandler then asks for the first company page,
 * so the company list always loads after the banner. Company results come back as EventBus events:
 * onEventMainThread uses the shared loadMode to decide whether to replace or append, then advances
 * searchRequest.pageNum. Filter selections arrive through onDictItemClick, which writes the filter
 * into searchRequest and reloads from page 1.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cytavo.official.R;
import com.cytavo.official.adapters.HotCompanyAdapter;
import com.cytavo.official.adapters.SearchCompanyAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean;
import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean.Content;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.bean.SearchCompanyRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.widget.MyGridView;
import com.cytavo.official.widget.WrapContentHeightViewPager;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门招聘公司页面
 * 
 */
public class HotRecruitCompanyActivity extends BaseCustomTitleActivity
        implements OnItemClickListener, OnClickListener, BaseDictDialog.OnItemClickListener {

    /**
     * These modes are stored in loadMode. The action that starts a company-list request picks one,
     * and the response handler reads it to choose between replacing and appending.
     */
    public static final int MODE_REFRESH = 0;

    public static final int MODE_LOAD_MORE = 1;

    public static final int MODE_FILTER = 2;

    /**
     * Holds the mode of the most recent request. It starts at 0 (MODE_REFRESH), so the first load
     * chained from UiHandler replaces the empty list.
     */
    private int loadMode = 0;

    private WrapContentHeightViewPager bannerViewPager;

    private UiHandler uiHandler = new UiHandler();

    /**
     * initData groups banner entries into pages of at most six. BannerPagerAdapter is given this
     * same list instance, so appending here and calling notifyDataSetChanged adds pager pages.
     */
    private List<List<Content>> bannerPages = new ArrayList<List<Content>>();

    /**
     * Raw banner entries from the latest advertise response. They are cleared and refilled in the
     * request's onSuccess.
     */
    private List<Content> bannerContents = new ArrayList<HotRecruitCompanyAdvertiseResponseBean.Content>();

    private BannerPagerAdapter bannerAdapter;

    private ListView listView;

    /**
     * headBannerLayout and addressIndustryTypeLayout belong to the activity layout, not the list
     * headers. The scroll listener hides the banner and shows this filter bar as a sticky copy
     * once the list has scrolled past its first row.
     */
    private LinearLayout headBannerLayout;

    private LinearLayout addressIndustryTypeLayout;

    private LinearLayout addressLayout;

    private LinearLayout industryLayout;

    private LinearLayout typeLayout;

    /**
     * The header* views live in filterHeaderView inside the list. onDictItemClick updates them
     * together with the activity-level filter texts, so both copies always show the same labels.
     */
    private LinearLayout headerAddressLayout;

    private LinearLayout headerIndustryLayout;

    private LinearLayout headerTypeLayout;

    private LinearLayout headerFilterLayout;

    private LinearLayout headerBannerLayout;

    private LinearLayout emptyLayout;

    private TextView addressText;

    private TextView industryText;

    private TextView typeText;

    private TextView emptyText;

    private TextView headerAddressText;

    private TextView headerIndustryText;

    private TextView headerTypeText;

    private View footerView;

    private View footerLayout;

    private View footerProgressBar;

    private TextView footerMoreText;

    private View bannerHeaderView;

    private View filterHeaderView;

    /**
     * Sent as the page size, and also used as the last-page test: a response with fewer rows than
     * this hides the "more" footer.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * The what codes that requestBanner's callbacks post to UiHandler.
     */
    private static final int MSG_SUCCESS = 1000;

    private static final int MSG_FAILED = 1001;

    private static final int MSG_NO_NET = 1002;

    private static final int MSG_EMPTY = 1003;

    private CirclePageIndicator pagerIndicator;

    private RelativeLayout viewPagerSectionLayout;

    private SearchCompanyAdapter companyAdapter;

    /**
     * A single request object reused for every company-list call. Filters and pageNum are changed
     * in place, so load-more keeps the current filters.
     */
    private SearchCompanyRequestBean searchRequest;

    /**
     * Backs companyAdapter. The adapter receives this same instance, so changes followed by
     * notifyDataSetChanged refresh the rows.
     */
    private List<SearchCompanyBean> companyList = new ArrayList<SearchCompanyBean>();

    public enum FilterType {
        City(1), Industry(2), Type(3);

        FilterType(int code) {
        }

    }

    /**
     * Set by the show*Dialog methods before a dialog opens. onDictItemClick uses it to decide
     * which request field the chosen item sets.
     */
    private FilterType filterType = FilterType.City;

    /**
     * Inflates hot_recruit_company_header twice. In the first copy only the banner section is made
     * visible, in the second only the filter bar. Both are added as list headers, banner first,
     * and then the paging footer is added.
     */
    private void initView() {
        headBannerLayout = (LinearLayout)findViewById(R.id.head_banner_ll);
        addressIndustryTypeLayout = (LinearLayout)findViewById(R.id.address_industry_type_ll);

        addressLayout = (LinearLayout)findViewById(R.id.ll_addressLayout);
        industryLayout = (LinearLayout)findViewById(R.id.ll_industryLayout);
        typeLayout = (LinearLayout)findViewById(R.id.ll_typeLayout);

        addressText = (TextView)findViewById(R.id.addressTextview);
        industryText = (TextView)findViewById(R.id.industryTextview);
        typeText = (TextView)findViewById(R.id.typeTextview);

        // searchBt and mContext are inherited. searchBt's click is wired up in bindListeners.
        searchBt.setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Head Banner
        bannerHeaderView = LayoutInflater.from(this).inflate(R.layout.hot_recruit_company_header, null);

        // In the banner copy of the header, only the banner section is turned on.
        headerBannerLayout = (LinearLayout)bannerHeaderView.findViewById(R.id.head_banner_ll);
        headerBannerLayout.setVisibility(View.VISIBLE);
        viewPagerSectionLayout = (RelativeLayout)bannerHeaderView.findViewById(R.id.viewpager_section_layout);
        bannerViewPager = (WrapContentHeightViewPager)bannerHeaderView.findViewById(R.id.viewPager);
        bannerAdapter = new BannerPagerAdapter(bannerPages, mContext);
        bannerViewPager.setAdapter(bannerAdapter);
        pagerIndicator = (CirclePageIndicator)bannerHeaderView.findViewById(R.id.pager_indicator);
        pagerIndicator.setViewPager(bannerViewPager);
        pagerIndicator.setNeedCycle(false);
        // bannerPages is still empty when initView runs, because initData only runs from
        // UiHandler. So this takes the else branch and the pager stays hidden until banner data
        // arrives.
        if (bannerPages != null && bannerPages.size() > 0) {
            viewPagerSectionLayout.setVisibility(View.VISIBLE);
            if (bannerPages.size() >= 2) {
                pagerIndicator.setVisibility(View.VISIBLE);
            } else {
                pagerIndicator.setVisibility(View.GONE);
            }
        } else {
            viewPagerSectionLayout.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
        }

        ImageView bannerImageView = (ImageView)bannerHeaderView.findViewById(R.id.img_banner);
        bannerImageView.setImageResource(R.drawable.hotcompany_banner);

        filterHeaderView = LayoutInflater.from(this).inflate(R.layout.hot_recruit_company_header, null);

        // In the second copy of the same layout, only the filter bar is turned on.
        headerFilterLayout = (LinearLayout)filterHeaderView.findViewById(R.id.address_industry_type_ll);
        headerFilterLayout.setVisibility(View.VISIBLE);

        headerAddressLayout = (LinearLayout)filterHeaderView.findViewById(R.id.ll_addressLayout);
        headerIndustryLayout = (LinearLayout)filterHeaderView.findViewById(R.id.ll_industryLayout);
        headerTypeLayout = (LinearLayout)filterHeaderView.findViewById(R.id.ll_typeLayout);

        headerAddressText = (TextView)filterHeaderView.findViewById(R.id.addressTextview);
        headerIndustryText = (TextView)filterHeaderView.findViewById(R.id.industryTextview);
        headerTypeText = (TextView)filterHeaderView.findViewById(R.id.typeTextview);

        // Shared empty-state view. showEmptyView2 and showNetworkError change only its text.
        emptyLayout = (LinearLayout)findViewById(R.id.emtytext);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView)findViewById(R.id.tv_emptytext);

        footerView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        footerMoreText = (TextView)footerView.findViewById(R.id.search_more);
        footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

        // mPullToRefreshListView is inherited; the real ListView is its refreshable view.
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.hot_recruit_company_listview);
        listView = mPullToRefreshListView.getRefreshableView();

        // Only pull-down refresh is enabled; paging goes through the footer click.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);

        listView.addHeaderView(bannerHeaderView);
        listView.addHeaderView(filterHeaderView);

        listView.addFooterView(footerView);
        // The list and footer stay hidden until the first non-empty company response makes them
        // visible.
        listView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Starts with no filters, page 1 and page size 30.
     */
    private void initSearchRequest() {
        searchRequest = new SearchCompanyRequestBean();

        // 默认每页请求30条数据
        searchRequest.pageNum = 1;
        searchRequest.pageSize = PAGE_SIZE;
    }

    /**
     * The message is obtained once up front, and exactly one callback sets its what code and sends
     * it. UiHandler then requests the company list whatever the code, which chains the list load
     * after the banner.
     */
    private void requestBanner() {

        final Message msg = uiHandler.obtainMessage();

        CommonParams cp = new CommonParams();
        RequestManager.getInstance()
                .post(ApiUrls.HOT_COMPANY_ADVERTISE, cp, HotRecruitCompanyAdvertiseResponseBean.class, null, mContext,
                        new ResponseHandler<HotRecruitCompanyAdvertiseResponseBean>() {

                            @Override
                            public void onSuccess(HotRecruitCompanyAdvertiseResponseBean responseBean) {

                                if (null != responseBean) {

                                    // Only a non-null content list replaces bannerContents; a
                                    // missing body or content is reported as MSG_EMPTY and leaves
                                    // the old entries.
                                    if (responseBean.data != null && responseBean.data.content != null) {
                                        bannerContents.clear();
                                        bannerContents.addAll(responseBean.data.content);
                                        msg.what = MSG_SUCCESS;
                                        uiHandler.sendMessage(msg);
                                    } else {
                                        msg.what = MSG_EMPTY;
                                        uiHandler.sendMessage(msg);
                                    }
                                } else {
                                    msg.what = MSG_EMPTY;
                                    uiHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                msg.what = MSG_FAILED;
                                uiHandler.sendMessage(msg);
                            }

                            @Override
                            public void onNoNet() {
                                msg.what = MSG_NO_NET;
                                uiHandler.sendMessage(msg);
                            }
                        });

    }

    /**
     * Both copies of the filter bar use the same view ids, so one case handles a tap on either
     * copy.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.ll_addressLayout:
                showCityDialog();
                break;
            case R.id.ll_industryLayout:
                showIndustryDialog();

                break;
            case R.id.ll_typeLayout:
                showTypeDialog();
                break;
            case R.id.footer:
                // A visible progress bar means a load-more is already running, so further taps are
                // ignored.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }

                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // Load-more is only sent when rows already exist. The previous success has already
                // moved pageNum past the last loaded page.
                if (companyList != null && companyList.size() > 0) {

                    loadMode = MODE_LOAD_MORE;

                    requestCompanyList(searchRequest);
                }

                break;
            case R.id.searchBt:
                // Logs an analytics event, then opens SearchActivity with search type 1 and the
                // screen's open animation.
                HashMap<String, String> submitMap = new HashMap<String, String>();
                submitMap.put(getResources().getString(R.string.search_company_clicked), "点按公司（全量）列表页右上角搜索按钮");
                EventTracker.onEvent(mContext, getResources().getString(R.string.search_clicked), submitMap);
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("intent_search_type", 1);
                startActivity(intent);
                DisplayUtil.setActivityOpenAnim(this);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. initView creates the views that bindListeners and setupAdapter use.
     * initSearchRequest must run before setupAdapter, whose banner chain ends in
     * requestCompanyList(searchRequest).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_recruit_company, "公司");

        initView();
        bindListeners();
        initSearchRequest();
        setupAdapter();
    }

    /**
     * Code 0 clears the filter (field set to null) and restores the placeholder label in the
     * search_nav color. Any other code is stored as its decimal string and its name is shown in
     * title_bg. For example, code 12 sets the field to "12".
     */
    @Override
    public void onDictItemClick(final DictItem dictItem) {

        switch (filterType) {
            case City: {
                int cityCode = dictItem.code;

                if (cityCode == 0) {
                    searchRequest.city = null;
                    headerAddressText.setText("公司所在地");
                    addressText.setText("公司所在地");
                    headerAddressText.setTextColor(getResources().getColor(R.color.search_nav));
                    addressText.setTextColor(getResources().getColor(R.color.search_nav));
                } else {
                    searchRequest.city = String.valueOf(cityCode);
                    headerAddressText.setText(dictItem.name);
                    addressText.setText(dictItem.name);
                    headerAddressText.setTextColor(getResources().getColor(R.color.title_bg));
                    addressText.setTextColor(getResources().getColor(R.color.title_bg));
                }
            }
                break;
            case Industry: {
                int industryCode = dictItem.code;
                if (industryCode == 0) {
                    searchRequest.industry = null;
                    headerIndustryText.setText("所属行业");
                    industryText.setText("所属行业");
                    headerIndustryText.setTextColor(getResources().getColor(R.color.search_nav));
                    industryText.setTextColor(getResources().getColor(R.color.search_nav));
                } else {
                    searchRequest.industry = String.valueOf(industryCode);
                    headerIndustryText.setText(dictItem.name);
                    industryText.setText(dictItem.name);
                    headerIndustryText.setTextColor(getResources().getColor(R.color.title_bg));
                    industryText.setTextColor(getResources().getColor(R.color.title_bg));
                }
            }
                break;
            case Type:
                int natureCode = dictItem.code;
                if (natureCode == 0) {
                    headerTypeText.setText("公司性质");
                    typeText.setText("公司性质");
                    searchRequest.quality = null;
                    headerTypeText.setTextColor(getResources().getColor(R.color.search_nav));
                    typeText.setTextColor(getResources().getColor(R.color.search_nav));
                } else {
                    headerTypeText.setText(dictItem.name);
                    typeText.setText(dictItem.name);
                    // 公司性质
                    searchRequest.quality = String.valueOf(dictItem.code);
                    headerTypeText.setTextColor(getResources().getColor(R.color.title_bg));
                    typeText.setTextColor(getResources().getColor(R.color.title_bg));
                }
                break;
            default:
                break;
        }

        // Every selection restarts from page 1 in MODE_FILTER, so the result replaces the list.
        // The loading dialog is closed by whichever event handler receives the outcome.
        searchRequest.pageNum = 1;
        loadMode = MODE_FILTER;
        showLoadingDialog();
        requestCompanyList(searchRequest);
    }

    /**
     * Receives list responses posted on EventBus. Only responses whose request came from this
     * class, have code 0 and target the search-company URL are handled; all others are ignored
     * apart from closing the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<SearchCompanyBean> responseBean) {
        // dissmiss dialog
        closeLoadingDialog();
        if (responseBean != null) {

            // 如果发起请求的时候的请求参数
            RequestConfig params = responseBean.requestParams;

            if (params.posterClass == HotRecruitCompanyActivity.class) {

                if (responseBean.code == 0 && params.url.equals(ApiUrls.BASE_URL + ApiUrls.SEARCH_COMPANY)) {
                    switch (loadMode) {
                        case MODE_REFRESH:
                            // Only a pull-down refresh has a pull indicator to finish. Refresh and
                            // filter replace the list, while load-more appends; a null
                            // responseList leaves the list unchanged in every mode.
                            mPullToRefreshListView.onRefreshComplete();
                            if (responseBean.responseList != null) {
                                companyList.clear();
                                companyList.addAll(responseBean.responseList);
                            }
                            break;
                        case MODE_LOAD_MORE:
                            if (responseBean.responseList != null) {
                                companyList.addAll(responseBean.responseList);
                            }
                            break;
                        case MODE_FILTER:
                            if (responseBean.responseList != null) {
                                companyList.clear();
                                companyList.addAll(responseBean.responseList);
                            }
                            break;
                        default:
                            break;
                    }

                    // Makes the list visible once it has rows, provided the adapter exists.
                    if (companyList != null && companyList.size() > 0) {
                        if (companyAdapter != null)
                            listView.setVisibility(View.VISIBLE);
                    }
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);

                    // A full page keeps the "more" footer; a short page hides it. For example, 30
                    // rows shows the footer, while 12 rows or a null list hides it.
                    if (responseBean.responseList == null || responseBean.responseList.size() < PAGE_SIZE) {

                        setFooterVisible(false);
                    } else {

                        setFooterVisible(true);
                    }
                    if (companyList.isEmpty()) {
                        showEmptyView2();
                    }

                    // Runs after every handled success, even an empty one. For example, a filter
                    // resets pageNum to 1, the response moves it to 2, and the next footer tap
                    // asks for page 2.
                    searchRequest.pageNum++;

                    companyAdapter.notifyDataSetChanged();

                    // After filtering, pull-down is turned off and the list jumps to position 1.
                    // The scroll listener turns PULL_FROM_START back on at the next scroll-state
                    // change.
                    if (loadMode == MODE_FILTER) {
                        mPullToRefreshListView.setMode(Mode.DISABLED);
                        listView.setSelection(1);
                    }
                }
            }
        }

    }

    /**
     * The parent's adapter wraps companyAdapter together with the header and footer views. getItem
     * returns null for header and footer rows, which the null check skips, and the matching
     * company for real rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

        SearchCompanyBean searchCompanyBean = null;

        if (companyList != null && companyList.size() > 0) {
            searchCompanyBean = (SearchCompanyBean)parent.getAdapter().getItem(position);
        }

        if (null != searchCompanyBean) {
            Intent intent = new Intent(mContext, CompanyIndexUI.class);
            intent.putExtra("corpId", searchCompanyBean.corpId);
            startActivity(intent);
        }
    }

    /**
     * Shows or hides the clickable footer area. Any exception is printed and reported, not thrown.
     */
    private void setFooterVisible(boolean visible) {
        try {
            if (visible) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }

    /**
     * Shows the "no results" text and sets the shared layout as the list's empty view.
     */
    private void showEmptyView2() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.search_empty);
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setEmptyView(emptyLayout);
        }
    }

    /**
     * Same layout as the empty state, but with the network-error text.
     */
    private void showNetworkError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.network_error2);

        if (mPullToRefreshListView != null) {

            mPullToRefreshListView.setEmptyView(emptyLayout);
        }
    }

    /**
     * The adapter is created only once. It is attached after initView has added the headers and
     * footer. The banner request then starts the load chain.
     */
    private void setupAdapter() {

        if (companyAdapter == null) {

            companyAdapter = new SearchCompanyAdapter(mContext, companyList);
        }

        listView.setAdapter(companyAdapter);

        showLoadingDialog();
        requestBanner();
    }

    /**
     * Both copies of the filter bar, the footer, the search button and the list rows all send
     * their clicks to this activity.
     */
    private void bindListeners() {

        headerAddressLayout.setOnClickListener(this);
        headerIndustryLayout.setOnClickListener(this);
        headerTypeLayout.setOnClickListener(this);

        industryLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);

        footerLayout.setOnClickListener(this);

        searchBt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Any scroll-state change turns pull-down back on, undoing the DISABLED mode set after a
        // filter. onScroll hides the activity-level banner and shows the sticky filter bar while
        // the first visible position is 1 or more.
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                headBannerLayout.setVisibility(View.GONE);

                if (firstVisibleItem >= 1) {

                    addressIndustryTypeLayout.setVisibility(View.VISIBLE);
                } else {

                    addressIndustryTypeLayout.setVisibility(View.GONE);
                }
            }
        });

        // Pull-up only finishes the indicator. Pull-down resets to page 1 in MODE_REFRESH so the
        // response replaces the list.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchRequest.pageNum = 1;
                loadMode = MODE_REFRESH;
                requestCompanyList(searchRequest);
            }
        });
    }

    /**
     * 显示地域Dialog
     */
    private void showCityDialog() {
        // filterType must be set before the dialog opens, because the dialog's click callback
        // relies on it.
        filterType = FilterType.City;
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1, "所在城市", true);
    }

    /**
     * 显示所属行业Dialog
     */
    private void showIndustryDialog() {
        filterType = FilterType.Industry;
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictType.INDUSTRY, "所属行业", true);
    }

    /**
     * 显示公司性质Dialog
     */
    private void showTypeDialog() {
        filterType = FilterType.Type;
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictType.NATURECOMPANY, "公司性质", true);
    }

    /**
     * The factory builds a dialog of the given kind for the dictionary type. When the flag is
     * true, an "unlimited" option is added; every caller passes true. This activity is the
     * listener, so selections reach onDictItemClick.
     */
    private void showDictDialog(IDictDialog.DictDialogType dictDialogType, DictType dictType, String title,
            boolean isEnablePrgDialog) {

        IDictDialog selectCityDialog = DictDialogFactory.create(dictDialogType, mContext, dictType);

        if (isEnablePrgDialog) {
            selectCityDialog.addUnlimitedOption();
        }
        selectCityDialog.setTitle(title);

        selectCityDialog.setOnItemClickListener(this);
        selectCityDialog.show();
    }

    /**
     * The TypeToken tells the executor to parse the list as ArrayList<SearchCompanyBean>. This
     * method returns nothing; the outcome is picked up by the onEventMainThread handlers, which
     * match it by posterClass.
     */
    private void requestCompanyList(SearchCompanyRequestBean request) {

        RequestOptions options = new RequestOptions();
        options.type = new TypeToken<ArrayList<SearchCompanyBean>>() {
        }.getType();

        mHttpExecutor.post2(ApiUrls.BASE_URL + ApiUrls.SEARCH_COMPANY, request,
                SearchCompanyBean.class, mContext, options);
    }

    /**
     * Failure path for this class's requests only. It marks the pull refresh as failed, closes the
     * loading dialog, shows the network-error text and resets the footer so it can be tapped
     * again.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder requestHolder) {

        RequestConfig requestParams = requestHolder.params;
        if (requestParams.posterClass != HotRecruitCompanyActivity.class) {
            return;
        }
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete(true, RefreshState.FAIL);
        }

        closeLoadingDialog();

        showNetworkError();
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the follow state of the matching company. flag true adds one follower. flag false
     * subtracts one but never goes below zero, so 1 becomes 0 and 0 stays 0. The loop stops at the
     * first match, and the adapter is refreshed even when no company matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyIntrestedEvent event) {
        if (event == null) {
            return;
        }
        int companyId = event.company_id;
        for (SearchCompanyBean bean : companyList) {
            if (bean.corpId != companyId) {
                continue;
            }
            if (event.flag) {
                bean.followerCnt++;
                bean.isFollowed = true;
            } else {
                int followerCnt = bean.followerCnt;
                bean.followerCnt = followerCnt - 1 > 0 ? followerCnt - 1 : 0;
                bean.isFollowed = false;
            }
            break;
        }
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * Each pager page is a three-column grid of up to six banner entries. pages is the same list
     * as the activity's bannerPages.
     */
    final class BannerPagerAdapter extends PagerAdapter {

        public BannerPagerAdapter(List<List<Content>> views, Context context) {

            this.pages = views;
            this.context = context;
        }

        private List<List<HotRecruitCompanyAdvertiseResponseBean.Content>> pages;

        private Context context;

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so the check compares the
            // two directly.
            return view.equals(obj);
        }

        @Override
        public int getItemPosition(Object obj) {
            // Keeps PagerAdapter's default, POSITION_UNCHANGED. notifyDataSetChanged therefore
            // keeps pages already built and only picks up a change in count.
            return super.getItemPosition(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a new grid backed by that page's entries, with a white background
            // and no selector highlight.
            View view = new MyGridView(context);
            ((MyGridView)view).setNumColumns(3);
            ((MyGridView)view).setAdapter(new HotCompanyAdapter(context, pages.get(position)));
            ((MyGridView)view).setBackgroundColor(Color.parseColor("#ffffff"));
            ((MyGridView)view).setSelector(android.R.color.transparent);
            container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added under this key.
            container.removeView((View)object);
        }

    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper.
     * On success it builds banner pages and updates their visibility. Every message, success or
     * not, ends by requesting the company list with the current searchRequest.
     */
    class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SUCCESS:
                    initData();
                    // The pager section shows when there is at least one page, and the dot
                    // indicator only with two or more.
                    if (bannerPages != null && bannerPages.size() > 0) {
                        viewPagerSectionLayout.setVisibility(View.VISIBLE);
                        if (bannerPages.size() >= 2) {
                            pagerIndicator.setVisibility(View.VISIBLE);
                        } else {
                            pagerIndicator.setVisibility(View.GONE);
                        }
                    } else {
                        viewPagerSectionLayout.setVisibility(View.GONE);
                        pagerIndicator.setVisibility(View.GONE);
                    }
                    bannerAdapter.notifyDataSetChanged();
                    break;
                case MSG_EMPTY:
                case MSG_FAILED:
                case MSG_NO_NET:
                default:
                    break;
            }

            requestCompanyList(searchRequest);
        }
    }

    /**
     * 模拟分页
     * 
     */
    public void initData() {
        // Each call appends pages to bannerPages and does not clear the earlier ones. For example,
        // 14 entries give pages of 6, 6 and 2.
        List<Content> items = new ArrayList<HotRecruitCompanyAdvertiseResponseBean.Content>();

        if (bannerContents != null && bannerContents.size() > 0) {

            int len = bannerContents.size();

            for (int i = 0; i < len; i++) {
                items.add(bannerContents.get(i));
                // Closes a page after every sixth entry, at i = 5, 11 and so on.
                if ((i + 1) % 6 == 0) {
                    bannerPages.add(items);
                    items = new ArrayList<HotRecruitCompanyAdvertiseResponseBean.Content>();
                }
            }
            // Adds any leftover partial page, such as the last 2 entries out of 14.
            if (items.size() > 0) {
                bannerPages.add(items);
            }
        }

    }
}
