/*
 * Builds a ViewPager of three invite fragments under a tab indicator, with the title array fixing
 * the page count. Subclasses can override title() and page(int) to reuse the pager with another
 * heading or fragment.
 */
package com.cytavo.official.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.fragments.InvitePositionFragment;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

/**
 * 职位邀请：新邀请、未处理、已处理三个列表（邀请类型1、2、3）
 */
public class HrInviteActivity extends BaseCustomTitleActivity {

    private static final String[] TAB_TITLES = {"新邀请", "未处理", "已处理"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager, title());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions start at 0 but invite types start at 1, hence the +1. For example, the
                // second tab gets type 2.
                return page(position + 1);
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
        ((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
    }

    protected String title() {
        return "职位邀请";
    }

    /**
     * Called from getItem, so the pager adapter decides when each fragment is created.
     */
    protected Fragment page(int inviteType) {
        InvitePositionFragment fragment = new InvitePositionFragment();
        fragment.setInviteType(inviteType);
        return fragment;
    }
}
