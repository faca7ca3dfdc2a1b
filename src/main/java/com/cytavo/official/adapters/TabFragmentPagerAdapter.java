/*
 * Pages through a caller-supplied list of fragments and hands each fragment its index as an
 * argument when the pager asks for it. Titles are supplied separately through setTitles.
 */
package com.cytavo.official.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment适配类
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    FragmentManager fragmentManager;

    /**
     * 只有Fragment的数组
     *
     * @param fragmentManager
     * @param fragments
     */
    public TabFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public String[] titles;

    /*
     * 设置PageTitle的数组
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int arg0) {
        Fragment fragment = fragments.get(arg0);
        Bundle data = new Bundle();
        // Each request stamps the fragment's position under BUNDLE_FRAGMENT_INDEX, replacing any
        // arguments it had before.
        data.putInt("BUNDLE_FRAGMENT_INDEX", arg0);
        fragments.get(arg0).setArguments(data);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs setTitles to have supplied at least as many titles as there are fragments before
        // the pager asks for a title.
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt.
        return POSITION_NONE;
    }
}
