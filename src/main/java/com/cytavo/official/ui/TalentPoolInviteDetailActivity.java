/*
 * Pages through talent-pool invitations. One TalentPoolInviteDetailFragment is added per id in the
 * "invitationIds" extra, in array order, and the pager opens at "clickIndex". Swipe-back is turned
 * off, and the back arrow goes through onBackPressed. EventBus events about loading the next batch
 * tell the base class whether the refresh brought more pages.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.fragments.TalentPoolInviteDetailFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人才库邀请详情：左右滑动翻看列表中的邀请
 */
public class TalentPoolInviteDetailActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentRootView);
        setSwipeBackEnable(false);
        collectIcon.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.jobTitle)).setText("人才库邀请");
        findViewById(R.id.ll_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Defaults to 0; it is an index into the id array below.
        currentIndex = getIntent().getIntExtra("clickIndex", 0);
        int[] ids = getIntent().getIntArrayExtra("invitationIds");
        // A missing id array adds no pages.
        for (int i = 0; ids != null && i < ids.length; i++) {
            Bundle args = new Bundle();
            args.putInt("invitationIds", ids[i]);
            // inviteType is the base class's field; it is not read from the intent here.
            args.putInt("invite_type", inviteType);
            TalentPoolInviteDetailFragment fragment = new TalentPoolInviteDetailFragment();
            fragment.setArguments(args);
            addFragment(fragment);
        }
        // Pages are refreshed before the current one is selected, so the index refers to the full
        // set.
        refreshPages();
        setCurrentPage(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextSuccessEvent event) {
        // Only success events tagged with this screen's classname end the refresh as successful,
        // while empty events end it whatever their source.
        if (event != null && classname != null && classname.equals(event.classname)) {
            onRefreshComplete(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEmptyEvent event) {
        onRefreshComplete(false);
    }
}
