/*
 * Applies an accost reply on the UI thread. Code 0 may set the row's feeling status to 2 and
 * always posts DashanInterestedEvent. A null reply or any other code shows a failure toast.
 */
package com.cytavo.official.fragments;

import android.widget.Toast;

import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.InterestedMembersResponseBean;
import com.cytavo.official.eventbus.DashanInterestedEvent;

import org.greenrobot.eventbus.EventBus;

class AccostSuccessTask implements Runnable {
    final AccostCallback callback;
    final AccostInterestResponseBean response;

    AccostSuccessTask(AccostCallback callback, AccostInterestResponseBean response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null && 0 == response.code) {
            // The status changes only when the inner data code is 2 and the stored position still
            // exists. With 3 rows and position 3, the update is skipped but the event is still
            // posted.
            if (response.data != null && response.data.code == 2 && callback.fragment.members != null && callback.fragment.members.size() > callback.position) {
                callback.fragment.members.get(callback.position).setFeelingStatus(2);
                callback.fragment.adapter.notifyDataSetChanged();
            }

            EventBus.getDefault().post(new DashanInterestedEvent());
        } else {
            Toast.makeText(callback.fragment.context, "搭讪失败", Toast.LENGTH_SHORT).show();
        }
    }
}
