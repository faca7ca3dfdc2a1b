/*
 * Shows a reminder dialog that sends the user to the app's settings page when notifications are
 * switched off for the app. Each dialog kind has its own prefs key, and showChanceDialog or
 * showCommitDialog sets currentDialogKey before showNoticeDialog runs. The check and the stored
 * timestamp for that key limit each kind to once per week. The notification check reads the
 * notification permission state through AppOpsManager by reflection.
 */
package com.cytavo.official.init;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.widget.CustomDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NoticeDialogHelper {

	public static final String CHANCE_NOTICE_KEY = "chanceNoticeDialog";
	public static final String COMMIT_NOTICE_KEY = "commitNoticeDialog";
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	// 发布通知对应的操作名
	private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Selects which prefs key saveLastShownTime and getLastShownTime use; callers of those two
	 * methods need it set first by showChanceDialog or showCommitDialog.
	 */
	private String currentDialogKey;

	public NoticeDialogHelper(Context c) {
		this.context = c;
		prefs = context.getSharedPreferences("AndroidCampusPrefs",
				Context.MODE_PRIVATE);
	}

	/**
	 * 判断通知是否可用
	 */
	public static boolean isNotificationEnabled(Context context) {
		// The uid and package name are passed to checkOpNoThrow to check the notification
		// operation for this app.
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName(); // 应用包名
		int uid = appInfo.uid; // 应用程序uid

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			try {
				AppOpsManager appOps = (AppOpsManager) context
						.getSystemService(Context.APP_OPS_SERVICE);
				Class<?> appOpsClass = Class.forName(AppOpsManager.class
						.getName());
				// The method and the operation constant are looked up by name at run time and are
				// not called directly.
				Method checkOpNoThrowMethod = appOpsClass.getMethod(
						CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
						String.class);
				Field opPostNotificationValue = appOpsClass
						.getDeclaredField(OP_POST_NOTIFICATION_NAME);
				int value = (Integer) opPostNotificationValue.get(Integer.class);
				// Enabled only when the mode is MODE_ALLOWED; any other mode counts as disabled.
				return ((Integer) checkOpNoThrowMethod.invoke(appOps, value,
						uid, pkg) == AppOpsManager.MODE_ALLOWED);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// Every reflection failure returns true. The app is then treated as having
				// notifications on, so no reminder appears.
				return true;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return true;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				return true;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return true;
			}
		}
		// API 19 之前的版本，默认返回true
		return true;
	}

	/**
	 * 是否显示弹窗，显示的条件需要满足：<br>
	 * 1、通知权限开关未打开。<br>
	 * 2、弹窗显示时间间隔大于1周。
	 */
	private boolean shouldShowNotice() {
		// The interval is 604,800,000 ms, which fits in an int. A key never saved reads as 0, so
		// the gap is far larger and the dialog may show.
		return !isNotificationEnabled(context)
				&& (System.currentTimeMillis() - getLastShownTime()) > 7 * 24 * 60 * 60 * 1000;
	}

	/**
	 * 显示机会通知弹窗
	 */
	public void showChanceDialog() {
		currentDialogKey = CHANCE_NOTICE_KEY;
		showNoticeDialog(R.string.notice_dialog_chance_title,
				R.string.notice_dialog_chance_msg);
	}

	/**
	 * 显示投递简历投递弹窗
	 */
	public void showCommitDialog() {
		currentDialogKey = COMMIT_NOTICE_KEY;
		showNoticeDialog(R.string.notice_dialog_commit_title,
				R.string.notice_dialog_commit_msg);
	}

	/**
	 * 打开应用程序设置页面
	 */
	public static void openAppSettings(Context context) {
		try {
			Intent intent = new Intent();
			// Needed because the context passed in may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri uri = Uri.fromParts("package", context.getPackageName(),
						null);
				intent.setData(uri);
			} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName",
						context.getPackageName());
			}
			context.startActivity(intent);
		} catch (Exception e) {
			// A missing settings activity or other failure is logged, and nothing opens.
			e.printStackTrace();
		}

	}

	private void showNoticeDialog(int titleId, int msgId) {
		if (shouldShowNotice()) {
			try {
				final CustomDialog dialog = new CustomDialog(context);
				dialog.setTitle(titleId);
				dialog.setMessage(msgId);
				dialog.setPositiveButton(R.string.notice_dialog_ok,
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								// The dialog is dismissed first, then the settings page is opened.
								openAppSettings(context);
							}
						});

				dialog.setNegativeButton(R.string.notice_dialog_cancel, false,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

				dialog.setNegativeButtonColor(context.getResources().getColor(
						R.color.blue));
				dialog.setPositiveButtonColor(context.getResources().getColor(
						R.color.blue));
				dialog.setPositiveButtonBold();
				dialog.show();
				// Recorded only after show() returns. If building or showing the dialog throws, no
				// time is saved and the next call can try again.
				saveLastShownTime();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}

		}
	}

	/**
	 * 存储弹窗最后显示时间的方法。
	 */
	public void saveLastShownTime() {
		if (prefs == null) {
			prefs = context.getSharedPreferences(
					"AndroidCampusPrefs", Context.MODE_PRIVATE);
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(currentDialogKey, System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * 获取弹窗最后显示时间
	 */
	public long getLastShownTime() {
		if (prefs == null) {
			prefs = context.getSharedPreferences(
					"AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		
		return prefs.getLong(currentDialogKey, 0);
	}

}
