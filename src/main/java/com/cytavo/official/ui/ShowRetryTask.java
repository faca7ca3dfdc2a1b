/*
 * Runs on the UI thread when no network is found and shows the network-error empty view, wired to
 * RetryClickListener.
 */
package com.cytavo.official.ui;

import com.cytavo.official.util.EmptyViews;

class ShowRetryTask implements Runnable {
   final ResponseCallback callback;

   ShowRetryTask(ResponseCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      this.callback.activity.showEmptyView(EmptyViews.createEmptyView(this.callback.activity.mContext, EmptyViews.TYPE_NETWORK_ERROR, new RetryClickListener(this)));
   }
}
