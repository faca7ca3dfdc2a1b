/*
 * Links the mobile verification dialog back to the apply flow. Once verified, it dismisses the
 * dialog and resends the application for the callback's bean through the callback's adapter;
 * onApply only dismisses the dialog.
 */
package com.cytavo.official.adapters;

import android.app.Dialog;

import com.cytavo.official.dialogs.MobileUnVerifyDialog;

class ApplyVerifyListener implements MobileUnVerifyDialog.OnVerifyListener {
    final ApplyRequestCallback outer;

    ApplyVerifyListener(ApplyRequestCallback callback) {
        outer = callback;
    }

    @Override
    public void onVerified(Dialog dialog) {
        dialog.dismiss();
        outer.adapter.applyToPosition(outer.bean);
    }

    @Override
    public void onApply(Dialog dialog) {
        dialog.dismiss();
    }
}
