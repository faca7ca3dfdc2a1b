/*
 * Supplies the title and per-type page for the base invitation-list screen; each page is a
 * TalentPoolInviteListFragment set to the invite type the base passes in.
 */
package com.cytavo.official.ui;

import androidx.fragment.app.Fragment;

import com.cytavo.official.fragments.TalentPoolInviteListFragment;

/**
 * 人才库邀请：新邀请、未处理、已处理三个列表（邀请类型1、2、3）
 */
public class TalentPoolInviteListActivity extends HrInviteActivity {

    @Override
    protected String title() {
        return "人才库邀请";
    }

    @Override
    protected Fragment page(int inviteType) {
        TalentPoolInviteListFragment fragment = new TalentPoolInviteListFragment();
        fragment.setInviteType(inviteType);
        return fragment;
    }
}
