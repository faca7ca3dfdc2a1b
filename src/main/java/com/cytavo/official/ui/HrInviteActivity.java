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

    static final String[] TAB_TITLES = {"新邀请", "未处理", "已处理"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager, "职位邀请");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                InvitePositionFragment fragment = new InvitePositionFragment();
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
