/*
 * Shows two pull-to-refresh lists of SchoolBean rows, a same-school tab and a same-major tab, as
 * the two pages of a ViewPager with a RadioGroup acting as the tab bar. onCreate builds the views,
 * creates adapters and request beans in initData and then attaches listeners; the first onResume
 * calls initData again and loads the current tab. loadList posts the tab's request bean as JSON,
 * and a ListRequestCallback records the tab, the request type and the current requestTimestamp.
 * Callbacks put parsed rows into schoolResult or majorSchools and post Messages, and
 * MessageHandler applies them to the lists, adapters and progress views. Each initData call sets a
 * new requestTimestamp, so callbacks from earlier requests drop their results.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The activity handles its own clicks, list item clicks and RadioGroup changes. Clicks cover tab
 * re-taps, the error text and the footers. A change in the checked radio button moves the pager,
 * and a page change checks the matching button and reloads that tab.
 */
public class SchoolListUI extends BaseCustomTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Posted by onResult when a response parses to an empty, non-null list. MessageHandler's
     * switch handles it together with its own codes, so the value must stay distinct from all of
     * them.
     */
    private final static int MSG_SHOW_EMPTY = 10009;
    /**
     * onPause posts this one second later. When the handler gets it, it notifies only the
     * same-major adapter, and only while needsRefresh is set.
     */
    private final static int MSG_REFRESH_ADAPTER = 123456;
    /**
     * Same string as the literal key that onItemClick puts the selected id under.
     */
    public final static String EXTRA_SCHOOL_ID = "school_id";
    public final static String EXTRA_TAB_INDEX = "tab_index";
    /**
     * Each tab index is also the ViewPager page position and the arg1 of tab-specific handler
     * messages. Both must match the order in which initViewPager adds the pages.
     */
    public final static int TAB_SAME_SCHOOL = 0;
    public final static int TAB_SAME_MAJOR = 1;
    private Context context;
    private LinearLayout containerLayout;
    private RadioButton sameSchoolButton;
    private RadioButton sameMajorButton;
    private PullToRefreshListView sameSchoolRefreshList;
    private PullToRefreshListView sameMajorRefreshList;
    private ListView sameSchoolListView;
    private ListView sameMajorListView;
    /**
     * Read from the "corpId" intent extra, which defaults to 0 when absent. initRequests copies it
     * into both request beans.
     */
    private Long corpId;
    /**
     * The tab used by loadList, onItemClick, the pull-refresh listener and updateTabIcons.
     * onCreate sets it, and so does onPageSelected after it syncs the radio button.
     */
    private int currentTab;
    private SchoolAdapter sameSchoolAdapter;
    private SchoolAdapter sameMajorAdapter;
    /**
     * These lists back the two adapters. initData replaces them with new lists, and
     * MessageHandler.appendItems changes them in place.
     */
    private ArrayList<SchoolBean> sameSchoolList;
    private ArrayList<SchoolBean> sameMajorList;
    private MessageHandler handler;
    private LayoutInflater inflater;
    private ViewPager viewPager;
    private View sameSchoolPage;
    private View sameMajorPage;
    private View placeholderView;
    private ViewGroup schoolNoDataContent;
    private ViewGroup majorNoDataContent;
    private ViewGroup schoolNoDataGroup;
    private ViewGroup majorNoDataGroup;
    private View schoolFooterView;
    private View schoolFooterRoot;
    private View schoolFooterProgress;
    private TextView schoolFooterMoreText;
    private View majorFooterView;
    private View majorFooterRoot;
    private View majorFooterProgress;
    private TextView majorFooterMoreText;
    private View spareFooterView;
    private View spareFooterRoot;
    private View spareFooterProgress;
    private TextView spareFooterMoreText;
    private TextView schoolErrorText;
    private TextView majorErrorText;
    private LinearLayout tabScrollView;
    private DatabaseCenter campusStore;
    private AppPreferences campusStoreManager;
    private RadioGroup tabRadioGroup;
    private ImageView sameSchoolTabIcon;
    private ImageView sameMajorTabIcon;
    /**
     * The constructor sets this to 30. onCreate uses it to decide on the footer. initRequests
     * writes its own literal 30 as pageSize, so the two values need to change together.
     */
    private int PAGE_SIZE;
    /**
     * Built fresh by each initRequests call. Both start at page 1 with size 30 and the same
     * corpId; they differ only in type, 3 versus 4.
     */
    private RequestListBean schoolRequest;
    private RequestListBean majorRequest;
    /**
     * Holds the two pre-inflated pages in tab order: index 0 is the same-school page and index 1
     * is the same-major page.
     */
    private ArrayList<View> pages;
    /**
     * Passes data from a callback to the handler. onResult stores the latest parsed page here
     * before it posts MSG_DATA_LOADED, and the handler reads the field when the message runs.
     */
    private ArrayList<SchoolBean> schoolResult;
    private ArrayList<SchoolBean> majorSchools;
    /**
     * Target x positions of the tab indicator, one per tab. The constructor creates both with a
     * value of 0.
     */
    int[] tabPositions;
    int[] tabOffsets;
    private boolean firstResume;
    /**
     * Read by the MSG_REFRESH_ADAPTER case and cleared there and in onStop.
     */
    private boolean needsRefresh;
    /**
     * Generation stamp for requests. Every ListRequestCallback copies it when it is built and
     * compares it again before it acts on a result.
     */
    private long requestTimestamp;
    /**
     * onDone sets these to true once a request for the tab completes. finishRequest and
     * onPageSelected read them to decide whether the no-data content should be hidden or reported.
     */
    private boolean schoolLoaded;
    private boolean majorLoaded;
    /**
     * Serves the fixed pages list. instantiateItem adds the pre-inflated page and returns it as
     * the key, so isViewFromObject can compare by identity. destroyItem only detaches the view,
     * and the view stays in pages for reuse.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView(pages.get(arg1));
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            arg0.addView(pages.get(arg1));
            return pages.get(arg1);
        }

        @Override
        public boolean isViewFromObject(android.view.View arg0, Object arg1) {
            return (arg0 == arg1);
        }

    };
    /**
     * Start x of the next indicator TranslateAnimation. It is set to the checked tab's position
     * after each checked change.
     */
    private float indicatorOffset;
    private LinearLayout schoolEmptyText;
    private LinearLayout majorEmptyText;
    /**
     * One LayoutParams object is shared by both tab buttons. Changing its width changes both
     * buttons once it is applied again.
     */
    RadioGroup.LayoutParams radioLayoutParams;

    /**
     * The constructor sets the fields that initView and onCreate read before any data exists: the
     * page size, the two position arrays, the empty pages list, and the first-resume flag.
     */
    public SchoolListUI() {
        PAGE_SIZE = 30;
        tabPositions = new int[2];
        tabOffsets = new int[2];
        pages = new ArrayList<View>();
        firstResume = true;
    }

    /**
     * Resets per-load state and creates new lists, adapters and request beans. It runs from
     * onCreate and again on the first onResume. Each run discards rows loaded earlier, because the
     * adapters are rebuilt on empty lists.
     */
    private void initData() {
        // A new stamp makes older callbacks stale. For example, a callback built at stamp T1 sees
        // T2 after this line and returns early from onResult.
        requestTimestamp = System.currentTimeMillis();
        majorLoaded = false;
        schoolLoaded = false;

        majorNoDataContent.setVisibility(View.GONE);
        schoolNoDataContent.setVisibility(View.GONE);
        schoolErrorText.setVisibility(View.GONE);
        majorErrorText.setVisibility(View.GONE);
        majorFooterProgress.setVisibility(View.GONE);
        majorFooterMoreText.setVisibility(View.VISIBLE);
        spareFooterProgress.setVisibility(View.GONE);
        spareFooterMoreText.setVisibility(View.VISIBLE);
        schoolFooterProgress.setVisibility(View.GONE);
        schoolFooterMoreText.setVisibility(View.VISIBLE);


        // Ends any pull-refresh indicator still shown from an earlier load.
        sameSchoolRefreshList.onRefreshComplete();
        sameMajorRefreshList.onRefreshComplete();

        campusStoreManager = AppPreferences.getInstance(context);
        campusStore = new DatabaseCenter(context);
        // Created here on the calling thread, which is the main thread from onCreate and onResume,
        // so the callbacks' view updates run there.
        handler = new MessageHandler();
        sameSchoolList = new ArrayList<SchoolBean>();
        sameSchoolAdapter = new SchoolAdapter(context, sameSchoolList);
        sameSchoolListView.setAdapter(sameSchoolAdapter);
        sameMajorList = new ArrayList<SchoolBean>();
        sameMajorAdapter = new SchoolAdapter(context, sameMajorList);
        sameMajorListView.setAdapter(sameMajorAdapter);
        initRequests();
    }

    /**
     * The order of calls matters. initViewPager inflates the two pages that the lookups below
     * search, initFooterViews needs the inflater set in onCreate, and initEmptyViews needs the
     * list views.
     */
    private void initView() {
        sameSchoolTabIcon = (ImageView) findViewById(R.id.showImg1);
        sameMajorTabIcon = (ImageView) findViewById(R.id.showImg2);
        tabRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabScrollView = (LinearLayout) findViewById(R.id.horizontalScrollView);
        sameSchoolButton = (RadioButton) findViewById(R.id.recr_same_school);
        sameMajorButton = (RadioButton) findViewById(R.id.recr_same_major);
        radioLayoutParams = (RadioGroup.LayoutParams) sameSchoolButton.getLayoutParams();
        // Each of the two tab buttons gets half the screen width.
        radioLayoutParams.width = CytavoApp.screenWidth / 2;
        sameSchoolButton.setLayoutParams(radioLayoutParams);
        sameMajorButton.setLayoutParams(radioLayoutParams);
        initViewPager();

        sameSchoolRefreshList = (PullToRefreshListView) sameSchoolPage.findViewById(R.id.campus_recruiting_same_school_list);
        sameMajorRefreshList = (PullToRefreshListView) sameMajorPage.findViewById(R.id.campus_recruiting_same_professional_list);

        // The inner ListView takes the adapter, selector, footer, empty view and item listener.
        // The PullToRefreshListView itself handles only the pull gesture.
        sameSchoolListView = sameSchoolRefreshList.getRefreshableView();
        sameMajorListView = sameMajorRefreshList.getRefreshableView();

        sameSchoolListView.setDivider(null);
        sameMajorListView.setDivider(null);


        sameSchoolListView.setSelector(R.drawable.bg_list_item_background_selector);
        sameMajorListView.setSelector(R.drawable.bg_list_item_background_selector);

        schoolErrorText = (TextView) sameSchoolPage.findViewById(R.id.network_error_ss);
        majorErrorText = (TextView) sameMajorPage.findViewById(R.id.network_error_sp);

        initFooterViews();
        initEmptyViews();
    }

    /**
     * Keeps the pager in step with the checked button. The method builds an indicator translation
     * from indicatorOffset to the target tab's x, sets the tab text size and moves the pager. It
     * then records the new start x. For example, when same-major is checked, indicatorOffset ends
     * as tabPositions[1].
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        // Restores the half-screen width when the shared layout params report 10 or less. onResume
        // repeats this check.
        if (radioLayoutParams.width <= 10) {
            radioLayoutParams.width = CytavoApp.screenWidth / 2;
            sameSchoolButton.setLayoutParams(radioLayoutParams);
            sameMajorButton.setLayoutParams(radioLayoutParams);

        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.d("ssssssss", "444 " + indicatorOffset);
            }
        });
        LogUtils.d("onCheckedChanged", "checkedid=" + checkedId);
        LogUtils.d("page_select", indicatorOffset + "  ");
        if (checkedId == R.id.recr_same_major) {
            animationSet.addAnimation(new TranslateAnimation(indicatorOffset, tabPositions[1], 0.0F, 0.0F));
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200L);
            LogUtils.d("LLLLL", "onCheckedChanged");
            resetTabTextSizes();
            sameMajorButton.setTextSize(15.0f);
            // If the pager was on page 0, this fires onPageSelected(1), which sets currentTab and
            // loads that tab. That listener clicks the button only when it is unchecked, so the
            // calls do not loop back.
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.recr_same_school) {
            LogUtils.d("ssssssss", "000 " + indicatorOffset);
            animationSet.addAnimation(new TranslateAnimation(indicatorOffset, tabPositions[0], 0.0F, 0.0F));
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200L);
            resetTabTextSizes();
            sameSchoolButton.setTextSize(15.0f);
            viewPager.setCurrentItem(0);
        }
        // Read after the branch so the stored offset matches the button that is now checked, or 0
        // if none is checked.
        indicatorOffset = getCheckedTabOffset();
        LogUtils.d("smoothScrollTo", indicatorOffset - tabPositions[1] + "  " + indicatorOffset);
        LogUtils.d("ssssssss", "111 " + indicatorOffset);
        LogUtils.d("ssssssss", "222 " + indicatorOffset);
    }


    /**
     * Handles clicks on the error text, the footer and the tab buttons. Tapping the school error
     * text retries the first load with a progress dialog. A footer tap swaps its text for the
     * progress view. Tapping the tab that is already showing scrolls that list back to its first
     * row.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.network_error_ss:
                // Request type 0 makes loadList hide the visible error texts before it sends.
                loadList(schoolRequest, 0, true);
                break;

            case R.id.footer:
                // Both footers inflate the same layout, so their roots share this id. Taps are
                // ignored while the school footer's progress is showing.
                if (schoolFooterProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtils.d("footView", "click");
                schoolFooterMoreText.setVisibility(View.GONE);
                schoolFooterProgress.setVisibility(View.VISIBLE);
                break;

            case R.id.recr_same_school:
                // Switching to a tab that is not current goes through the RadioGroup check change
                // instead, so here only the active list scrolls.
                if (currentTab == TAB_SAME_SCHOOL) {
                    sameSchoolListView.setSelection(0);
                }
                break;

            case R.id.recr_same_major:
                if (currentTab == TAB_SAME_MAJOR) {
                    sameMajorListView.setSelection(0);
                }
                break;

        }
    }

    /**
     * After the views, data and listeners are set up, this starts on the same-school tab. The
     * footer is added only when the school adapter already holds at least PAGE_SIZE rows, which is
     * 30 or more.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice, getString(R.string.school_cam));

        context = this;
        inflater = LayoutInflater.from(context);
        // A missing extra gives 0, which is then sent as corpId in both requests.
        corpId = getIntent().getLongExtra("corpId", 0);
        initView();
        initData();
        bindListeners();

        currentTab = TAB_SAME_SCHOOL;
        if (sameSchoolList.size() != 0) {
            schoolLoaded = true;
            if (sameSchoolAdapter.getSchools().size() >= PAGE_SIZE) {
                sameSchoolListView.addFooterView(schoolFooterView, null, false);
            }
        }
        updateTabIcons();
        //切换到checkedId == R.id.recr_same_school
        viewPager.setCurrentItem(0);
        // Checks the school button in the RadioGroup. If it was not already checked, this also
        // fires onCheckedChanged, and onClick runs its current-tab branch.
        sameSchoolButton.performClick();

    }

    /**
     * Drops queued messages, including a delayed MSG_REFRESH_ADAPTER, so none run on views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Opens the detail screen for the tapped row of the current tab's list. Positions at or past
     * the list size, such as a footer row, are ignored. Major rows open CampusDetailUI with the
     * careerTalkId and company name. School rows open ShoolProDetailUI with the projectId. Both
     * put the id under "school_id".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int tagIndex = currentTab;
        if (tagIndex == TAB_SAME_MAJOR) { // 同专业
            if (sameMajorList == null) {
                return;
            }
            if (sameMajorList.size() <= position) {
                return;
            }
            SchoolBean searchBean = sameMajorList
                    .get(position);
            Intent intent = new Intent();
            intent.putExtra("school_id", searchBean.getCareerTalkId());
            intent.putExtra("companyname", searchBean.getCompanyName());
            intent.setClass(context, CampusDetailUI.class);
            startActivity(intent);
        } else if (tagIndex == TAB_SAME_SCHOOL) {
            if (sameSchoolList == null) {
                return;
            }
            if (sameSchoolList.size() <= position) {
                return;
            }
            SchoolBean searchBean = sameSchoolList.get(position);
            Intent intent = new Intent();
            intent.putExtra("school_id", searchBean.getProjectId());
            intent.setClass(context, ShoolProDetailUI.class);
            startActivity(intent);
        }
    }

    /**
     * Posts the delayed adapter refresh and saves the tab strip's horizontal scroll position. The
     * log line runs before the assignment, so it prints the previous value.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("onPause", "onPause");
        handler.sendEmptyMessageDelayed(MSG_REFRESH_ADAPTER, 1000);
        LogUtils.d("devlog", savedSchoolScrollX + "  " + savedMajorScrollX);
        savedSchoolScrollX = tabScrollView.getScrollX();
    }


    /**
     * Repeats the width guard. On the first resume only, it reinitialises and loads the current
     * tab. It then re-syncs the icons, text size and pager with the checked button, as
     * onCheckedChanged does, but it leaves indicatorOffset unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (radioLayoutParams.width <= 10) {
            radioLayoutParams.width = CytavoApp.screenWidth / 2;
            sameSchoolButton.setLayoutParams(radioLayoutParams);
            sameMajorButton.setLayoutParams(radioLayoutParams);

        }
        // The flag is cleared after the first load, so later resumes keep whatever rows the lists
        // already hold.
        if(this.firstResume) {
            initData();
            this.loadCurrentTab();
            this.firstResume = false;
        }
        this.updateTabIcons();

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.d("ssssssss", "444 " + indicatorOffset);
            }
        });
        LogUtils.d("page_select", indicatorOffset + "  ");
        // Gives -1 when no button is checked, and then neither branch runs.
        int checkedId=tabRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.recr_same_major) {
            animationSet.addAnimation(new TranslateAnimation(indicatorOffset, tabPositions[1], 0.0F, 0.0F));
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200L);
            LogUtils.d("LLLLL", "onCheckedChanged");
            resetTabTextSizes();
            sameMajorButton.setTextSize(15.0f);
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.recr_same_school) {
            LogUtils.d("ssssssss", "000 " + indicatorOffset);
            animationSet.addAnimation(new TranslateAnimation(indicatorOffset, tabPositions[0], 0.0F, 0.0F));
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200L);
            resetTabTextSizes();
            sameSchoolButton.setTextSize(15.0f);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Clearing the flag here means a MSG_REFRESH_ADAPTER still queued from onPause does nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("onStop", "onStop");
        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    /**
     * Returns the indicator x of the checked tab, or 0 when neither button is checked.
     */
    private float getCheckedTabOffset() {
        float offset = 0f;
        if (sameMajorButton.isChecked()) {
            offset = tabPositions[1];
        } else if (sameSchoolButton.isChecked()) {
            offset = tabPositions[0];
        }
        return offset;
    }

    /**
     * setEmptyView makes each ListView show its no-data group while its adapter is empty. The
     * inner content views are toggled separately by the loaders and the handler.
     */
    private void initEmptyViews() {
        majorNoDataGroup = (ViewGroup) sameMajorPage.findViewById(R.id.campus_same_professional_no_data_group);
        majorNoDataContent = (ViewGroup) sameMajorPage.findViewById(R.id.campus_same_professional_no_data_content);
        sameMajorListView.setEmptyView(majorNoDataGroup);

        schoolNoDataGroup = (ViewGroup) sameSchoolPage.findViewById(R.id.campus_same_school_no_data_group);
        schoolNoDataContent = (ViewGroup) sameSchoolPage.findViewById(R.id.campus_same_school_no_data_content);
        sameSchoolListView.setEmptyView(schoolNoDataGroup);
    }

    /**
     * Inflates three footers from one layout. Each has its own progress view and "more" text, and
     * initData and the footer click switch between the two.
     */
    private void initFooterViews() {
        schoolFooterView = inflater.inflate(R.layout.item_footer, null);
        schoolFooterRoot = schoolFooterView.findViewById(R.id.footer);
        schoolFooterProgress = schoolFooterView.findViewById(R.id.search_progressBar);
        schoolFooterMoreText = (TextView) schoolFooterView.findViewById(R.id.search_more);

        majorFooterView = inflater.inflate(R.layout.item_footer, null);
        majorFooterRoot = majorFooterView.findViewById(R.id.footer);
        majorFooterProgress = majorFooterView.findViewById(R.id.search_progressBar);
        majorFooterMoreText = (TextView) majorFooterView.findViewById(R.id.search_more);

        spareFooterView = inflater.inflate(R.layout.item_footer, null);
        spareFooterRoot = spareFooterView.findViewById(R.id.footer);
        spareFooterProgress = spareFooterView.findViewById(R.id.search_progressBar);
        spareFooterMoreText = (TextView) spareFooterView.findViewById(R.id.search_more);
    }

    /**
     * Uses INVISIBLE, which keeps the text's layout space. MSG_HIDE_ERROR uses GONE, which removes
     * it.
     */
    private void hideErrorViews() {
        if (majorErrorText.getVisibility() == View.VISIBLE) {
            majorErrorText.setVisibility(View.INVISIBLE);
        }

        if (schoolErrorText.getVisibility() == View.VISIBLE) {
            schoolErrorText.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only the type field tells the two list requests apart in the JSON body; both go to the same
     * URL.
     */
    private void initRequests() {
        schoolRequest = new RequestListBean();
        schoolRequest.page = 1;
        schoolRequest.corpId = corpId;
        schoolRequest.pageSize = 30;
        schoolRequest.type = 3;

        majorRequest = new RequestListBean();
        majorRequest.page = 1;
        majorRequest.corpId = corpId;
        majorRequest.pageSize = 30;
        majorRequest.type = 4;
    }

    /**
     * Shows the marker under the current tab and hides the other with INVISIBLE. An unknown tab
     * value leaves both markers as they are.
     */
    private void updateTabIcons() {
        int currentTabIndex = currentTab;
        if (currentTabIndex == TAB_SAME_SCHOOL) {
            sameSchoolTabIcon.setVisibility(View.VISIBLE);
            sameMajorTabIcon.setVisibility(View.INVISIBLE);
        } else if (currentTabIndex == TAB_SAME_MAJOR) {
            sameSchoolTabIcon.setVisibility(View.INVISIBLE);
            sameMajorTabIcon.setVisibility(View.VISIBLE);
        }
    }

    private void resetTabTextSizes() {
        sameSchoolButton.setTextSize(15.0f);
        sameMajorButton.setTextSize(15.0f);
    }

    /**
     * The pages must be added in the order of the tab constants, and before setAdapter, because
     * getCount reads pages.size().
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        sameSchoolPage = inflater.inflate(R.layout.layout_campus_same_school, null);
        schoolEmptyText = (LinearLayout) sameSchoolPage.findViewById(R.id.schoolemtytext);
        sameMajorPage = inflater.inflate(R.layout.layout_campus_same_professional, null);
        majorEmptyText = (LinearLayout) sameMajorPage.findViewById(R.id.campusemtytext);

        pages.add(sameSchoolPage);
        pages.add(sameMajorPage);

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * One PullRefreshListener serves both lists. It chooses its request by currentTab rather than
     * by which list was pulled.
     */
    private void bindListeners() {
        sameSchoolButton.setOnClickListener(this);
        sameMajorButton.setOnClickListener(this);

        schoolErrorText.setOnClickListener(this);
        majorErrorText.setOnClickListener(this);
        schoolFooterRoot.setOnClickListener(this);
        majorFooterRoot.setOnClickListener(this);

        tabRadioGroup.setOnCheckedChangeListener(this);

        PullRefreshListener refreshListener = new PullRefreshListener();
        sameSchoolRefreshList.setOnRefreshListener(refreshListener);
        sameMajorRefreshList.setOnRefreshListener(refreshListener);

        sameSchoolListView.setOnItemClickListener(this);
        sameMajorListView.setOnItemClickListener(this);

    }

    /**
     * Starts a first load, type 0 with a progress dialog, for whichever tab is current.
     */
    private void loadCurrentTab() {
        int currentTabIndex = currentTab;
        switch (currentTabIndex) {
            case TAB_SAME_SCHOOL:
                loadList(schoolRequest, 0, true);
                break;

            case TAB_SAME_MAJOR:
                majorNoDataContent.setVisibility(View.GONE);
                loadList(majorRequest, 0, true);
                break;
        }
    }

    /**
     * Sends the bean as a JSON body to the list URL. currentTab is read when the call is made and
     * stored in the callback, so a later tab switch cannot send the results to the other list.
     * Type 0 also hides any visible error texts first.
     */
    private void loadList(RequestListBean requestBean, int type, boolean needProgress) {
        if (type == 0) {
            hideErrorViews();
        }

        if (currentTab == TAB_SAME_SCHOOL) {
            NetworkManager.getInstance(context).requestSimple(
                    ApiUrls.BASE_URL + ApiUrls.CAMPUS_LIST
                    ,JsonUtil.toJson(requestBean),
                    new ListRequestCallback(currentTab, type, needProgress, requestBean));

        } else {
            NetworkManager.getInstance(context).requestSimple(
                    ApiUrls.BASE_URL + ApiUrls.CAMPUS_LIST, JsonUtil.toJson(requestBean),
                    new ListRequestCallback(currentTab, type, needProgress, requestBean));
        }
    }

    /**
     * Applies callback results on the thread that created it. arg1 carries the tab and, for data
     * and empty messages, arg2 carries the request type.
     */
    class MessageHandler extends Handler {

        private static final int MSG_DATA_LOADED = 10001;
        private static final int MSG_LOAD_FAILED = 10002;
        private static final int MSG_SHOW_LOADING = 10003;
        private static final int MSG_HIDE_LOADING = 10004;
        private static final int MSG_STOP_REFRESH = 10005;
        private static final int MSG_LOAD_MORE_DONE = 10006;
        private static final int MSG_NETWORK_ERROR = 999999;
        private static final int MSG_NETWORK_UNAVAILABLE = 888888;
        private static final int MSG_DATA_EMPTY = 777777;
        private static final int MSG_HIDE_ERROR = 666666;

        /**
         * Replaces or appends rows in a list that an adapter was built on in initData, then
         * notifies that adapter. For example, with 30 cached rows and 30 new rows, replace=false
         * gives 60 and replace=true gives 30.
         */
        private void appendItems(ArrayList<SchoolBean> cache, ArrayList<SchoolBean> newItems,
                                 SchoolAdapter adapter, boolean replace, boolean fromDB) {
            LogUtils.d("handleRecrData", "handleRecrData");
            if (replace) {
                cache.clear();
            }
            cache.addAll(newItems);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_LOAD_FAILED:
                    ToastFactory.getToast(context, getString(R.string.system_error)).show();
                    break;

                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context,
                            getString(R.string.network_error)).show();
                    break;

                case MSG_NETWORK_UNAVAILABLE:
                    ToastFactory.getToast(context,
                            getString(R.string.network_null)).show();
                    break;

                case MSG_DATA_EMPTY:
                    ToastFactory.getToast(context,
                            getString(R.string.data_null)).show();
                    break;

                case MSG_SHOW_LOADING:
                    LogUtils.d("currentTimeMillis", "SHOW_DIALOG  " + System.currentTimeMillis());
                    // A loading request for a tab the user has already left shows no dialog.
                    if (msg.arg1 != currentTab) {
                        LogUtils.d("currentTimeMillis", msg.arg1 + "   " + currentTab + "  -----tab_change  ");
                        return;
                    }
                    showLoadingDialog();
                    break;

                case MSG_HIDE_LOADING:
                    closeLoadingDialog();
                    break;

                case MSG_STOP_REFRESH:
                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            sameSchoolRefreshList.onRefreshComplete();
                            break;
                        case TAB_SAME_MAJOR:
                            sameMajorRefreshList.onRefreshComplete();
                            break;
                    }
                    break;

                case MSG_DATA_LOADED:
                    // a first load or a pull refresh replaces the list, other requests append to it
                    boolean replace = (msg.arg2 == ListRequestCallback.REQUEST_TYPE_LOAD)
                            || (msg.arg2 == ListRequestCallback.REQUEST_TYPE_PULL_REFRESH);
                    boolean updateFromRefresh = false;
                    switch (msg.arg1) {

                        case TAB_SAME_SCHOOL:
                            // The no-data content is set visible whenever a tab's data arrives.
                            schoolNoDataContent.setVisibility(View.VISIBLE);
                            appendItems(sameSchoolList, schoolResult, sameSchoolAdapter, replace, updateFromRefresh);
                            break;

                        case TAB_SAME_MAJOR:
                            majorNoDataContent.setVisibility(View.VISIBLE);
                            appendItems(sameMajorList, majorSchools, sameMajorAdapter, replace, updateFromRefresh);
                            break;

                    }
                    break;

                case MSG_HIDE_ERROR:
                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            schoolErrorText.setVisibility(View.GONE);
                            break;
                        case TAB_SAME_MAJOR:
                            majorErrorText.setVisibility(View.GONE);
                            break;
                    }
                    break;

                // The empty response also ends the loading dialog, because MSG_SHOW_EMPTY is the
                // only message onResult sends in that case.
                case MSG_SHOW_EMPTY:
                    closeLoadingDialog();
                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            schoolEmptyText.setVisibility(View.VISIBLE);
                            break;
                        case TAB_SAME_MAJOR:
                            majorEmptyText.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;

                case MSG_REFRESH_ADAPTER:
                    if (needsRefresh) {
                        sameMajorAdapter.notifyDataSetChanged();

                        needsRefresh = false;
                    }
                    break;


            }
        }
    }

    /**
     * loadList serialises these package-private fields, along with whatever CommonParams
     * contributes, as the request JSON.
     */
    class RequestListBean extends CommonParams {

        int page;
        Long corpId;
        int pageSize;
        int type;

    }

    /**
     * Reacts when the user swipes or when setCurrentItem changes the page. It closes the dialog,
     * checks the matching button if it is unchecked, updates currentTab and the icons, and reloads
     * that tab with a progress dialog.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            LogUtils.d("onPageSelected", position + "  111");
            LogUtils.d("currentTimeMillis", "onPageSelected  " + System.currentTimeMillis());
            closeLoadingDialog();
            switch (position) {
                case TAB_SAME_SCHOOL:

                    // Returns before currentTab is updated or any load starts.
                    if (schoolRequest == null) {
                        return;
                    }

                    if (!majorLoaded) {
                        schoolNoDataContent.setVisibility(View.GONE);
                    }
                    LogUtils.d("LLLLL", "onPageSelected");
                    if (!sameSchoolButton.isChecked()) {
                        // Clicking only an unchecked button avoids a loop. The resulting
                        // onCheckedChanged calls setCurrentItem on the page that is already
                        // selected, which does not select it again.
                        sameSchoolButton.performClick();
                    }
                    break;

                case TAB_SAME_MAJOR:
                    if (!majorLoaded) {
                        majorNoDataContent.setVisibility(View.GONE);
                    }
                    if (!sameMajorButton.isChecked()) {
                        sameMajorButton.performClick();
                    }
                    break;

            }
            currentTab = position;
            updateTabIcons();
            if (currentTab == TAB_SAME_SCHOOL) {
                loadList(schoolRequest, 0, true);
            } else {
                loadList(majorRequest, 0, true);
            }

        }


        @Override
        public void onPageScrollStateChanged(int arg0) {


        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    }


    /**
     * Only pull-down does any work. It reloads the current tab without a dialog, because the pull
     * header shows progress. Type 1 makes the handler replace the list instead of appending.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {

            switch (currentTab) {
                case TAB_SAME_SCHOOL:
                    schoolNoDataContent.setVisibility(View.GONE);
                    loadList(schoolRequest, ListRequestCallback.REQUEST_TYPE_PULL_REFRESH, false);
                    break;

                case TAB_SAME_MAJOR:
                    majorNoDataContent.setVisibility(View.GONE);
                    loadList(majorRequest, ListRequestCallback.REQUEST_TYPE_PULL_REFRESH, false);
                    break;
            }
        }
    }

    /**
     * Records the tab, request type, progress flag and generation when it is created. onSend is
     * the only callback that skips the generation check. In every other callback, a stamp older
     * than requestTimestamp means the response belongs to a discarded load and is ignored.
     */
    class ListRequestCallback implements ResultListener {

        /**
         * Type 0 is a first load and type 1 is a pull refresh; MSG_DATA_LOADED replaces the list
         * for both. Type 2 is a load-more, which appends.
         */
        private static final int REQUEST_TYPE_LOAD = 0;
        private static final int REQUEST_TYPE_PULL_REFRESH = 1;
        private static final int REQUEST_TYPE_LOAD_MORE = 2;

        private int tab;
        private int requestType;
        private boolean showProgress;
        private boolean finished;
        private long timestamp;
        private RequestListBean request;

        public ListRequestCallback(int tab, int type, boolean showProgress, RequestListBean requestBean) {
            this.finished = false;
            this.tab = tab;
            this.requestType = type;
            this.showProgress = showProgress;
            this.request = requestBean;
            // Captured once. A later initData makes this value differ from requestTimestamp.
            timestamp = requestTimestamp;
        }

        // Marks the request as finished, reports a first load without data and ends the progress state.
        private void finishRequest() {
            finished = true;
            boolean finishedValid = false;
            switch (tab) {
                case TAB_SAME_MAJOR:
                    if (!majorLoaded && sameMajorList.size() == 0) {
                        finishedValid = true;
                    }
                    break;

                case TAB_SAME_SCHOOL:
                    if (!schoolLoaded && sameSchoolList.size() == 0) {
                        finishedValid = true;
                    }
                    break;
            }
            if (finishedValid) {
                Message msg = handler.obtainMessage();
                msg.what = MessageHandler.MSG_DATA_EMPTY;
                msg.arg1 = tab;
                handler.sendMessage(msg);
            }
            // The dialog belongs to the visible tab, so a first load for a tab the user left does
            // not close it.
            switch (requestType) {
                case REQUEST_TYPE_LOAD:
                    if (tab == currentTab) {
                        handler.sendEmptyMessage(MessageHandler.MSG_HIDE_LOADING);
                    }
                    break;

                case REQUEST_TYPE_PULL_REFRESH:
                    Message msg = handler.obtainMessage();
                    msg.what = MessageHandler.MSG_STOP_REFRESH;
                    msg.arg1 = tab;
                    handler.sendMessage(msg);
                    break;

                case REQUEST_TYPE_LOAD_MORE:
                    msg = handler.obtainMessage();
                    msg.what = MessageHandler.MSG_LOAD_MORE_DONE;
                    msg.arg1 = tab;
                    handler.sendMessage(msg);
                    break;

            }
        }

        /**
         * Shows the loading dialog through the handler only for requests that asked for progress.
         * The handler drops the request if the tab has changed by then.
         */
        @Override
        public void onSend() {
            if (showProgress) {
                LogUtils.d("currentTimeMillis", "launchProgress  " + System.currentTimeMillis());
                Message msg = handler.obtainMessage();
                msg.what = MessageHandler.MSG_SHOW_LOADING;
                msg.arg1 = tab;
                handler.sendMessage(msg);
            }
        }

        /**
         * A stale failure is ignored. Otherwise a generic network-error toast is queued.
         */
        @Override
        public void onFailure(NetworkException exception) {
            LogUtils.d("networkException", exception.toString());
            if (timestamp != requestTimestamp) {
                return;
            }
            handler.obtainMessage(MessageHandler.MSG_NETWORK_ERROR).sendToTarget();
        }

        /**
         * Parses the response into rows and reports them by tab. A null parse result shows the
         * system error toast. An empty list posts MSG_SHOW_EMPTY. Otherwise the rows are stored
         * per tab and MSG_DATA_LOADED is posted. For example, 30 rows on a type 0 load replace the
         * tab's list.
         */
        @Override
        public void onResult(String response) {
            LogUtils.d("json", response);

            if (timestamp != requestTimestamp) {
                return;
            }
            ArrayList<SchoolBean> cache = JsonUtil.parseSchoolList(response);

            // A null result and an empty result lead to different messages: null counts as a
            // failure, and empty shows the tab's empty layout.
            if (cache == null || cache.size() <= 0) {
                if (cache!=null){
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_SHOW_EMPTY;
                    msg.arg1 = tab;
                    msg.arg2 = requestType;
                    handler.sendMessage(msg);
                }else {
                    handler.sendEmptyMessage(MessageHandler.MSG_LOAD_FAILED);
                }
            } else {
                switch (tab) {
                    case TAB_SAME_SCHOOL:
                        // The field must be set before the message is sent, because the handler
                        // reads it, not the message, when it runs.
                        schoolResult = cache;
                        break;

                    case TAB_SAME_MAJOR:
                        majorSchools = cache;
                        break;
                }
                Message msg = handler.obtainMessage();
                msg.what = MessageHandler.MSG_DATA_LOADED;
                msg.arg1 = tab;
                msg.arg2 = requestType;
                handler.sendMessage(msg);
            }
        }

        /**
         * Marks the tab as loaded, hides its error text and ends the progress state that matches
         * the request type. All of this is skipped when finished is already set, so these messages
         * are not posted twice.
         */
        @Override
        public void onDone() {
            if (timestamp != requestTimestamp) {
                return;
            }
            if (!finished) {

                LogUtils.d("cancelProgress", "cancelProgress");
                boolean requested = false;

                switch (tab) {
                    case TAB_SAME_SCHOOL:
                        requested = true;
                        schoolLoaded = true;
                        break;

                    case TAB_SAME_MAJOR:
                        requested = true;
                        majorLoaded = true;
                        break;
                }

                if (requested) {
                    Message msg = handler.obtainMessage();
                    msg.what = MessageHandler.MSG_HIDE_ERROR;
                    msg.arg1 = tab;
                    handler.sendMessage(msg);
                }

                // Uses the same per-type ending as finishRequest: hide the dialog for a
                // current-tab first load, stop the refresh header, or report that a load-more is
                // done.
                switch (requestType) {
                    case REQUEST_TYPE_LOAD:
                        if (tab == currentTab) {
                            handler.sendEmptyMessage(MessageHandler.MSG_HIDE_LOADING);
                        }
                        break;

                    case REQUEST_TYPE_PULL_REFRESH:
                        Message msg = handler.obtainMessage();
                        msg.what = MessageHandler.MSG_STOP_REFRESH;
                        msg.arg1 = tab;
                        handler.sendMessage(msg);
                        break;

                    case REQUEST_TYPE_LOAD_MORE:
                        msg = handler.obtainMessage();
                        msg.what = MessageHandler.MSG_LOAD_MORE_DONE;
                        msg.arg1 = tab;
                        handler.sendMessage(msg);
                        break;

                }

            }
        }

        /**
         * A stale callback is ignored. Otherwise a no-network toast is queued.
         */
        @Override
        public void onNoNetwork() {
            if (timestamp != requestTimestamp) {
                return;
            }
            handler.obtainMessage(MessageHandler.MSG_NETWORK_UNAVAILABLE).sendToTarget();
        }

    }

    /**
     * onPause stores the tab strip's horizontal scroll position in savedSchoolScrollX.
     */
    int savedSchoolScrollX;
    int savedMajorScrollX;
}
