/*
 * Hosts two home tabs, questions and answerers, as a TabHost whose tabs are kept in step with a
 * ViewPager of two child fragments. setupTabs builds the tags, indicators and fragments in the
 * same order, so a tab's index in tabTags is also its page index. The two listeners in
 * bindListeners use that index to pass a tab tap on to the pager and a swipe on to the tabs. The
 * header also has a back button and a share button.
 */
package com.cytavo.official.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.util.ShareInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 智答平台首页
 */
public class ZdHomePageFragment extends NewBaseFragment {

    /**
     * Child fragments in tab order: index 0 for questions, index 1 for answerers.
     */
    private List<Fragment> fragments;

    private View backButton;

    private ImageView shareButton;

    private ViewPager viewPager;

    private TabHost tabHost;

    /**
     * A single content view shared by both tab specs; the visible content comes from viewPager.
     */
    private View tabContent;

    /**
     * Tab tags in page order; onTabChanged maps a tag back to its page with indexOf.
     */
    private List<String> tabTags = new ArrayList<String>();

    public static final String TAB_QUESTION = "question";

    public static final String TAB_ANSWER = "answer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_zd_home_fragment);
        initViews();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        backButton = findView(R.id.btnBack);
        shareButton = (ImageView) findView(R.id.iv_right);

        viewPager = (ViewPager) findView(R.id.pager);
        tabHost = (TabHost) findView(R.id.th);
        tabContent = findView(R.id.th_content);
        setupTabs();
    }

    private void setupTabs() {
        // setup must be called before tabs are added, because this TabHost is found in a layout
        // rather than provided by a TabActivity.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        // The shared content view is attached only once, so a repeated setup does not add it
        // twice.
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(tabContent);
        }
        // If tabs were set up before, the old child fragments are removed, and that removal is
        // carried out right away before the new fragments are created.
        if (fragments != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            getChildFragmentManager().executePendingTransactions();
        }
        fragments = new ArrayList<Fragment>();
        tabTags.clear();
        tabTags.add(TAB_QUESTION);
        tabTags.add(TAB_ANSWER);
        String[] tabTitles = { "问题", "答主" };
        tabHost.addTab(tabHost.newTabSpec(tabTags.get(0)).setIndicator(
                createTabIndicator(tabTitles[0])).setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(tabTags.get(1)).setIndicator(
                createTabIndicator(tabTitles[1])).setContent(R.id.th_content));
        // Fragments are added in the same order as tabTags, so index i in either list refers to
        // the same tab.
        fragments.add(new ZdHomeQuestionFragment());
        fragments.add(new ZdHomeAnswerFragment());
        tabHost.setCurrentTab(0);
        FragmentTabAdapter fragmentListAdapter = new FragmentTabAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListAdapter);
        viewPager.setCurrentItem(0, true);
        fragmentListAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // indexOf returns -1 for an unknown tag, and in that case the pager is left as it
                // is.
                int position = tabTags.indexOf(tabId);
                if (position != -1)
                    viewPager.setCurrentItem(position, true);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Tabs and pager each update the other; TabHost ignores a switch to the tab that
                // is already current, which stops the updates from bouncing back and forth.
                tabHost.setCurrentTab(position);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
                // Share type 1 is passed to ShareInfoHelper, which handles the request.
                bean.shareType = 1;
                ShareInfoHelper.getInstance(context).share(bean);
            }
        });
    }

    @SuppressLint("InflateParams")
    private View createTabIndicator(String title) {
        View indicatorView = LayoutInflater.from(context).inflate(
                R.layout.indicator_title_tab_blue, null);
        TextView tvType = (TextView) indicatorView.findViewById(R.id.tvType);
        tvType.setText(title);
        return indicatorView;
    }

    /**
     * 切换到答主标签
     */
    public void showAnswerTab() {
        // The switch is posted to the TabHost's queue, so it runs on the UI thread after pending
        // work; the tab listener then moves the pager to match.
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                tabHost.setCurrentTabByTag(TAB_ANSWER);
            }
        });
    }

    /**
     * 切换到问题标签
     */
    public void showQuestionTab() {
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                tabHost.setCurrentTabByTag(TAB_QUESTION);
            }
        });
    }
}
