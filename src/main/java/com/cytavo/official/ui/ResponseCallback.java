/*
 * Receives the network outcome of a member load in DashanSwitchFilterUI. It holds the activity,
 * whether a loading dialog was opened, and the filter map that retries reuse. Each outcome closes
 * the dialog when showLoading is set. A parsed reply goes to HandleResultTask, no network to
 * ShowRetryTask, and failure to ShowErrorTask, each posted to the UI thread.
 */
package com.cytavo.official.ui;

import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.util.JsonUtil;

import java.util.Map;

class ResponseCallback extends MessageCallback {
   final DashanSwitchFilterUI activity;

   final boolean showLoading;

   final Map filterMap;

   ResponseCallback(DashanSwitchFilterUI activity, boolean showLoading, Map filterMap) {
      this.activity = activity;
      this.showLoading = showLoading;
      this.filterMap = filterMap;
   }

   @Override
   public void onResult(String response) {
      // If parsing throws, the exception is printed and saved as a crash log, and no UI task is
      // posted; the finally block still closes the dialog.
      try {
         AccostMembersResponseBean result = JsonUtil.parseAccostMembers(this.activity.mContext, response);
         this.activity.runOnUiThread(new HandleResultTask(this, result));
      } catch (Exception e) {
         e.printStackTrace();
         CrashHandler.saveCrashLog(e);
         return;
      } finally {
         if(this.showLoading) {
            this.activity.closeLoadingDialog();
         }

      }

   }

   @Override
   public void parseResult(String message) {
      if(this.showLoading) {
         this.activity.closeLoadingDialog();
      }

   }

   @Override
   public void onNoNetwork() {
      if(this.showLoading) {
         this.activity.closeLoadingDialog();
      }

      this.activity.runOnUiThread(new ShowRetryTask(this));
   }

   @Override
   public void onFailure(NetworkException e) {
      if(this.showLoading) {
         this.activity.closeLoadingDialog();
      }

      this.activity.runOnUiThread(new ShowErrorTask(this));
   }
}
