/*
 * Reacts to the mobile-verification dialog after an application: both onVerified and onApply
 * dismiss the dialog and show the same success toast, using the context of the fragment held by
 * the wrapped ApplyPositionCallback.
 */
package com.cytavo.official.fragments;

import android.app.Dialog;

import com.cytavo.official.dialogs.MobileUnVerifyDialog.OnVerifyListener;
import com.cytavo.official.widget.ToastFactory;

class ApplySuccessCallback implements OnVerifyListener {

	final ApplyPositionCallback callback;

	ApplySuccessCallback(ApplyPositionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onVerified(Dialog dialog) {
		dialog.dismiss();
		ToastFactory.showToast(callback.fragment.context, "投递成功");
	}

	@Override
	public void onApply(Dialog dialog) {
		dialog.dismiss();
		ToastFactory.showToast(callback.fragment.context, "投递成功");
	}
}
