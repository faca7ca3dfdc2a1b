/*
 * Handles the mobile-verification dialog for a pending application: onVerified only dismisses it,
 * while onApply dismisses it and re-posts the apply request for the callback's fragment and
 * position id.
 */
package com.cytavo.official.fragments;

import android.app.Dialog;

import com.cytavo.official.dialogs.MobileUnVerifyDialog.OnVerifyListener;

class RetryApplyCallback implements OnVerifyListener {

	final ApplyPositionCallback callback;

	RetryApplyCallback(ApplyPositionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onVerified(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onApply(Dialog dialog) {
		dialog.dismiss();
		ChanceCardFragment.applyPosition(callback.fragment, callback.positionId);
	}
}
