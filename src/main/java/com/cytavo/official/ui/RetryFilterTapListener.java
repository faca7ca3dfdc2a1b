/*
 * Clicking makes the task's callback activity start the intent given at construction for a result,
 * tagged with DashanSwitchFilterUI.REQUEST_REFRESH.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.view.View;

class RetryFilterTapListener implements View.OnClickListener {
	
	final HandleResultTask task;
	final Intent intent;

	RetryFilterTapListener(HandleResultTask task, Intent intent) {
		this.task = task;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		task.callback.activity.startActivityForResult(intent,
				DashanSwitchFilterUI.REQUEST_REFRESH);
	}
}
