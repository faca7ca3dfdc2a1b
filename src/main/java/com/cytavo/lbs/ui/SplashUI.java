/*
 * Runs at app launch as a splash screen. It records the version code, version name, channel and
 * screen size in CytavoApp statics, loads the saved user into UserSession, starts the service if
 * none is running, and posts a startup request. After a 1500 ms delay the handler calls
 * routeToNextScreen. That method opens the login screen, a deep-link target or the main activity,
 * then finishes this screen. onCreate must call scheduleMainTransition before onResume runs,
 * because onResume uses the userPrefs set there.
 */
package com.cytavo.lbs.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.data.AccountManager;
import com.cytavo.official.data.DeviceInfoCollector;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.service.ServiceManager;
import com.cytavo.official.ui.BaseActivity;
import com.cytavo.official.ui.CytavoLogin;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.ProfileWebViewActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.umeng.analytics.MobclickAgent;

public class SplashUI extends BaseActivity {

	/**
	 * Private preferences file whose key "sc" holds the version code at which the launcher
	 * shortcut was last installed.
	 */
	private static String shortcutPrefsName = "cytavo_update_sc";

	private final String logTag = "SplashUI";
	private Context context;
	/**
	 * Read once in onCreate; routeToNextScreen treats "0" or an empty string as logged out.
	 */
	private String loginState;
	private AccountManager appSettings;
	private AccountManager userPrefs;

	/**
	 * Handler codes: msgCheckLogin runs routeToNextScreen after the delay, msgGoMain opens the
	 * main activity and finishes.
	 */
	private final int msgCheckLogin = 1001;
	private final int msgGoMain = 1006;
	public static final int splashDelayMs = 1500;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.layout_splash);
		context = this;
		setSwipeBackEnable(false);
		/** 获取应用程序信息 */
		appSettings = AccountManager.getInstance(context);

		loginState = appSettings.getLoginState();

		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// The versionCode is stored in CytavoApp.deviceType, which createShortcut compares
			// with the stored shortcut version.
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
			if (pInfo != null) {
				CytavoApp.deviceType = pInfo.versionCode;
				CytavoApp.appVersionName = pInfo.versionName;
			}
			if (ai != null) {
				// The channel comes from the manifest meta-data entry UMENG_CHANNEL; when it is
				// absent, CytavoApp.channel keeps its earlier value.
				if (ai.metaData.get("UMENG_CHANNEL") != null) {
					String channel = ai.metaData.getString("UMENG_CHANNEL");
					if (channel != null) {
						CytavoApp.channel = channel.toString();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only reported, and startup continues with whatever values were
			// already set.
			CrashHandler.report(e);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		CytavoApp.screenWidth = screenWidth;
		CytavoApp.screenHeight = screenHeight;
		DeviceInfoCollector dif = new DeviceInfoCollector(this);

		// The loaded user may be null; routeToNextScreen checks for that before reading the
		// ticket.
		UserSession.currentUser = dif.load().getUserInfo();

		// Starts the service only when ServiceManager has none, so a relaunch does not start a
		// second one.
		if (ServiceManager.getInstance(this).getService() == null) {
			ServiceManager.getInstance(this).start();
		}

		// The delayed routing runs on a timer and does not wait for the startup request below to
		// answer.
		scheduleMainTransition();
		// 获取启动页数据
		fetchStartupData();
	}

	private void fetchStartupData() {
		CommonParams b = new CommonParams();
		RequestOptions options = new RequestOptions();
		// A failed request shows no toast; the reply is delivered to this activity, which is
		// passed as the callback.
		options.toastOnError = false;
		CytavoApp.getInstance().requestQueue.post2(ApiUrls.splashUrl,
				b, BaseResponse.class, SplashUI.this, options);
	}

	/**
	 * 创建一个快捷方式
	 */
	private void createShortcut() {
		try {
			SharedPreferences preferences = context.getSharedPreferences(shortcutPrefsName, MODE_PRIVATE);
			int scv = preferences.getInt("sc", 0);
			// Example: stored 0 installs the shortcut; stored 12 with version code 13 reinstalls
			// it; stored 13 with code 13 skips it.
			if (scv <= 0 || scv < CytavoApp.deviceType) {
				// The old shortcut is removed first, and "duplicate" false asks the launcher not
				// to add a second copy.
				removeShortcut();
				Intent shortcutintent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getString(R.string.app_name));
				// 是否允许重复创建
				shortcutintent.putExtra("duplicate", false);
				ComponentName comp = new ComponentName(this.getPackageName(),
						this.getPackageName() + ".ui.SplashUI");
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						new Intent(Intent.ACTION_MAIN).setComponent(comp));
				// 快捷方式的图标
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
						.fromContext(this, R.drawable.logo);
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						iconRes);
				sendBroadcast(shortcutintent);
				// Saving the current version code makes later launches on the same version skip
				// this block.
				saveShortcutVersion();
			}
		} catch (Exception e) {
			CrashHandler.report(e);
		}
	}

	public void saveShortcutVersion() {
		SharedPreferences preferences = context.getSharedPreferences(shortcutPrefsName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("sc", CytavoApp.deviceType);
		// commit writes synchronously, so the version is on disk before the method returns.
		editor.commit();
	}

	/** 删除快捷方式 **/
	private void removeShortcut() {
		// Uses the same name and SplashUI component as the install intent, plus the launcher
		// category.
		Intent intent = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 获取当前应用名称
		String title = getResources().getString(R.string.app_name);
		// 快捷方式名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		Intent rIntent = new Intent(Intent.ACTION_MAIN);
		ComponentName cn = new ComponentName(this.getPackageName(),
				this.getPackageName() + ".ui.SplashUI");
		rIntent.setComponent(cn);
		rIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, rIntent); // 设置关联程序
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		// userPrefs is assigned in scheduleMainTransition during onCreate; the launch count is
		// reset to 0 on each resume.
		userPrefs.setLaunched(true);
		userPrefs.setLaunchTime(System.currentTimeMillis());
		userPrefs.setCount(0);
		MobclickAgent.onResume(context);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void scheduleMainTransition() {
		context = this;
		userPrefs = AccountManager.getInstance(context);
		if(UserSession.currentUser!=null)
			userPrefs.setUserId(UserSession.currentUser.getUserId());

		// Routing starts splashDelayMs (1500 ms) after onCreate.
		handler.sendEmptyMessageDelayed(msgCheckLogin, splashDelayMs);
	}

	/**
	 * Returns true only when the VIEW intent's path names chat, profile or job and an activity was
	 * started; each route accepts camel-case or lower-case spelling in both the path and the query
	 * key.
	 */
	private boolean handleDeepLink() {
		boolean isHandled = false;
		Intent intent = getIntent();
		String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			Uri data = intent.getData();
			if (data != null) {
				String first = data.getPath();

				if (first.contains("openChatUrl") || first.contains("openchaturl")) {
					data.getQueryParameter("name");
					String s = data.getQueryParameter("userId");

					if (s == null || s.length() == 0)
						s = data.getQueryParameter("userid");

					// A missing or non-numeric userId makes parseInt throw; the error is reported
					// and the chat opens with uid 0.
					int uid = 0;

					try {
						uid = Integer.parseInt(s);
					} catch (Exception e) {
						CrashHandler.report(e);
					}

					Intent i = new Intent(context, NewPrivateMessageChatUI.class);
					i.putExtra("uid", uid);
					i.putExtra("com.cytavo.official.from.notification", true);
					startActivity(i);
					finish();
					isHandled = true;

				} else if (first.contains("openProfileUrl")
						|| first.contains("openprofileurl")) {

					String userId = data.getQueryParameter("userId");
					if (userId == null || userId.length() == 0)
						userId = data.getQueryParameter("userid");
					Intent i = new Intent(context, ProfileWebViewActivity.class);
					i.putExtra("url",
							"http://m.careers.example/profile/" + userId);
					i.putExtra("hasShareBtn",
							false);
					i.putExtra("com.cytavo.official.from.notification", true);
					startActivity(i);
					finish();
					isHandled = true;
				} else if (first.contains("openJobUrl")
						|| first.contains("openjoburl")) {
					String jobId = data.getQueryParameter("jobId");

					if (jobId == null || jobId.length() == 0)
						jobId = data.getQueryParameter("jobid");
					Intent i = new Intent(context, GoudaJobInfoUI.class);
					i.putExtra("jid", jobId);
					i.putExtra("com.cytavo.official.from.notification", true);
					startActivity(i);
					finish();
					isHandled = true;
				}

			}
		}

		return isHandled;
	}

	/**
	 * Created with no Looper argument while the activity is built, so messages are handled on the
	 * main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case msgCheckLogin:
				routeToNextScreen();
				break;


			case msgGoMain:
				Intent ir = new Intent();
				ir.setClass(context, NewCytavoOfficialMainActivity.class);
				startActivity(ir);
				finish();
				break;
			default:
				break;

			}

		}
	};

	private void routeToNextScreen() {
		// Drops any msgCheckLogin still queued so routing runs only once.
		handler.removeMessages(msgCheckLogin);

		// A pending re-login posts the re-login request, clears the flag so the next launch does
		// not repeat it, and sends the user to the login screen.
		boolean tag = AccountManager.getInstance(getApplicationContext()).needReLogin();
		
		if (tag){
				CommonParams b = new CommonParams();
				RequestOptions options = new RequestOptions();
				options.toastOnError = false;
				CytavoApp.getInstance().requestQueue.post2(ApiUrls.reLoginUrl,
						b, BaseResponse.class, SplashUI.this, options);
				
				AccountManager.getInstance(getApplicationContext()).setNeedReLogin(false);
				Intent intent = new Intent(this, CytavoLogin.class);
				startActivity(intent);
				finish();
		}else if (loginState.equals("0") || loginState.equals("")) {
			Intent i = new Intent();
			i.setClass(context, CytavoLogin.class);
			startActivity(i);
			finish();
			super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {

			// 如果能获取到UserSession.currentUser.getT()，那么登录成功
			if (UserSession.currentUser != null && !StringUtils.isEmpty(UserSession.currentUser.getT())) {

				// 解析消息推送Intent
				if (handleDeepLink())
					return;

				// 登陆信息保存
				CytavoApp.ticket = UserSession.currentUser.getT();

				// Reached only when no deep link was handled; a handled link returns early and
				// skips the fade transition below.
				Message msg = Message.obtain();
				msg.what = msgGoMain;
				handler.sendMessage(msg);

			} else {
				Intent i = new Intent();
				i.setClass(context, CytavoLogin.class);
				startActivity(i);
				finish();
			}

			super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as unhandled without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
