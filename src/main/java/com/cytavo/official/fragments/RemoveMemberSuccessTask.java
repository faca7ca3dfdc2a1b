/*
 * Applies a remove reply on the UI thread. Code 0 drops the stored row from members, shows the
 * no-data state if nothing remains, and posts DashanInterestedEvent. Any other reply shows a
 * failure toast.
 */
package com.cytavo.official.fragments;

import android.widget.Toast;

import com.cytavo.official.bean.RemoveMemberResponseBean;
import com.cytavo.official.eventbus.DashanInterestedEvent;

import org.greenrobot.eventbus.EventBus;

class RemoveMemberSuccessTask implements Runnable {
    final RemoveMemberCallback callback;
    final RemoveMemberResponseBean response;

    RemoveMemberSuccessTask(RemoveMemberCallback callback, RemoveMemberResponseBean response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null && 0 == response.code) {
            if (callback.fragment.members.size() > callback.position) {
                // Removal is by object, so rows that shifted since the request do not matter. The
                // position only gates this step: with 2 rows and position 2, nothing is removed.
                callback.fragment.members.remove(callback.item);
                callback.fragment.adapter.notifyDataSetChanged();
                if (callback.fragment.adapter.getCount() == 0) {
                    // The literal has the same value as the fragment's NO_DATA_KEY.
                    callback.fragment.showEmptyState("no_data");
                }
            }

            EventBus.getDefault().post(new DashanInterestedEvent());
        } else {
            Toast.makeText(callback.fragment.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
