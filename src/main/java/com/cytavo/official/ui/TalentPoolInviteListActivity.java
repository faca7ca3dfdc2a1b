package com.cytavo.official.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.fragments.TalentPoolInviteListFragment;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

/**
 * 人才库邀请：新邀请、未处理、已处理三个列表（邀请类型1、2、3）
 */
public class TalentPoolInviteListActivity extends BaseCustomTitleActivity {

    private static final String[] TAB_TITLES = HrInviteActivity.TAB_TITLES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager, "人才库邀请");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                TalentPoolInviteListFragment fragment = new TalentPoolInviteListFragment();
                fragment.setInviteType(position + 1);
                return fragment;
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
}
