/*
 * Applies a parsed member response to DashanSwitchFilterUI on the UI thread. A non-empty member
 * list replaces the cards and shows a tip dialog on the first visit. An empty list selects an
 * empty view from resultStatus and typeCode, and the view's tap listener leads elsewhere. Code 1
 * with a message only toasts it.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.StringUtils;

import java.util.ArrayList;

class HandleResultTask implements Runnable {
   final ResponseCallback callback;

   final AccostMembersResponseBean result;

   HandleResultTask(ResponseCallback callback, AccostMembersResponseBean result) {
      this.callback = callback;
      this.result = result;
   }

   @Override
   public void run() {
      // emptyType stays 0 except in the status 4 branch, where it takes the type's view id.
      int emptyType = 0;
      if(this.result != null && this.result.code == 0 && this.result.data != null) {
         if(this.result.data.members == null || this.result.data.members.size() == 0) {
            // Statuses 5 and 7 show their empty views whatever the typeCode is.
            if(this.result.data.resultStatus == 5) {
               this.callback.activity.showEmptyView(EmptyViews.createEmptyView(this.callback.activity.mContext, EmptyViews.TYPE_DASHAN_ISFILTER_NODATA, new GoToMessageClickListener(this)));
               return;
            }

            if(this.result.data.resultStatus == 7) {
               this.callback.activity.showEmptyView(EmptyViews.createEmptyView(this.callback.activity.mContext, EmptyViews.TYPE_DASHAN_HASHANDLED, new GoToMessageTapListener(this)));
               return;
            }

            int filterType;
            // Status 3 shows a view only for the schoolmate, student and classmate types, with an
            // intent aimed at EducationInfoEditUI; for other types nothing is shown.
            if(this.result.data.resultStatus == 3) {
               Intent intent = new Intent();
               intent.putExtra("profileOrResumeType", 0);
               filterType = this.callback.activity.typeCode;
               if(filterType == Constants.DASHAN_TYPE_SCHOOLMATE || filterType == DashanSwitchFilterUI.TYPE_STUDENT || filterType == Constants.DASHAN_TYPE_CLASSMATE) {
                  intent.setClass(this.callback.activity.mContext, EducationInfoEditUI.class);
                  this.callback.activity.showEmptyView(EmptyViews.createEmptyView(this.callback.activity.mContext, EmptyViews.TYPE_DASHAN_NOEXP_CLASSMATE, new RetryFilterClickListener(this, intent)));
                  return;
               }
            } else if(this.result.data.resultStatus == 4) {
               Intent intent = new Intent();
               intent.putExtra("profileOrResumeType", 0);
               // Example: the industry type gives TYPE_DASHAN_NOEXP_INDUSTRY with
               // WorkExperienceEditUI as the target. A type other than industry or colleague keeps
               // the view type at 0 and leaves the intent without a target class.
               int viewType;
               if(this.callback.activity.typeCode == Constants.DASHAN_TYPE_INDUSTRY) {
                  intent.setClass(this.callback.activity.mContext, WorkExperienceEditUI.class);
                  viewType = EmptyViews.TYPE_DASHAN_NOEXP_INDUSTRY;
               } else if(this.callback.activity.typeCode == Constants.DASHAN_TYPE_COLLEAGUE) {
                  intent.setClass(this.callback.activity.mContext, WorkExperienceEditUI.class);
                  viewType = EmptyViews.TYPE_DASHAN_NOEXP_COLLEAGUE;
               } else {
                  viewType = 0;
               }

               DashanSwitchFilterUI ui = this.callback.activity;
               Context context = this.callback.activity.mContext;
               if(viewType != 0) {
                  emptyType = viewType;
               }

               ui.showEmptyView(EmptyViews.createEmptyView(context, emptyType, new RetryFilterTapListener(this, intent)));
               return;
            }

         } else {
            ArrayList members = (ArrayList)this.result.data.members;
            // Cards are reset before items is replaced. currentMember is read from getMembers()
            // afterwards, and the list here has at least one member.
            this.callback.activity.resetCards();
            this.callback.activity.items = members;
            this.callback.activity.currentMember = this.callback.activity.getMembers().get(0);
            this.callback.activity.refreshCards();
            // The first-visit flag is cleared before the tip dialog is shown.
            if(this.callback.activity.preferences.isFirstComingDashan()) {
               this.callback.activity.preferences.resetFirstComingDashan();
               this.callback.activity.showTipDialog();
            }

         }
      } else if(this.result != null && this.result.code == 1) {
         if(!StringUtils.isEmpty(this.result.msg)) {
            Toast.makeText(this.callback.activity.mContext, this.result.msg, Toast.LENGTH_SHORT).show();
            return;
         }
      }

   }
}
