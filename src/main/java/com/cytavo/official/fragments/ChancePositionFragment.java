package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ah;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.cache.AccostDataCache;
import com.cytavo.official.cache.CardSettings;
import com.cytavo.official.statistics.EventStatistics;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.ActionRouter;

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

    private int currentMode;    // 当前展示模式 (0 切卡模式, 1 列表模式)

    ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (CardSettings.getInstance().shouldDefaultToListMode()) {
            AccostDataCache.getInstance(context).setChanceMode(1);    // 记入本地缓存，使默认进入列表模式
        }

        currentMode = AccostDataCache.getInstance(context).getChanceMode();

        subscribeIcon = (ImageView)findView(R.id.iv_subscribe);
        switchIcon = (ImageView)findView(R.id.iv_switch);
        switchTipIcon = (ImageView)findView(R.id.iv_switch_tip);

        fragmentManager = getChildFragmentManager();

        switchFragment = new ChancePositionSwitchFragment();
        listFragment = new ChancePositionListFragment();

        FragmentTransaction transaction = fragmentManager.a();
        transaction.a(R.id.fl_fragment_container, switchFragment);
        transaction.a(R.id.fl_fragment_container, listFragment);
        if (currentMode == 1) {
            transaction.b(listFragment).b(switchFragment).c(listFragment);
        } else {
            transaction.b(switchFragment).b(listFragment).c(switchFragment);
        }
        transaction.i();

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
                FragmentTransaction transaction = fragmentManager.a();
                if (currentMode == 0) {
                    EventStatistics.onEvent(context,
                            context.getResources().getString(R.string.Subscribe_switch_list),
                            ActionRouter.getCurrentPageName());
                    transaction.b(switchFragment).c(listFragment).i();
                    currentMode = 1;
                } else {
                    EventStatistics.onEvent(context,
                            context.getResources().getString(R.string.Subscribe_switch_card),
                            ActionRouter.getCurrentPageName());
                    transaction.b(listFragment).c(switchFragment).i();
                    currentMode = 0;
                }
                updateSwitchIcon();
                AccostDataCache.getInstance(context).setChanceMode(currentMode);
            }
        });

        switchTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTipIcon.setVisibility(View.GONE);

                if (currentMode == 0) {
                    AccostDataCache.getInstance(context).dismissListTip();
                } else {
                    AccostDataCache.getInstance(context).dismissCardTip();
                }
            }
        });

    }

    private void updateSwitchIcon() {
        switchTipIcon.setVisibility(View.GONE);
        if (currentMode == 0) {
            switchIcon.setImageResource(R.drawable.icon_chance_list);
            if (AccostDataCache.getInstance(context).shouldShowListTip()) {
                switchTipIcon.setVisibility(View.VISIBLE);
                switchTipIcon.setImageResource(R.drawable.tip_chance_list);
            }
        } else {
            switchIcon.setImageResource(R.drawable.icon_chance_card);
            if (AccostDataCache.getInstance(context).shouldShowCardTip()) {
                switchTipIcon.setVisibility(View.VISIBLE);
                switchTipIcon.setImageResource(R.drawable.tip_chance_card);
            }
        }

        if (switchIcon.getVisibility() != View.VISIBLE) {
            switchTipIcon.setVisibility(View.GONE);
        }
    }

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

    private class ChancePagerAdapter extends ah {

        public ChancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment a(int position) {
            return pageFragments.get(position);
        }
    }

}
