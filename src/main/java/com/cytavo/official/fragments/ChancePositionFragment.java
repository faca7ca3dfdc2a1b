/*
 * Hosts two child fragments, a card mode and a list mode, in one container and shows only one of
 * them at a time. The mode comes from AppPreferences when the fragment is created. HR users are
 * always forced into list mode. Clicking the switch icon swaps the visible fragment, logs an
 * analytics event and saves the new mode. The shared field currentMode decides which fragment,
 * switch icon and tip image are shown. initViews must run before bindListeners, because the
 * listeners use the views and fragments it sets up.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.PageStack;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.ui.SubscribedChancesActivity;

import java.util.ArrayList;

/**
 * 职位寻宝页，可在切卡模式与列表模式之间切换
 */
public class ChancePositionFragment extends NewBaseFragment {

    ImageView subscribeIcon;
    ImageView switchIcon;
    ImageView switchTipIcon;

    FragmentManager fragmentManager;
    ChancePositionSwitchFragment switchFragment;
    ChancePositionListFragment listFragment;
    ChancePagerAdapter pagerAdapter;

    /**
     * Read from preferences in initViews, flipped by the switch click and then written back, and
     * read by updateSwitchIcon and the tip click.
     */
    private int currentMode;    // 当前展示模式 (0 切卡模式, 1 列表模式)

    /**
     * Supplies ChancePagerAdapter, which serves these fragments by index.
     */
    ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because findView looks up the icons and the
        // fragment container in this layout.
        setContentLayout(R.layout.activity_chance_position);
        initViews();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        if (UserTypeManager.getInstance().isHr()) {
            // Runs on every creation for HR users, so list mode (1) overrides any card mode saved
            // in an earlier session.
            AppPreferences.getInstance(context).setCardOrList(1);    // 记入本地缓存，使默认进入列表模式
        }

        currentMode = AppPreferences.getInstance(context).getCardOrList();

        subscribeIcon = (ImageView)findView(R.id.iv_subscribe);
        switchIcon = (ImageView)findView(R.id.iv_switch);
        switchTipIcon = (ImageView)findView(R.id.iv_switch_tip);

        // A child manager keeps the two mode fragments nested under this fragment's own lifecycle.
        fragmentManager = getChildFragmentManager();

        switchFragment = null;
        listFragment = null;
        // Reuses fragments the child manager restored after recreation, so a second copy of either
        // one is not added to the container.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored instanceof ChancePositionSwitchFragment) {
                switchFragment = (ChancePositionSwitchFragment) restored;
            } else if (restored instanceof ChancePositionListFragment) {
                listFragment = (ChancePositionListFragment) restored;
            }
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After these checks both fragments sit in the same container, and the mode only controls
        // which one is visible.
        if (switchFragment == null) {
            switchFragment = new ChancePositionSwitchFragment();
            transaction.add(R.id.fl_fragment_container, switchFragment);
        }
        if (listFragment == null) {
            listFragment = new ChancePositionListFragment();
            transaction.add(R.id.fl_fragment_container, listFragment);
        }
        if (currentMode == 1) {
            // Restored fragments may come back with any visibility, so both are hidden before the
            // chosen one is shown. For example, with currentMode 1 the list is visible and the
            // card fragment is hidden.
            transaction.hide(listFragment).hide(switchFragment).show(listFragment);
        } else {
            transaction.hide(switchFragment).hide(listFragment).show(switchFragment);
        }
        transaction.commit();

        // Needs currentMode to be set first, because the icon and tip depend on it.
        updateSwitchIcon();
    }

    private void bindListeners() {

        subscribeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SubscribedChancesActivity.class);
                intent.putExtra("from_chance", true);
                startActivity(intent);
            }
        });

        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Both fragments were already added in initViews, so this only toggles visibility.
                // For example, in mode 0 it logs the list event, hides the card view, shows the
                // list and sets the mode to 1.
                if (currentMode == 0) {
                    EventTracker.onEvent(context,
                            context.getResources().getString(R.string.Subscribe_switch_list),
                            PageStack.getInstance().getCurrentPagePath());
                    transaction.hide(switchFragment).show(listFragment).commit();
                    currentMode = 1;
                } else {
                    EventTracker.onEvent(context,
                            context.getResources().getString(R.string.Subscribe_switch_card),
                            PageStack.getInstance().getCurrentPagePath());
                    transaction.hide(listFragment).show(switchFragment).commit();
                    currentMode = 0;
                }
                updateSwitchIcon();
                // Saving the mode makes the next creation open in it, unless the user is HR.
                AppPreferences.getInstance(context).setCardOrList(currentMode);
            }
        });

        switchTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 shows the list tip and mode 1 the card tip, so the counter bumped below
                // matches the tip being dismissed.
                switchTipIcon.setVisibility(View.GONE);

                if (currentMode == 0) {
                    AppPreferences.getInstance(context).increaseListTipShowNum();
                } else {
                    AppPreferences.getInstance(context).increaseCardTipShowNum();
                }
            }
        });

    }

    private void updateSwitchIcon() {
        // Starts hidden, so the tip appears only when the should-show check for the current mode
        // passes.
        switchTipIcon.setVisibility(View.GONE);
        if (currentMode == 0) {
            switchIcon.setImageResource(R.drawable.icon_chance_list);
            if (AppPreferences.getInstance(context).shouldShowListTip()) {
                switchTipIcon.setVisibility(View.VISIBLE);
                switchTipIcon.setImageResource(R.drawable.tip_chance_list);
            }
        } else {
            switchIcon.setImageResource(R.drawable.icon_chance_card);
            if (AppPreferences.getInstance(context).shouldShowCardTip()) {
                switchTipIcon.setVisibility(View.VISIBLE);
                switchTipIcon.setImageResource(R.drawable.tip_chance_card);
            }
        }

        // While setSwitchVisible(false) keeps the switch hidden, the tip stays hidden even if the
        // preferences allow it.
        if (switchIcon.getVisibility() != View.VISIBLE) {
            switchTipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * subscribeIcon is hidden in both branches. Showing the switch also recomputes its icon and
     * tip for the current mode.
     */
    public void setSwitchVisible(boolean visible) {
        if (visible) {
            subscribeIcon.setVisibility(View.GONE);
            switchIcon.setVisibility(View.VISIBLE);
            updateSwitchIcon();
        } else {
            subscribeIcon.setVisibility(View.GONE);
            switchIcon.setVisibility(View.GONE);
            switchTipIcon.setVisibility(View.GONE);
        }
    }

    public void refresh() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves pageFragments by position to a pager.
     */
    private class ChancePagerAdapter extends FragmentStatePagerAdapter {

        public ChancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // An empty list gives a count of zero, so there are no pages.
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position at or beyond the list size throws IndexOutOfBoundsException from
            // ArrayList.
            return pageFragments.get(position);
        }
    }

}
