/*
 * Handles the server's reply when the user applies for a position from a ChanceCardFragment, with
 * every UI action going through that fragment and its context. On success it branches on the
 * response code: apply done, phone check needed, profile redirect, phone re-verification, external
 * apply page, or duplicate apply. Unknown codes do nothing. Failures and lost network only show a
 * toast.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.net.Uri;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.widget.ToastFactory;

/**
 * The verification dialogs get callbacks that wrap this handler, so they can reach the same
 * fragment and positionId after the user responds.
 */
class ApplyPositionCallback extends ResponseHandler<ApplyPositionResponseBean> {
  final ChanceCardFragment fragment;

  final String positionId;

  ApplyPositionCallback(ChanceCardFragment fragment, String positionId) {
    this.fragment = fragment;
    this.positionId = positionId;
  }

  @Override
  public void onSuccess(ApplyPositionResponseBean applyPositionResponseBean) {
    switch (applyPositionResponseBean.code) {
      case 0:
        // A code of 0 alone is not final: when phoneNeedVerify is set, the success toast is
        // replaced by the mobile verification dialog.
        if (applyPositionResponseBean.phoneNeedVerify) {
          ApplySuccessCallback callback = new ApplySuccessCallback(this);
          ChanceCardFragment.showMobileVerifyDialog(fragment, callback);
        } else {
          ToastFactory.showToast(fragment.context, "投递成功");
        }
        break;
      // Codes -100 and -200 are handled identically: log the same analytics event, then open
      // ResumeActivity.
      case -100:
        EventTracker.onEvent(fragment.context,
            CytavoApp.getInstance().getResources().getString(R.string.Switch_ImperfectNotification));
        Intent intent = new Intent(fragment.context, ResumeActivity.class);
        fragment.context.startActivity(intent);
        break;
      case -200:
        EventTracker.onEvent(fragment.context,
            CytavoApp.getInstance().getResources().getString(R.string.Switch_ImperfectNotification));
        Intent intent2 = new Intent(fragment.context, ResumeActivity.class);
        fragment.context.startActivity(intent2);
        break;
      case -101:
        ChanceCardFragment.showMobileVerifyDialogWithType(fragment, new RetryApplyCallback(this));
        break;
      case 100:
        // The apply URL from the response is opened with ACTION_VIEW, so any app that handles that
        // URI can show it.
        Uri uri = Uri.parse(applyPositionResponseBean.applyUrl);
        Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(intent3);
        break;
      case 1:
        fragment.showRepeatApplyDialog();
        break;
    }
  }

  @Override
  public void onFailed(String msg) {
    ToastFactory.showToast(fragment.context, "投递失败");
  }

  @Override
  public void onNoNet() {
    ToastFactory.showToast(fragment.context, fragment.getResources().getString(R.string.network_error));
  }
}
