/*
 * Supplies a ViewPager with a fixed first page, a new ChanceTabFragment, followed by
 * caller-supplied ChanceSubListFragment pages, each titled from a MessageIndexBean's filter info.
 * setData rebuilds the title and fragment lists together, and getItem and getPageTitle read them
 * by the same position, so the caller must pass one fragment per bean whose filter type produces a
 * title. After notifyDataSetChanged every page is recreated, and setPrimaryItem records which
 * fragment is showing.
 */
package com.cytavo.official.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.fragments.ChanceSubListFragment;
import com.cytavo.official.fragments.ChanceTabFragment;
import com.cytavo.official.ui.ChanceSwitchFilterUI;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Updated on each setPrimaryItem call, so it holds the page currently on screen; it stays null
     * until the pager first sets a primary item.
     */
    public Fragment currentFragment;
    List<Fragment> fragments = new ArrayList<Fragment>();
    public List<String> titles = new ArrayList<String>();
    private ArrayList<MessageIndexBean> filters = new ArrayList<MessageIndexBean>();
    FragmentManager fragmentManager;

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Clears both lists and always puts the ChanceTabFragment at index 0 with its title. Only
     * full-time, intern and part-time filter types add a title; a bean with any other type adds
     * none.
     */
    public void setData(ArrayList<MessageIndexBean> datas, List<ChanceSubListFragment> fragment) {
        titles.clear();
        fragments.clear();
        titles.add("推荐");
        fragments.add(new ChanceTabFragment());
        // With no beans the passed fragments are never added, so the pager shows only the first
        // page.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
                    || datas.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                // A job type name such as "A,B" is shown as "A+B".
                titles.add(datas.get(i).getFilterInfo().getJobTypeName().replace(",", "+"));
            } else if (datas.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {//兼职
                titles.add(datas.get(i).getFilterInfo().getPartTimeProfessionName());
            }
        }
        fragments.addAll(fragment);
    }

    /**
     * Keeps the manager and filters, but not the fragment list, so pages appear only after
     * setData.
     */
    public MessagePagerAdapter(FragmentManager fm, List<ChanceSubListFragment> fragment, ArrayList<MessageIndexBean> filters) {
        super(fm);
        fragmentManager = fm;
        this.filters = filters;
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
    public String getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged,
        // so a rebuilt list from setData takes effect.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no saved fragment states to restore later.
        return null;
    }
}
