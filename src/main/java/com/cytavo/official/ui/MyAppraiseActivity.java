/*
 * Shows two tabs, appraisals the user received and appraisals the user made, each backed by a
 * fragment in a ViewPager under a TabHost strip. The starting tab comes from the "index" intent
 * extra, and a later intent can switch tabs the same way. Two listeners keep tab and page
 * selection in step, and both resolve positions through tabKeys, so the order of keys, tab specs
 * and fragments must match. Back opens the main screen first when the activity came from a
 * notification.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.fragments.MyAppraiseFragment;
import com.cytavo.official.fragments.MyReceivedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的评价 和我评价的人 Tab
 */
public class MyAppraiseActivity extends BaseCustomTitleActivity {

    View contentView;

    /**
     * 收到的评价 & 评价他人的 Index
     */
    private int tabIndex = 0;

    public final static String TAB_MY_RECEIVED = "my_received";

    public final static String TAB_MY_APPRAISED = "my_appraised";

    /**
     * Tab ids in display order; the index of a tab id here is also its page index in the pager.
     */
    List<String> tabKeys = new ArrayList<String>();

    List<Fragment> fragments = new ArrayList<Fragment>();

    TabHost tabHost;

    ViewPager viewPager;

    /**
     * Builds a tab header from the indicator layout with the given title; no parent is passed
     * because TabHost attaches it.
     */
    @SuppressLint("InflateParams")
    private View createTabIndicator(String title) {
        View tabLayout = LayoutInflater.from(this).inflate(
                R.layout.indicator_title_tab_applies, null);
        TextView textView = (TextView) tabLayout.findViewById(R.id.tvType);
        textView.setText(title);
        return tabLayout;
    }

    View backButton;

    /**
     * Wires back and the two-way tab/page sync; it must run after initViews has found every view.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Maps the tab id back to its pager position; an id not in tabKeys leaves the
                // pager alone.
                int index = tabKeys.indexOf(tabId);
                if (index != -1) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a page selects the matching tab, whose listener then asks for the page
                // already shown, which ends the exchange.
                tabHost.setCurrentTab(position);
            }
        });
    }

    private void setupTabs() {

        // A TabHost found in a layout needs setup() before any tab is added.
        tabHost.setup();

        tabKeys.clear();

        tabKeys.add(TAB_MY_RECEIVED);
        tabKeys.add(TAB_MY_APPRAISED);

        // Both tabs point at the same content view; what the user sees comes from the pager, not
        // the TabHost.
        tabHost.addTab(tabHost.newTabSpec(TAB_MY_RECEIVED)
                .setIndicator(createTabIndicator("我收到的"))
                .setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(TAB_MY_APPRAISED)
                .setIndicator(createTabIndicator("我评价的"))
                .setContent(R.id.th_content));

        tabHost.setCurrentTab(tabIndex);

        // Fragment order must match tabKeys: received first, appraised second.
        MyReceivedFragment curFragment = new MyReceivedFragment();
        fragments.add(curFragment);
        fragments.add(new MyAppraiseFragment());

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(tabIndex, true);
        adapter.notifyDataSetChanged();

    }

    /**
     * Views are looked up before setupTabs, which uses tabHost and viewPager.
     */
    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabHost = (TabHost) findViewById(R.id.th);
        contentView = findViewById(R.id.th_content);

        setupTabs();
    }

    @Override
    public void onBackPressed() {
        // fromNotification is held by the base class and set in onCreate from the intent extra.
        if (fromNotification) {
            // 从Notification进来的直接进入到Main界面
            Intent intent = new Intent(MyAppraiseActivity.this, NewCytavoOfficialMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applies);

        if (getIntent() != null) {
            // A missing extra gives tab 0, the received list.
            tabIndex = getIntent().getIntExtra("index", 0);
            fromNotification = getIntent().getBooleanExtra("com.cytavo.official.from.notification", false);
        }

        initViews();
        setListeners();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            tabIndex = intent.getIntExtra("index", 0);
            // An index of -1 keeps whichever tab is showing.
            if (tabIndex == -1) {
                return;
            }
            viewPager.setCurrentItem(tabIndex, true);
            tabHost.setCurrentTab(tabIndex);
        }
    }
}
