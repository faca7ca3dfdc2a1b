/*
 * Listens to the mobile verification dialog opened for a failed application. onApply only
 * dismisses it; onVerified dismisses it and resends the same job through the adapter.
 */
package com.cytavo.official.adapters;

import android.app.Dialog;

import com.cytavo.official.dialogs.MobileUnVerifyDialog;

class UnVerifyCallback implements MobileUnVerifyDialog.OnVerifyListener {

	final JobApplyCallback callback;

	UnVerifyCallback(JobApplyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onApply(Dialog dialog) {
		dialog.dismiss();
	}

	/**
	 * 验证成功
	 */
	@Override
	public void onVerified(Dialog dialog) {
		dialog.dismiss();
		// 再次尝试投递
		callback.adapter.applyJob(callback.job);
	}

}
