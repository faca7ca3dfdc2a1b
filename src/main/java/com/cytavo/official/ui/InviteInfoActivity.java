/*
 * Shows invitations as swipeable pages, one InviteInfoFragment for each entry in the parallel
 * arrays that the intent carries, and adds more pages when the next batch of results arrives.
 * onCreate builds the first pages and jumps to the tapped entry. An InviteLoadNextSuccessEvent for
 * this screen's classname ends the pull and appends its pages through the same addPages path. A
 * LoadNextEmptyEvent only ends the pull. firstLoad decides which page addPages makes current.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.eventbus.InviteLoadNextSuccessEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.fragments.InviteInfoFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位邀请详情：左右滑动翻看列表中的邀请，滑到最后一条再拉动时加载列表的下一页
 */
public class InviteInfoActivity extends BaseSwipeActivity {

    /**
     * True until the first addPages call gets past its null check. After that, each new batch
     * moves to the page after currentIndex instead of to currentIndex itself.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentRootView);
        setSwipeBackEnable(false);
        collectIcon.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.jobTitle)).setText("职位邀请");
        findViewById(R.id.ll_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        currentIndex = getIntent().getIntExtra("clickIndex", 0);
        addPages(getIntent().getStringArrayExtra("jids"), getIntent().getIntArrayExtra("invitationIds"),
                getIntent().getIntArrayExtra("invitationIsSpecial"), getIntent().getIntArrayExtra("invitationStatus"),
                getIntent().getIntArrayExtra("invitationConsidered"));
    }

    /**
     * Builds one page per jid and reads the other arrays at the same index. A missing or shorter
     * array gives 0 for that field instead of throwing. For example, with three jids and two ids,
     * the third page gets invitationIds 0. A null jids adds nothing and leaves firstLoad
     * unchanged.
     */
    private void addPages(String[] jids, int[] ids, int[] special, int[] status, int[] considered) {
        if (jids == null) {
            return;
        }
        for (int i = 0; i < jids.length; i++) {
            Bundle args = new Bundle();
            args.putString("jids", jids[i]);
            args.putInt("invitationIds", valueAt(ids, i));
            args.putInt("invitationIsSpecial", valueAt(special, i));
            args.putInt("invitationStatus", valueAt(status, i));
            args.putInt("invitationConsidered", valueAt(considered, i));
            args.putInt("invite_type", inviteType);
            InviteInfoFragment fragment = new InviteInfoFragment();
            fragment.setArguments(args);
            addFragment(fragment);
        }
        refreshPages();
        // Example: opened with clickIndex 3, page 3 is shown. When a later batch is appended,
        // setCurrentPage gets currentIndex + 1.
        setCurrentPage(firstLoad ? currentIndex : currentIndex + 1);
        firstLoad = false;
    }

    private static int valueAt(int[] values, int i) {
        return values != null && i < values.length ? values[i] : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteLoadNextSuccessEvent event) {
        // Only handles events whose classname equals this screen's, so a null event or another
        // screen's result is ignored.
        if (event != null && event.classname.equals(classname)) {
            onRefreshComplete(true);
            addPages(event.jids, event.invitationIds, event.invitationIsSpecial, event.invitationStatus,
                    event.invitationConsidered);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEmptyEvent event) {
        // Not filtered by classname, so any such event ends the pull with false.
        onRefreshComplete(false);
    }
}
