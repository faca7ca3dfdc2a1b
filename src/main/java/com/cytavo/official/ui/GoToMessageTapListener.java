/*
 * On click, broadcasts the "to_message_fragemt_action" intent through the task's callback activity
 * context and calls that activity's finishDelayed.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.view.View;

class GoToMessageTapListener implements View.OnClickListener {

	final HandleResultTask task;

	GoToMessageTapListener(HandleResultTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.callback.activity.mContext.sendBroadcast(new Intent(
				"to_message_fragemt_action"));

		task.callback.activity.finishDelayed();
	}
}
