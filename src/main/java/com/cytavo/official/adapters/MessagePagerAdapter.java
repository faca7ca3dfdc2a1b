package com.cytavo.official.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.fragments.ChanceListFragment;
import com.cytavo.official.fragments.ChanceTabFragment;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerAdapter extends l {

    public Fragment currentFragment;
    List<Fragment> fragments = new ArrayList<Fragment>();
    public List<String> titles = new ArrayList<String>();
    private ArrayList<MessageIndexBean> filters = new ArrayList<MessageIndexBean>();
    FragmentManager fragmentManager;

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        super.b(container, position, object);
        currentFragment = (Fragment) object;
    }

    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }

    public void setData(ArrayList<MessageIndexBean> datas, List<ChanceListFragment> fragment) {
        titles.clear();
        fragments.clear();
        titles.add("推荐");
        fragments.add(new ChanceTabFragment());
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getFilterInfo().getFilterType() == 0
                    || datas.get(i).getFilterInfo().getFilterType() == 1) {
                titles.add(datas.get(i).getFilterInfo().getJobTypeName().replace(",", "+"));
            } else if (datas.get(i).getFilterInfo().getFilterType() == 5) {//兼职
                titles.add(datas.get(i).getFilterInfo().getPartTimeProfessionName());
            }
        }
        fragments.addAll(fragment);
    }

    public MessagePagerAdapter(FragmentManager fm, List<ChanceListFragment> fragment, ArrayList<MessageIndexBean> filters) {
        super(fm);
        fragmentManager = fm;
        this.filters = filters;
    }

    @Override
    public int a() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public String a(int position) {
        return titles.get(position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable c() {
        return null;
    }
}
