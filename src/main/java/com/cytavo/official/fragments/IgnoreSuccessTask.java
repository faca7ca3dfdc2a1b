/*
 * Applies an ignore reply on the UI thread. Code 0 sets the row's feeling status to 3 if the row
 * still exists and posts DashanInterestedEvent. A null reply or any other code shows a failure
 * toast.
 */
package com.cytavo.official.fragments;

import android.widget.Toast;

import com.cytavo.official.bean.InterestedMembersResponseBean;
import com.cytavo.official.eventbus.DashanInterestedEvent;
import com.cytavo.official.http.BaseResponse;

import org.greenrobot.eventbus.EventBus;

class IgnoreSuccessTask implements Runnable {
    final IgnoreCallback callback;
    final BaseResponse response;

    IgnoreSuccessTask(IgnoreCallback callback, BaseResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null && 0 == response.code) {
            // The stored position may outlive the row: with 2 rows, position 2 skips the update
            // but the event is still posted.
            if (callback.position < callback.fragment.members.size()) {
                callback.fragment.members.get(callback.position).setFeelingStatus(3);
                callback.fragment.adapter.notifyDataSetChanged();
            }

            EventBus.getDefault().post(new DashanInterestedEvent());
        } else {
            Toast.makeText(callback.fragment.context, "忽略失败", Toast.LENGTH_SHORT).show();
        }
    }
}
