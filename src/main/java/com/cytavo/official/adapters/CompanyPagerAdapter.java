/*
 * Supplies the tabs of a company detail pager. Each page position maps through the tabTypes list
 * to a numeric type, and that type picks both the tab title (getTitle) and the fragment
 * (getFragment). Fragments are created lazily, once per type, and cached in fields, so a type that
 * reappears after addPositions gets back the same instance. Each fragment that getItem hands out
 * is also stored in the public fragments array at its position, so callers can reach it as a
 * FooterViewProvider. addPositions swaps in a new type list, empties that array and asks the pager
 * to refresh.
 */
package com.cytavo.official.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cytavo.official.fragments.BaseFragment2;
import com.cytavo.official.fragments.CompanyCareerTalkFragment;
import com.cytavo.official.fragments.CompanyIntroFragment;
import com.cytavo.official.fragments.CorpCommentFragment;
import com.cytavo.official.fragments.CorpDiscussFragment;
import com.cytavo.official.fragments.CorpEmployeeFragment;
import com.cytavo.official.fragments.CorpInterviewExpFragment;
import com.cytavo.official.fragments.CorpPositionFragment;
import com.cytavo.official.fragments.ProjectDetailFragment;
import com.cytavo.official.ui.CompanyIndexUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司详情页FragmentPager
 *
 */
public class CompanyPagerAdapter extends FragmentPagerAdapter {

    /**
     * One cached instance per tab type. Each stays null until getFragment first builds it and is
     * never reset, even when addPositions changes the tab list.
     */
    private CompanyIntroFragment introFragment;
    private ProjectDetailFragment recruitFragment;
    private CorpPositionFragment positionFragment;
    private CorpCommentFragment commentFragment;
    private CorpInterviewExpFragment interviewFragment;
    private CorpEmployeeFragment employeeFragment;
    private CorpDiscussFragment discussFragment;
    private CompanyCareerTalkFragment careerTalkFragment;


    /**
     * Type codes expected in tabTypes. Both switch statements match on these values, so a new tab
     * needs a constant here plus a case in getFragment and in getTitle.
     */
    private final int introType = 1;
    private final int recruitType = 2;
    private final int positionType = 3;
    private final int commentType = 4;
    private final int interviewType = 5;
    private final int employeeType = 6;
    private final int discussType = 7;
    private final int careerTalkType = 8;

    private List<Integer> tabTypes = new ArrayList<Integer>();

    /**
     * Indexed by page position and sized to the tab list. An entry is filled only after getItem
     * has run for that position, so slots for pages not yet built are null. Each BaseFragment2
     * stored here must be assignable to FooterViewProvider.
     */
    public CompanyIndexUI.FooterViewProvider[] fragments;

    public CompanyPagerAdapter(FragmentManager fm, List<Integer> tabTypes) {
        super(fm);
        this.tabTypes = tabTypes;
        fragments = new CompanyIndexUI.FooterViewProvider[tabTypes.size()];
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Positions past the end of the list get an empty title instead of an index error. For
        // example, tabTypes [1, 3, 8] gives position 2 → type 8 → "宣讲会".
        if (position < tabTypes.size()) {
            return getTitle(tabTypes.get(position));
        } else
            return "";
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions yield null rather than a fragment.
        if (position >= tabTypes.size()) {
            return null;
        }

        Bundle args = new Bundle();
        // The index is the page position, not the type. It reaches a fragment only on the call
        // that creates it; later calls for the same type return the cached fragment, and the new
        // Bundle is dropped.
        args.putInt("BUNDLE_FRAGMENT_INDEX", position);
        BaseFragment2 fragment = getFragment(tabTypes.get(position).intValue(), args);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTypes.size();
    }


    /**
     * 根据进入类型返回相应的Fragment
     *
     * @param args 参数
     */
    private BaseFragment2 getFragment(int type, Bundle args) {
        // Type codes without a case fall through to the end and return whatever the intro slot
        // already holds.
        switch (type) {
            case introType:
                if (introFragment == null) {
                    introFragment = new CompanyIntroFragment();
                    introFragment.setArguments(args);
                }
                return introFragment;
            case recruitType:
                if (recruitFragment == null) {
                    recruitFragment = new ProjectDetailFragment();
                    recruitFragment.setArguments(args);
                }
                return recruitFragment;
            case positionType:
                if (positionFragment == null) {
                    positionFragment = new CorpPositionFragment();
                    positionFragment.setArguments(args);
                }
                return positionFragment;
            case commentType:
                if (commentFragment == null) {
                    commentFragment = new CorpCommentFragment();
                    commentFragment.setArguments(args);
                }
                return commentFragment;
            case interviewType:
                if (interviewFragment == null) {
                    interviewFragment = new CorpInterviewExpFragment();
                    interviewFragment.setArguments(args);
                }
                return interviewFragment;
            case employeeType:
                if (employeeFragment == null) {
                    employeeFragment = new CorpEmployeeFragment();
                    employeeFragment.setArguments(args);
                }
                return employeeFragment;
            case discussType:
                if (discussFragment == null) {
                    discussFragment = new CorpDiscussFragment();
                    discussFragment.setArguments(args);
                }
                return discussFragment;

            case careerTalkType:
                if (careerTalkFragment == null) {
                    careerTalkFragment = new CompanyCareerTalkFragment();
                    careerTalkFragment.setArguments(args);
                }
                return careerTalkFragment;
        }
        return introFragment;
    }


    /**
     * A null list is ignored and the old tabs stay. The fragments array is rebuilt empty at the
     * new size and is refilled only as getItem runs again.
     */
    public void addPositions(List<Integer> tabTypes) {
        if (tabTypes != null) {
            this.tabTypes = tabTypes;
            fragments = new CompanyIndexUI.FooterViewProvider[this.tabTypes.size()];
            notifyDataSetChanged();
        }

    }

    public String getTitle(int type) {
        // Unknown type codes keep this initial intro title. Most titles carry a space on each
        // side; the discussion and career-talk titles have none.
        String title = " 简介 ";
        switch (type) {
            case introType:
                title = " 简介 ";
                break;
            case recruitType:
                title = " 校招 ";
                break;
            case positionType:
                title = " 职位 ";
                break;
            case commentType:
                title = " 点评 ";
                break;
            case interviewType:
                title = " 面经 ";
                break;
            case employeeType:
                title = " 雇员 ";
                break;
            case discussType:
                title = "讨论区";
                break;
            case careerTalkType:
                title = "宣讲会";
                break;
        }
        return title;
    }

}
