/*
 * When clicked, sends a broadcast with action "to_message_fragemt_action" through the context
 * reached via task.callback.activity, then calls that activity's finishDelayed.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.view.View;

class GoToMessageClickListener implements View.OnClickListener {

    final HandleResultTask task;

    GoToMessageClickListener(HandleResultTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.callback.activity.mContext.sendBroadcast(new Intent(
                "to_message_fragemt_action"));

        task.callback.activity.finishDelayed();
    }
}
