/*
 * Hosts the "机会" screen: a TabHost row of indicators paired with a ViewPager of child fragments. A
 * user of type 0 gets three tabs (校招, 职位, 公司) and any other user gets two (职位, 公司). onCreate
 * registers an unread-count broadcast receiver, finds the views and builds the tabs, wires the
 * listeners, then fills the badge. Tab tags sit in tabTags in the same order as the pages in
 * tabFragments, so indexOf on a tag gives its pager page. A tab switch moves the pager, logs
 * analytics and, for each known tag, unregisters the three child names with EventBusHelper and
 * registers only the chosen one; the static selectedTab and currentTabTag are shared by all
 * instances.
 */
package com.cytavo.official.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.eventbus.ShowAutoApplyDialogEvent;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "机会" - 校招/职位/公司Tab的承载Fragment
 */
public class ChanceFragment extends NewBaseFragment {
    /**
     * Tab tags. Each one is a TabSpec id, an entry of tabTags and a key compared in the
     * tab-change, search, tracking and result-forwarding code.
     */
    public static final String POSITION_TAG = "position";
    public static final String XIAOZHAO_TAG = "xiaozhao";
    public static final String COMPANY_TAG = "company";
    /**
     * tab内容区域父容器
     */
    View tabContentView;
    /**
     * 有哪些"校招/职位/公司"等Tab
     */
    List<String>          tabTags = new ArrayList<String>();
    /**
     * 切换tab的Fragment容器
     */
    List<Fragment>        tabFragments;
    TabHost tabHost;
    TextView unreadCountView;
    FrameLayout menuLayout;
    /**
     * 切换Fragment
     */
    ViewPager pager;
    ImageView searchButton;
    int userType;
    /**
     * When true, onResume rebuilds the tabs once and clears the flag; onResume is the only reader.
     */
    boolean needsTabReset = false;

    /**
     * Static, so it can be read without an instance. trackTab and the tab listener write it, and
     * reportCurrentTab replays it.
     */
    public static String selectedTab;
    /**
     * Set to the first tab's tag on each rebuild and to every selected tag afterwards; onDestroy
     * resets it to null, while selectedTab keeps its value.
     */
    public static String currentTabTag;
    private AppPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_chance);

        // The order matters. The receiver needs getActivity(), initViews must find the views
        // before bindListeners attaches to them, and updateUnreadBadge writes into
        // unreadCountView, which initViews finds.
        registerUnreadReceiver();
        initViews();
        bindListeners();
        updateUnreadBadge();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the service launcher every time the view is created, then lets the base class
        // build the actual view.
        new com.cytavo.official.service.ServiceLauncher(getContext()).launch();
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Refreshes the badge when an intent with action get_unread_slide_count arrives. Any other
     * action is ignored.
     */
    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if ("get_unread_slide_count".equals(action)) {
                updateUnreadBadge();
            }
        }
    };

    private void initViews() {
        prefs = AppPreferences.getInstance(context.getApplicationContext());
        searchButton = (ImageView) findView(R.id.searchBt);
        unreadCountView = (TextView) findView(R.id.tvCount);
        searchButton.setVisibility(View.VISIBLE);

        menuLayout = (FrameLayout) findView(R.id.flMenu);
        if ("official".equals("lbs")) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
        pager = (ViewPager) findView(R.id.pager);
        tabHost = (TabHost) findView(R.id.th);
        tabContentView = findView(R.id.th_content);
        // setupTabs uses pager, tabHost and tabContentView, so all three are assigned before it
        // runs.
        setupTabs();
    }

    @SuppressWarnings("ResourceType")
    private void setupTabs() {
        // A TabHost found by id needs setup() before any tab can be added.
        tabHost.setup();
        // User type 0 gets the three-tab student set; any other value gets the two-tab set.
        userType = UserTypeManager.getInstance().getUserType();
        if (userType == 0) {// 学生，3个Tab
            setupStudentTabs();
        } else {
            setupDutyTabs();
        }
        // Optional deep link: mSecondIndex 1 opens 公司 and 2 opens 职位. Any other value, or no key
        // (getInt returns 0), leaves the first tab. The page index comes from tabTags, so 公司 is
        // page 2 for students but page 1 otherwise, and it is bounds-checked against tabFragments.
        Bundle args = getArguments();
        if (args != null) {
            int tag = args.getInt("mSecondIndex");
            if (tag == 1) {
                tabHost.setCurrentTabByTag(COMPANY_TAG);
                int index = tabTags.indexOf(COMPANY_TAG);
                if (index != -1 && index<tabFragments.size()) {
                    pager.setCurrentItem(index, true);
                }
            } else if (tag == 2) {
                tabHost.setCurrentTabByTag(POSITION_TAG);
                int index = tabTags.indexOf(POSITION_TAG);
                if (index != -1 && index < tabFragments.size()) {
                    pager.setCurrentItem(index, true);
                }
            }
            // The key is removed so that a later rebuild from onResume does not jump to the same
            // tab again.
            args.remove("mSecondIndex");
        }
    }

    /**
     * 设置学生用户的校招Tab/职位Tab/公司Tab相关内容
     */
    private void setupStudentTabs() {
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        // Every tab points at R.id.th_content, so tabContentView is put back into the TabHost's
        // content frame whenever that frame is empty.
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(tabContentView);
        }

        // Fragments from an earlier build are removed from the child manager, and the transaction
        // is executed at once so they are gone before the new adapter is attached.
        if (tabFragments != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : tabFragments) {
                ft.remove(f);
            }
            ft.commit();
            getChildFragmentManager().executePendingTransactions();
        }

        tabFragments = new ArrayList<Fragment>();
        // tabTags and tabFragments are filled in the same order, because the tab listener relies
        // on a tag's index equalling its page index.
        tabTags.clear();
        tabTags.add(XIAOZHAO_TAG);
        tabTags.add(POSITION_TAG);
        tabTags.add(COMPANY_TAG);

        tabHost.addTab(tabHost.newTabSpec(XIAOZHAO_TAG).setIndicator(createTabIndicator("校招")).setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(POSITION_TAG).setIndicator(createTabIndicator("职位")).setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(COMPANY_TAG).setIndicator(createTabIndicator("公司")).setContent(R.id.th_content));

        tabFragments.add(new ChanceXiaozhaoFragment());
        tabFragments.add(new ChanceHorizeFragment());
        tabFragments.add(new ChanceCompanyFragment());

        tabHost.setCurrentTab(0);
        currentTabTag = XIAOZHAO_TAG;
        // On the first build the change listener is not yet bound (bindListeners runs after
        // initViews), so the initial tab's EventBusHelper registration is done here.
        trackTab(tabHost.getCurrentTabTag());

        // A new adapter over the fresh list replaces the old one; page 0 matches tab 0.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), tabFragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0, true);// 设置当前页
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild as setupStudentTabs but without 校招, so 职位 is page 0 and 公司 is page 1.
     */
    private void setupDutyTabs() {
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(tabContentView);
        }

        if (tabFragments != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : tabFragments) {
                ft.remove(f);
            }
            ft.commit();
            getChildFragmentManager().executePendingTransactions();
        }

        tabFragments = new ArrayList<Fragment>();
        tabTags.clear();
        tabTags.add(POSITION_TAG);
        tabTags.add(COMPANY_TAG);

        tabHost.addTab(tabHost.newTabSpec(POSITION_TAG).setIndicator(createTabIndicator("职位")).setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(COMPANY_TAG).setIndicator(createTabIndicator("公司")).setContent(R.id.th_content));

        tabFragments.add(new ChanceHorizeFragment());
        tabFragments.add(new ChanceCompanyFragment());

        tabHost.setCurrentTab(0);
        currentTabTag = POSITION_TAG;
        trackTab(tabHost.getCurrentTabTag());

        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), tabFragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0, true);// 设置当前页
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    private View createTabIndicator(String titleTabText) {
        View v = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab, null);
        TextView titleTab = (TextView) v.findViewById(R.id.tvType);
        titleTab.setText(titleTabText);
        return v;
    }

    private void bindListeners() {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Keeps the pager in step with the tab, using the tag's position in tabTags as the
                // page index. An unknown tag leaves the pager alone but is still stored below.
                int index = tabTags.indexOf(tabId);
                if (index != -1) {
                    pager.setCurrentItem(index, true);
                    if (POSITION_TAG.equals(tabId)) {
                        if (index<tabFragments.size()) {
                            ChanceHorizeFragment p= (ChanceHorizeFragment) tabFragments.get(index);
                        }
                    }
                }

                selectedTab = tabId;
                currentTabTag = tabId;

                // The 职位 click is logged under either the student key or the non-student key,
                // chosen by userType.
                if (POSITION_TAG.equals(tabId)) {
                    if (userType == 0) {
                        EventTracker.onEvent(context, CytavoApp.getInstance().getResources()
                                .getString(
                                        R.string.Switch_student_jobclicked));
                    } else {
                        EventTracker.onEvent(context, CytavoApp.getInstance().getResources()
                                .getString(
                                        R.string.Switch_dutyfield_jobclicked));

                    }

                }

                // Each known tag unregisters all three child names and registers only its own
                // fragment's simple name, as trackTab does, and also logs its own analytics event.
                if (POSITION_TAG.equals(tabId)) {
                    MobclickAgent.onEvent(context,
                            CytavoApp.getInstance().getResources()
                                    .getString(R.string.Chance_job));
                    resetTabTracking();

                    EventBusHelper.getInstance().register(ChanceHorizeFragment.class.getSimpleName());
                } else if (COMPANY_TAG.equals(tabId)) {
                    resetTabTracking();

                    EventBusHelper.getInstance().register(ChanceCompanyFragment.class.getSimpleName());
                    MobclickAgent.onEvent(context,
                            CytavoApp.getInstance().getResources()
                                    .getString(R.string.Company_feed));
                } else if (XIAOZHAO_TAG.equals(tabId)) {
                    resetTabTracking();

                    EventBusHelper.getInstance().register(ChanceXiaozhaoFragment.class.getSimpleName());
                    MobclickAgent.onEvent(context,
                            CytavoApp.getInstance().getResources()
                                    .getString(R.string.Chance_campus));
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 将搜索按钮点击事件通过友盟统计
                HashMap<String,String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.search_chance_clicked), "点按［机会］右上角搜索按钮");

                MobclickAgent.onEvent(context,
                        getResources().getString(R.string.search_clicked),map);


                // Search opens with intent_search_type 2 for 职位, 1 for 公司 and 4 for 校招. Any other
                // tag starts SearchActivity with no type extra.
                Intent intent = new Intent(context, SearchActivity.class);
                String tag = tabHost.getCurrentTabTag();
                if(POSITION_TAG.equals(tag)){
                    intent.putExtra("intent_search_type", 2);
                }else if(COMPANY_TAG.equals(tag)){
                    intent.putExtra("intent_search_type", 1);
                }else if (XIAOZHAO_TAG.equals(tag)) {
                    intent.putExtra("intent_search_type", 4);
                }
                startActivity(intent);
                DisplayUtil.setActivityOpenAnim(getActivity());
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer toggle works only when this fragment is hosted by
                // NewCytavoOfficialMainActivity; otherwise the tap does nothing.
                if (getActivity() != null
                        && getActivity() instanceof NewCytavoOfficialMainActivity) {
                    ((NewCytavoOfficialMainActivity) getActivity()).toggleDrawer();
                }
            }
        });
    }

    /**
     * Unregisters every child-tab name, so that the register call that follows leaves at most one
     * registered.
     */
    public static void resetTabTracking() {

        EventBusHelper.getInstance().unregister(ChanceHorizeFragment.class.getSimpleName());

        EventBusHelper.getInstance().unregister(ChanceCompanyFragment.class.getSimpleName());

        EventBusHelper.getInstance().unregister(ChanceXiaozhaoFragment.class.getSimpleName());

    }

    /**
     * Replays the registration for the stored selectedTab. A null or unrecognised tag changes
     * nothing but the stored value.
     */
    public static void reportCurrentTab() {
        trackTab(selectedTab);
    }

    /**
     * Stores the tag, then unregisters all three child names and registers the one that matches.
     * For example, tab 公司 leaves only ChanceCompanyFragment's name registered.
     */
    private static void trackTab(String tab) {

        selectedTab = tab;
        if (POSITION_TAG.equals(tab)) {

            resetTabTracking();

            EventBusHelper.getInstance().register(ChanceHorizeFragment.class.getSimpleName());

        } else if (COMPANY_TAG.equals(tab)) {
            resetTabTracking();

            EventBusHelper.getInstance().register(ChanceCompanyFragment.class.getSimpleName());
        } else if (XIAOZHAO_TAG.equals(tab)) {
            resetTabTracking();

            EventBusHelper.getInstance().register(ChanceXiaozhaoFragment.class.getSimpleName());

        }
    }

    /**
     * Maps the current tag to 1 for 职位, 2 for 校招, 3 for 公司 and 0 for anything else. These numbers
     * do not follow page order: a student on page 0 (校招) gets 2.
     */
    public int getCurrentTabIndex() {
        return POSITION_TAG.equals(tabHost.getCurrentTabTag()) ? 1 : XIAOZHAO_TAG
                .equals(tabHost.getCurrentTabTag()) ? 2:(COMPANY_TAG
                .equals(tabHost.getCurrentTabTag()) ? 3 : 0);

    }

    /**
     * Reads the count from the host activity and caps the badge at 99, so 150 shows "99" and 7
     * shows "7". A count of 0 or less hides the badge with INVISIBLE, which keeps its layout
     * space. Without that host activity the badge is left unchanged.
     */
    private void updateUnreadBadge() {
        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            int unreadCount = ((NewCytavoOfficialMainActivity) getActivity()).getUnreadSlideCount();
            if (unreadCount >= 99) {
                unreadCountView.setText("99");
                unreadCountView.setVisibility(View.VISIBLE);
            } else if (unreadCount > 0) {
                unreadCountView.setText(unreadCount + "");
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Rebuilds the tabs once after a reset request. setupTabs re-reads the user type, so a
        // changed type switches between the three-tab and two-tab sets.
        if (needsTabReset) {
            tabHost.setCurrentTab(0);
            tabHost.clearAllTabs();
            if (tabHost.getTabContentView().getChildCount() == 0) {
                tabHost.getTabContentView().addView(tabContentView);
            }
            setupTabs();
            needsTabReset = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Unregisters this fragment from EventBusHelper, then removes the unread receiver, which
        // relies on getActivity() still being non-null here; currentTabTag is then cleared for its
        // static readers.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
        unregisterUnreadReceiver();
        currentTabTag = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the code is RESULT_OK and 职位 is showing. The page is
        // found by tag index and bounds-checked, then cast to ChanceHorizeFragment, the fragment
        // placed under that tag in both tab sets.
        if (resultCode == Activity.RESULT_OK && POSITION_TAG.equals(tabHost.getCurrentTabTag())) {
            int index = tabTags.indexOf(POSITION_TAG);
            if (tabFragments != null && tabFragments.size() > index && index>-1) {
                ChanceHorizeFragment f = (ChanceHorizeFragment) tabFragments.get(index);
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 切换到职位Tab
     */
    public void selectPositionTab() {
        // Posted to the TabHost's queue, so the switch runs on the UI thread after the work
        // already queued; the tab listener then moves the pager.
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                tabHost.setCurrentTabByTag(POSITION_TAG);
            }
        });
    }

    /**
     * 切换到公司Tab
     */
    public void selectCompanyTab() {
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                tabHost.setCurrentTabByTag(COMPANY_TAG);
            }
        });
    }

    public View getMenuLayout() {
        return menuLayout;
    }

    /**
     * Must be paired with unregisterUnreadReceiver on the same activity: onCreate registers and
     * onDestroy unregisters.
     */
    public void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_unread_slide_count");
        getActivity().registerReceiver(unreadReceiver, filter);
    }

    public void unregisterUnreadReceiver() {
        getActivity().unregisterReceiver(unreadReceiver);
    }
    // 收到事件时显示自动投递对话框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowAutoApplyDialogEvent o) {
        // Shows a new AutoApplyDialog for each event, on the main thread as the subscription
        // declares.
        new AutoApplyDialog(context).show();
    };
}
