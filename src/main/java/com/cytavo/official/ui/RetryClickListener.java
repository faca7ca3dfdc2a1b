/*
 * Handles retry taps on the view from ShowRetryTask by reloading members with the same filter map,
 * type code and page.
 */
package com.cytavo.official.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
   final ShowRetryTask task;

   RetryClickListener(ShowRetryTask task) {
      this.task = task;
   }

   @Override
   public void onClick(View view) {
      this.task.callback.activity.loadMembers(true, this.task.callback.activity.typeCode, 1, this.task.callback.activity.page, this.task.callback.filterMap);
   }
}
