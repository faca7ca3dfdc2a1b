/*
 * Receives the server reply to a remove request, keeping both the row position and the row object
 * so the success task can remove the exact item. Parsing runs on the calling thread. The result
 * goes to RemoveMemberSuccessTask on the UI thread, while failures and missing network go to
 * RemoveMemberNetworkNullTask.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.bean.InterestedMembersResponseBean;
import com.cytavo.official.bean.RemoveMemberResponseBean;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;

class RemoveMemberCallback implements ResultListener {
    final DashanInterestedInMeListFragment fragment;
    final InterestedMembersResponseBean.InterestMember.InterestMemberItem item;
    final int position;

    RemoveMemberCallback(DashanInterestedInMeListFragment fragment, int position, InterestedMembersResponseBean.InterestMember.InterestMemberItem item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onSend() {
    }

    @Override
    public void onFailure(NetworkException exception) {
        // Any failure is reported the same way as missing network.
        onNoNetwork();
    }

    @Override
    public void onResult(String result) {
        final RemoveMemberResponseBean response = JsonUtil.parseRemoveMemberResponse(result);
        // With no attached activity, the reply is dropped and the row stays in the list.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new RemoveMemberSuccessTask(this, response));
        }
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onNoNetwork() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new RemoveMemberNetworkNullTask(this));
        }
    }
}
