/*
 * Coordinates the profile-related prompts and keeps the last resume, profile-refresh and
 * mobile-verification dialogs it created, so it can refuse to open a prompt while a related one is
 * showing. showResumePrompt reads cached user info and a preference timer, then picks either the
 * completeness dialog or the refresh dialog. showMobileUnverify opens a verification dialog in
 * skip mode, and dismissAll closes whichever of the three are showing. Prompts are shown only on
 * an Activity context that is not finishing.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.account.AppPreferences;

public class DialogManager {
	/**
	 * Each field holds the most recent instance so later calls can test isShowing; every new
	 * prompt replaces the reference.
	 */
	private RefreshProfileDialog profileDialog;
	private ProfessionalProfileCompleteDialog2 resumeDialog;
	private MobileUnVerifyDialog mobileUnverifyDialog;

	public void showResumePrompt(final Context context) {
		if (context == null) {
			return;
		}
		if(null != resumeDialog && resumeDialog.isShowing()) {
			return ;
		}
		if(null != profileDialog && profileDialog.isShowing()) {
			return ;
		}
		// Decision trace: with no cached info or a null resumeStatus, nothing happens.
		// popupForProfile 0 also stops here, and so does a preference timer that has not expired.
		// hasCompleted 0 shows the completeness dialog. Otherwise profileOutOfDate 1 shows the
		// refresh dialog, and any other value shows nothing.
		SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(context);
		if (userInfo != null && userInfo.resumeStatus != null) {
			if (userInfo.popupForProfile == 0) {
				return;
			}
			AppPreferences appPreferences = AppPreferences
					.getInstance(context.getApplicationContext());
			if (!appPreferences.isProfileDlgExpired()) {
				return;
			}
			if (userInfo.hasCompleted == 0) {// 不完整
				resumeDialog = new ProfessionalProfileCompleteDialog2(
						context);
				resumeDialog.setCompleteItems(userInfo.resumeStatus);
				resumeDialog
						.setListener(new ProfessionalProfileCompleteDialog2.ProfileCompleteListener() {
							@Override
							public void onComplete(
									ProfessionalProfileCompleteDialog2 dialog) {
								// Logs the confirmation, then opens ResumeActivity before closing
								// the dialog.
								EventTracker.onEvent(context, context.getResources().getString(R.string.profile_notification_confirm));
								Intent i = new Intent(context,
										ResumeActivity.class);
								context.startActivity(i);
								dialog.dismiss();
							}

							@Override
							public void onCancel(
									ProfessionalProfileCompleteDialog2 dialog) {
								EventTracker.onEvent(context, context.getResources().getString(R.string.profile_notification_cancel));
								dialog.dismiss();
							}

							@Override
							public void onClose(
									ProfessionalProfileCompleteDialog2 dialog) {
								dialog.dismiss();
							}
						});
				// 完整度提示优先
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					if (!activity.isFinishing()) {
						resumeDialog.show();
					}
				}
				// The display time is saved even when the dialog was not shown because the context
				// is not an Activity or is finishing, so the prompt is held back until
				// isProfileDlgExpired reports true again.
				AppPreferences.getInstance(context.getApplicationContext())
						.saveProfileDlgTime();
			} else {// 完整
				if (userInfo.profileOutOfDate == 1) {//过期提示
					// Here the time is saved before the dialog is even created, with the same
					// effect whether or not it appears.
					AppPreferences.getInstance(context.getApplicationContext())
							.saveProfileDlgTime();
					profileDialog = new RefreshProfileDialog(
							context);
					if (context instanceof Activity) {
						Activity activity = (Activity) context;
						if (!activity.isFinishing()) {
							profileDialog.show();
						}
					}
				}
			}
		}

	}

	public void showMobileUnverify(Context context) {
		if (context == null) {
			return;
		}
		// Any exception while building or showing the dialog is printed and swallowed, so callers
		// never see it.
		try {
			if(null != resumeDialog && resumeDialog.isShowing()) {
				return ;
			}
			if(null != profileDialog && profileDialog.isShowing()) {
				return ;
			}
			if(null != mobileUnverifyDialog && mobileUnverifyDialog.isShowing()) {
				return ;
			}
			mobileUnverifyDialog = new MobileUnVerifyDialog(context);
			// Both callbacks only dismiss the dialog.
			mobileUnverifyDialog.setMode(MobileUnVerifyDialog.MODE_SKIP);
			mobileUnverifyDialog.setListener(new MobileUnVerifyDialog.OnVerifyListener() {
				@Override
				public void onApply(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onVerified(Dialog dialog) {
					dialog.dismiss();
				}
			});
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					mobileUnverifyDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null fields and dialogs that are not showing are skipped.
	 */
	public void dismissAll() {
		if(null != resumeDialog && resumeDialog.isShowing()) {
			resumeDialog.dismiss();
		}
		if(null != profileDialog && profileDialog.isShowing()) {
			profileDialog.dismiss();
		}
		if(null != mobileUnverifyDialog && mobileUnverifyDialog.isShowing()) {
			mobileUnverifyDialog.dismiss();
		}
	}

}
