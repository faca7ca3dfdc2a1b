/*
 * Hosts three news lists in a ViewPager with a tab indicator. The page count and titles come from
 * TAB_TITLES, and each page is created by JobFieldSecretNewsFragment.newInstance with its own
 * position.
 */
package com.cytavo.official.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.fragments.JobFieldSecretNewsFragment;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

/**
 * 职场情报页：三个情报列表（NEWS_URL_FIRST/SECOND/THIRD），推送用TAB_INDEX_PUSH指定打开的页签
 */
public class JobFieldSecretNewsActivity extends BaseCustomTitleActivity {

    /**
     * Each index serves as both the tab title and the position passed to newInstance, and the
     * array length is the page count. Reordering it changes which list sits under which title.
     */
    private static final String[] TAB_TITLES = {"最新", "热门", "精选"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager, "职场情报");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return JobFieldSecretNewsFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        // The starting tab comes from TAB_INDEX_PUSH and defaults to 0. ViewPager clamps an
        // out-of-range index to the nearest valid page.
        pager.setCurrentItem(getIntent().getIntExtra("TAB_INDEX_PUSH", 0));
        ((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
    }
}
