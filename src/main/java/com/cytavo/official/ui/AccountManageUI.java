/*
 * Runs the account-management screen, which shows the phone number, a log-off row and four
 * switches for third-party platforms coded 0 to 3. On creation it fetches bind info from the
 * server, caches each platform's token and id in the "share_name" preferences and sets the
 * switches from them. onResume and several handler cases later re-derive the switch states from
 * those cached tokens. Network callbacks post message codes to messageHandler (or use
 * runOnUiThread), which owns every dialog, toast and view update. A broadcast receiver, registered
 * in initData and unregistered in onDestroy, feeds phone changes and refresh requests into the
 * same handler.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.AccountBindInfoBean;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.bean.CheckBindResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Clicks on the phone and log-off rows reach onClick; each switch is registered with an id from 0
 * to 3 that equals its platform type code.
 */
public class AccountManageUI extends BaseCustomTitleActivity implements View.OnClickListener, SlipButton.OnChangedListener {

	private final static String TAG = AccountManageUI.class.getSimpleName();

	private TextView phoneTitleView;

	private TextView phoneView;

	private RelativeLayout pushPhoneLayout;

	private RelativeLayout logOffLayout;

	/**
	 * Set to this in onCreate, so the cast to Activity in the MSG_SHOW_LOADING case holds; it is
	 * also used for dialogs, preferences and registering the receiver.
	 */
	private Context context;

	/**
	 * Sent to ChangePhoneActivity as "change_or_bind_phone": true when the loaded bind info has no
	 * phone number, false when it has one; it keeps its previous value, starting at false, while
	 * bindInfo is null.
	 */
	boolean changeOrBindPhone;

	private CytavoApp app;

	/**
	 * Created on the first MSG_SHOW_LOADING and reused for every later request.
	 */
	private LoadingDialog loadingDialog;

	private AppPreferences preferences;

	/**
	 * Request payload serialized by checkBindStatus and bindPlatformAccount; both return without
	 * sending when its token is empty.
	 */
	private BindBean bindBean;

	private Button actionButton;

	/**
	 * Request codes checked in onActivityResult to turn a switch back off when the result is not
	 * RESULT_OK.
	 */
	static final int REQUEST_SINA_BIND = 2000;

	static final int REQUEST_RENREN_BIND = 2001;

	static final int REQUEST_TENCENT_BIND = 2002;

	class OpenIdHolder {
		String token;
	}

	class AccountGroup {

		public class BindItem {
			int min;

			int max;

		}

		String bindName;

		ArrayList<BindItem> bindItems;
	}

	private LinearLayout contentLayout;

	private DatabaseCenter userManager;

	/**
	 * Type code whose cached token and id the MSG_TOAST_ERROR case clears; it defaults to 0.
	 */
	private int unbindType; // 0:新浪微博,1:人人帐号,2:QQ号,3:微信号

	/**
	 * Message codes dispatched by messageHandler; the values only need to differ from one another.
	 */
	private final int MSG_SHOW_LOADING = 2004;

	private final int MSG_CLOSE_LOADING = 2007;

	private final int MSG_REFRESH_BIND_STATE = 2009;

	private final int MSG_LOAD_FAILED = 2008;

	private final int MSG_RESERVED = 2010;

	private final int MSG_BIND_ERROR = 2011;

	private final int MSG_LOAD_BIND_INFO = 2012;

	private final int MSG_NETWORK_ERROR = 2312;

	private final int MSG_BIND_SUCCESS = 3312;

	private final int MSG_TOAST_ERROR = 3319;

	private final int MSG_CHECK_BIND_RESULT = 3235;

	private final int MSG_RESERVED_2 = 3245;

	private final int MSG_CLOSE_DIALOG = 3845;

	private final int MSG_PHONE_UPDATED = 3846;

	private SlipButton sinaSwitch;

	private SlipButton tencentSwitch;

	private SlipButton renrenSwitch;

	private SlipButton weixinSwitch;

	private String sessionId;

	/**
	 * Written on the network callback in loadAccountInfo and read on the UI thread by
	 * MSG_LOAD_BIND_INFO and onClick; it is null until a load succeeds.
	 */
	private AccountBindInfoBean bindInfo;

	/**
	 * Read by restoreSwitchStates, where each digit 0 to 3 it contains marks that platform as
	 * bound.
	 */
	private String boundPlatforms = null;

	private User user;

	boolean phoneChangePending = false;

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity (the
	 * main thread); every view change requested from a network callback passes through here.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case MSG_CLOSE_LOADING:

					if (loadingDialog != null && loadingDialog.isShowing()) {

						loadingDialog.close();
					}
					break;

				case MSG_SHOW_LOADING:

					// A finishing activity may no longer show a dialog, so the message is dropped.
					if (isFinishing())
						return;

					String showString = (String) msg.obj;

					if (loadingDialog == null) {

						loadingDialog = new LoadingDialog((Activity) context);

					}

					loadingDialog.setMessage(showString);

					loadingDialog.show();

					break;

				case MSG_REFRESH_BIND_STATE:

					restoreSwitchStates();

					break;

				case MSG_BIND_ERROR:

					String bindError = (String) msg.obj;

					// Falls back to a fixed text when the server sent no message.
					if (StringUtils.isEmpty(bindError)) {
						ToastFactory.getToast(context, "\u7ed1\u5b9a\u5931\u8d25").show();
					} else {
						ToastFactory.getToast(context, bindError).show();
					}

					// Resyncing from the cached tokens moves the switch back to match what is
					// actually stored.
					refreshSwitchesFromPrefs();

					break;

				case MSG_BIND_SUCCESS:
					String resultSuccess = (String) msg.obj;
					ToastFactory.getToast(context, resultSuccess).show();
					refreshSwitchesFromPrefs();
					break;

				case MSG_LOAD_BIND_INFO:

					// Nothing to apply until a bind info object has been parsed.
					if (bindInfo == null) {

						break;
					}

					if (!StringUtils.isEmpty(bindInfo.getPhoneNumber())) {
						// Kept in the field so later label updates and broadcasts share one
						// current number.
						phoneNumber = bindInfo.getPhoneNumber();
						updatePhoneLabel(true, phoneNumber);

					} else {
						updatePhoneLabel(false, "\u53bb\u7ed1\u5b9a");
					}

					/**
					 * config renren
					 */

					if (!StringUtils.isEmpty(bindInfo.getRenrenToken())) {

						String rrtoken = bindInfo.getRenrenToken();

						String renrenId = bindInfo.getRenrenId();



						// Type 1 writes the "renren" and "renren_uid" keys that
						// refreshSwitchesFromPrefs reads.
						savePlatformPrefs(rrtoken, renrenId, 1, null, null);

						renrenSwitch.setChecked(true);
					} else {
						renrenSwitch.setChecked(false);
					}

					/**
					 * config wechat
					 */

					if (!StringUtils.isEmpty(bindInfo.getWeChatToken())) {

						String wxtoken = bindInfo.getWeChatToken();

						String wxuid = bindInfo.getWeChatId();


						// Only the token and id come from bindInfo; the cached union id and
						// refresh token are read and written back so this save keeps them.
						SharedPreferences pfs = getSharedPreferences("share_name", Activity.MODE_PRIVATE);
						String unionId = pfs.getString("weixin_unionid", null);
						String refreshToken = pfs.getString("weixin_refresh_token", null);

						savePlatformPrefs(wxtoken, wxuid, 3, unionId, refreshToken);

						weixinSwitch.setChecked(true);
					} else {
						weixinSwitch.setChecked(false);
					}

					/**
					 * config sina weibo
					 */

					if (!StringUtils.isEmpty(bindInfo.getWeiboToken())) {

						String wbtoken = bindInfo.getWeiboToken();

						String wbuid = bindInfo.getWeiboId();


						savePlatformPrefs(wbtoken, wbuid, 0, null, null);

						sinaSwitch.setChecked(true);
					} else {
						sinaSwitch.setChecked(false);
					}

					/**
					 * config qq
					 */

					if (!StringUtils.isEmpty(bindInfo.getQqToken())) {

						String qqtoken = bindInfo.getQqToken();

						String qquid = bindInfo.getQqId();


						savePlatformPrefs(qqtoken, qquid, 2, null, null);

						tencentSwitch.setChecked(true);
					} else {
						tencentSwitch.setChecked(false);
					}
					break;
				case MSG_CHECK_BIND_RESULT:

					checkBindStatus();

					break;

				case MSG_TOAST_ERROR:
					String errorResult = (String) msg.obj;
					ToastFactory.getToast(context, errorResult).show();

					// Clearing the cached token for unbindType and then resyncing turns that
					// platform's switch off.
					clearPlatformPrefs(unbindType);

					refreshSwitchesFromPrefs();
					break;

				case MSG_NETWORK_ERROR:

					String error = (String) msg.obj;

					ToastFactory.getToast(context, error).show();
					break;

				case MSG_CLOSE_DIALOG:
					// Sent by the receiver for the "change_umeny_type_Send" action.
					refreshSwitchesFromPrefs();

					break;

				case MSG_PHONE_UPDATED:
					// phoneNumber was set by the receiver just before this message was sent.
					updatePhoneLabel(true, phoneNumber);
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Asks the server whether bindBean's account can be bound. Status 0 binds at once through
	 * bindPlatformAccount; status 1 opens the replace dialog with a label chosen by type 0 to 3.
	 * Any other code or status only closes the loading dialog in onDone, and failures post
	 * MSG_TOAST_ERROR, which also clears the prefs for unbindType.
	 */
	private void checkBindStatus() {
		if (StringUtils.isEmpty(bindBean.getToken()))
			return;

		final String reqBody = JsonUtil.toJson(bindBean);

		NetworkManager.getInstance(this).sendRequest(ApiUrls.CHECK_BIND_URL, reqBody, null, new ResultListener() {

			@Override
			public void onSend() {
			}

			@Override
			public void onFailure(NetworkException e) {
				messageHandler.obtainMessage(MSG_TOAST_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onResult(String result) {
				final CheckBindResponseBean bindResponse = JsonUtil.parseCheckBindResponse(result);
				// The result is handled on the UI thread because it may open a dialog.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A non-zero code shows nothing; onDone still closes the loading dialog.
						if (bindResponse.getCode() == 0) {
							CheckBindResponseBean.Data data = bindResponse.data;
							if (data != null) {
								int status = data.status;
								if (status == 0) {// 可以绑定
									bindPlatformAccount(bindBean.getTokenId(), bindBean.getToken(),
											bindBean.getType(), bindBean.getUnionId(), bindBean.getRefreshToken());
								} else if (status == 1) {// 同类型下已经绑定，展示dialog
									if (bindBean.getType() == 0) {// 新浪
										showReplaceDialog("\u65b0\u6d6a\u5fae\u535a");
									} else if (bindBean.getType() == 1) {
										showReplaceDialog("\u4eba\u4eba\u5e10\u53f7");
									} else if (bindBean.getType() == 2) {
										showReplaceDialog("QQ\u53f7");
									} else if (bindBean.getType() == 3) {
										showReplaceDialog("\u5fae\u4fe1\u53f7");
									}
								}
							}
						}
					}
				});

			}

			@Override
			public void onDone() {
				messageHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(MSG_TOAST_ERROR, getString(R.string.network_error)).sendToTarget();
			}

		});
	}

	/**
	 * Sets each switch from whether its digit appears in boundPlatforms. For example, "13" turns
	 * renren and weixin on and sina and tencent off. A null value only shows an error toast, and
	 * an empty string leaves every switch as it is.
	 */
	private void restoreSwitchStates() {
		if (boundPlatforms == null) {
			ToastFactory.getToast(context, getString(R.string.user_info_update_info_error_toast)).show();
		} else if (boundPlatforms.length() > 0) {

			if (boundPlatforms.contains("0")) {
				sinaSwitch.setChecked(true);
			} else {
				sinaSwitch.setChecked(false);
			}

			if (boundPlatforms.contains("1")) {
				renrenSwitch.setChecked(true);
			} else {
				renrenSwitch.setChecked(false);
			}

			if (boundPlatforms.contains("2")) {
				tencentSwitch.setChecked(true);
			} else {
				tencentSwitch.setChecked(false);
			}

			if (boundPlatforms.contains("3")) {
				weixinSwitch.setChecked(true);
			} else {
				weixinSwitch.setChecked(false);
			}

		}
	}

	private void bindSwitchListeners() {

		// These ids match the type codes used by savePlatformPrefs and clearPlatformPrefs.
		sinaSwitch.SetOnChangedListener(0, this);
		renrenSwitch.SetOnChangedListener(1, this);
		tencentSwitch.SetOnChangedListener(2, this);
		weixinSwitch.SetOnChangedListener(3, this);

		// The phone text and the phone row lead to the same case in onClick.
		phoneView.setOnClickListener(this);
		pushPhoneLayout.setOnClickListener(this);
		logOffLayout.setOnClickListener(this);

	}

	/**
	 * Shows the authorization-error dialog; its cancel button resyncs the switches and deletes the
	 * "umeng_" preference files. Any exception raised while building the dialog is caught and
	 * printed.
	 */
	private void showBindErrorDialog() {
		try {
			if (!isFinishing()) {
				final CustomResDialog dialog = new CustomResDialog(context, R.layout.dlg_third_party_authorized_error);
				TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						refreshSwitchesFromPrefs();
						clearUmengPrefs(context);

					}
				});
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any request code other than the sina and renren ones, REQUEST_TENCENT_BIND included,
		// falls to the tencent branch.
		if (resultCode != Activity.RESULT_OK) {

			if (requestCode == REQUEST_SINA_BIND) {

				sinaSwitch.setChecked(false);

			} else if (requestCode == REQUEST_RENREN_BIND) {

				renrenSwitch.setChecked(false);

			} else {

				tencentSwitch.setChecked(false);

			}

		}

	}

	@Override
	public void OnChanged(int buttonId, int checkState) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.layout_log_off:
				Intent logOffIntent = new Intent(context, LogOffActivity.class);
				startActivity(logOffIntent);
				break;

			case R.id.account_phone:

			// Both the phone text and the phone row open the change-phone screen.
			case R.id.layout_push_phone:
				if (bindInfo != null) {

					if (StringUtils.isEmpty(bindInfo.getPhoneNumber())) {
						changeOrBindPhone = true;
					} else {
						changeOrBindPhone = false;
					}

				}
				Intent phonIntent = new Intent();
				phonIntent.setClass(context, ChangePhoneActivity.class);

				phonIntent.putExtra("change_or_bind_phone", changeOrBindPhone);
				startActivity(phonIntent);

				break;

		}

	}

	/**
	 * findViews must run before bindSwitchListeners, which dereferences the views. initData runs
	 * last because its request and receiver post messages that update those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This two-argument overload comes from the base class and also takes the title text.
		setContentView(R.layout.layout_account_manage, getString(R.string.set_account_manage));

		app = (CytavoApp) getApplication();
		context = this;

		findViews();
		bindSwitchListeners();
		initData();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Pairs with registerAccountReceiver in initData; without it the activity would stay
		// registered after it is destroyed.
		context.unregisterReceiver(accountReceiver);

		if (loadingDialog != null) {

			loadingDialog.dismiss();
		}

		if (messageHandler != null) {
			// Drops queued messages so that no late network callback updates views of a destroyed
			// activity.
			messageHandler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilds the switches from the cached tokens so changes made on other screens show on
		// return.
		refreshSwitchesFromPrefs();

	}

	/**
	 * 
	 * 
	 * @param platformName
	 * 
	 *            新浪微博
	 * 
	 *            人人帐号
	 * 
	 *            QQ号
	 * 
	 *            微信号
	 */
	private void showReplaceDialog(final String platformName) {

		// platformName must be one of the four labels passed by checkBindStatus, since
		// clearPlatformPrefsByName compares against exactly those strings.
		if (isFinishing()) {
			return;
		}

		try {
			final CustomResDialog dialog = new CustomResDialog(context, R.layout.dlg_bind_replace);

			TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
			TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
			TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
			TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
			String title = "\u8be5" + platformName + "\u5df2\u4e0e\u5176\u4ed6\u5e10\u53f7\u7ed1\u5b9a";
			String content = "\u7ee7\u7eed\u64cd\u4f5c\u4f1a\u66ff\u6362\u4e4b\u524d\u7684\u7ed1\u5b9a\u5173\u7cfb";
			String left = "\u53d6\u6d88";
			String right = "\u7ee7\u7eed\u64cd\u4f5c";
			tvTitle.setText(title);
			tvContent.setText(content);
			tvLeft.setText(left);
			tvRight.setText(right);
			tvLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel removes that platform's cached entries, so the resync below turns its
					// switch off.
					dialog.dismiss();
					clearPlatformPrefsByName(platformName);
					refreshSwitchesFromPrefs();
				}
			});
			tvRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Continue sends the bind request regardless of the existing binding.
					bindPlatformAccount(bindBean.getTokenId(), bindBean.getToken(), bindBean.getType(),
							bindBean.getUnionId(), bindBean.getRefreshToken());
				}
			});
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A switch is on only when its token key holds a non-empty string. A missing key (cleared by
	 * name) and "" (cleared by type) both turn it off; for example, "renren" set to "" leaves the
	 * renren switch off.
	 */
	private void refreshSwitchesFromPrefs() {

		SharedPreferences pfs = getSharedPreferences("share_name", Activity.MODE_PRIVATE);

		String rToken = pfs.getString("renren", null);
		if (!StringUtils.isEmpty(rToken)) {
			renrenSwitch.setChecked(true);
		} else {
			renrenSwitch.setChecked(false);
		}

		String qqToken = pfs.getString("tencent_weibo", null);
		if (!StringUtils.isEmpty(qqToken)) {
			tencentSwitch.setChecked(true);
		} else {
			tencentSwitch.setChecked(false);
		}

		String sinaToken = pfs.getString("sina_weibo", null);
		if (!StringUtils.isEmpty(sinaToken)) {
			sinaSwitch.setChecked(true);
		} else {
			sinaSwitch.setChecked(false);
		}
		String wxToken = pfs.getString("weixin", null);
		if (!StringUtils.isEmpty(wxToken)) {
			weixinSwitch.setChecked(true);
		} else {
			weixinSwitch.setChecked(false);
		}

	}

	/**
	 * Posts MSG_SHOW_LOADING on send and MSG_CLOSE_LOADING when done. On code 0 the same result
	 * string is parsed a second time into bindInfo before MSG_LOAD_BIND_INFO is posted; a null
	 * base response posts nothing besides the close.
	 */
	private void loadAccountInfo() {

		// The request body holds only the serialized CommonParams.
		String reqBodyString = JsonUtil.toJson(new CommonParams());

		NetworkManager.getInstance(this).sendRequest(ApiUrls.ACCOUNT_BIND_INFO_URL, reqBodyString, null, new ResultListener() {

			@Override
			public void onSend() {
				messageHandler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_loading)).sendToTarget();
			}

			@Override
			public void onFailure(NetworkException e) {

				messageHandler.obtainMessage(MSG_LOAD_FAILED, getString(R.string.network_error)).sendToTarget();

			}

			@Override
			public void onResult(String result) {

				BaseResponse baseResponse = JsonUtil.parseHttpResponse(result);

				if (baseResponse != null) {

					int code = baseResponse.getCode();

					String message = baseResponse.getMsg();

					if (code == 0) {

						// Assigned here, before the message is sent, so the handler reads the new
						// value.
						bindInfo = JsonUtil.parseAccountBindInfo(context, result);

						messageHandler.obtainMessage(MSG_LOAD_BIND_INFO, message).sendToTarget();

					} else {

						messageHandler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}

			}

			@Override
			public void onDone() {
				messageHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(MSG_LOAD_FAILED, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	private void findViews() {

		this.phoneTitleView = (TextView) findViewById(R.id.account_phone_title);

		this.pushPhoneLayout = (RelativeLayout) findViewById(R.id.layout_push_phone);

		this.logOffLayout = (RelativeLayout) findViewById(R.id.layout_log_off);

		this.phoneView = (TextView) findViewById(R.id.account_phone);

		this.sinaSwitch = (SlipButton) findViewById(R.id.sina_bt);

		this.tencentSwitch = (SlipButton) findViewById(R.id.tencen_bt);

		this.renrenSwitch = (SlipButton) findViewById(R.id.renren_bt);

		this.weixinSwitch = (SlipButton) findViewById(R.id.weixin_bt);

	}

	private void initData() {

		// userManager, user, preferences and sessionId are set here; loadAccountInfo then starts
		// the bind-info request and the receiver is registered last.
		this.userManager = new DatabaseCenter(context);

		user = userManager.getUserDao().getUser();

		preferences = AppPreferences.getInstance(context);

		sessionId = app.getUserToken();

		loadAccountInfo();

		registerAccountReceiver();

	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread. Both actions only set
	 * fields and post messages.
	 */
	private BroadcastReceiver accountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("change_umeny_type_Send")) {

				messageHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
			} else if (action.equals("updata_account_bind_phone_type")) {

				// Stored before MSG_PHONE_UPDATED is posted so that the handler shows the new
				// number.
				phoneNumber = intent.getStringExtra("change_pwd_byphone_data");

				messageHandler.sendEmptyMessage(MSG_PHONE_UPDATED);

			}
		}
	};
	/**
	 * Last known phone number; "" until bind info or a broadcast provides one.
	 */
	private String phoneNumber = "";

	/**
	 * Listens for the two actions this receiver handles; onDestroy unregisters it.
	 */
	private void registerAccountReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("change_umeny_type_Send");

		filter.addAction("updata_account_bind_phone_type");

		context.registerReceiver(accountReceiver, filter);
	}

	/**
	 * Clears the stored token and id of a platform.
	 * 
	 * type 0:新浪微博,1:人人帐号,2:QQ号,3:微信号
	 */
	protected void clearPlatformPrefs(int unbindType) {

		// Writes "" instead of removing the key; refreshSwitchesFromPrefs treats that as unbound.
		// Type 3 also clears the union id and refresh token, and an unknown type applies an empty
		// edit.
		SharedPreferences settings = context.getSharedPreferences("share_name", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		if (unbindType == 0) {

			editor.putString("sina_weibo", "");

			editor.putString("sina_weibo_uid", "");

		} else if (unbindType == 1) {

			editor.putString("renren", "");

			editor.putString("renren_uid", "");

		} else if (unbindType == 2) {

			editor.putString("tencent_weibo", "");

			editor.putString("tencent_weibo_uid", "");

		} else if (unbindType == 3) {

			editor.putString("weixin", "");

			editor.putString("weixin_uid", "");

			editor.putString("weixin_unionid", "");

			editor.putString("weixin_refresh_token", "");
		}

		editor.apply();
	}

	/**
	 * Stores the token and id of a platform.
	 * 
	 * type 0:新浪微博,1:人人帐号,2:QQ号,3:微信号
	 */
	private void savePlatformPrefs(String accessToken, String id, int type, String unionId, String refreshToken) {

		// apply updates the in-memory preferences at once and writes to disk later, so a resync
		// right after this already sees the new values.
		SharedPreferences settings = context.getSharedPreferences("share_name", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		if (type == 0) {

			editor.putString("sina_weibo", accessToken);

			editor.putString("sina_weibo_uid", id);

		} else if (type == 1) {

			editor.putString("renren", accessToken);

			editor.putString("renren_uid", id);

		} else if (type == 2) {

			editor.putString("tencent_weibo", accessToken);

			editor.putString("tencent_weibo_uid", id);

		} else if (type == 3) {

			editor.putString("weixin", accessToken);

			editor.putString("weixin_uid", id);

			editor.putString("weixin_unionid", unionId);

			editor.putString("weixin_refresh_token", refreshToken);
		}

		editor.apply();
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Sends the given bean to the bind endpoint. Code 0 toasts success, code 1 the same-account
	 * error and any other code a system error; every error goes through MSG_TOAST_ERROR, which
	 * also clears the prefs for unbindType.
	 */
	protected void bindAccount(BindBean bindBean) {

		String reqBody = JsonUtil.toJson(bindBean);

		NetworkManager.getInstance(this).sendRequest(ApiUrls.BIND_ACCOUNT_URL, reqBody, null, new ResultListener() {

			@Override
			public void onSend() {
				messageHandler.obtainMessage(MSG_SHOW_LOADING,
						AccountManageUI.this.getString(R.string.dlg_msg_logining)).sendToTarget();
			}

			@Override
			public void onFailure(NetworkException e) {
				messageHandler.obtainMessage(MSG_TOAST_ERROR,
						AccountManageUI.this.getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onResult(String result) {

				BaseResponse baseResponse = JsonUtil.parseHttpResponse(result);

				int code = baseResponse.getCode();

				if (code == 0) {

					messageHandler.obtainMessage(MSG_BIND_SUCCESS,
							context.getResources().getString(R.string.bind_success)).sendToTarget();
				} else if (code == 1) {
					messageHandler.obtainMessage(MSG_TOAST_ERROR,
							context.getResources().getString(R.string.bind_account_same_error)).sendToTarget();

				} else {

					messageHandler.obtainMessage(MSG_TOAST_ERROR,
							context.getResources().getString(R.string.system_error)).sendToTarget();

				}

			}

			@Override
			public void onDone() {
				LogUtils.d(TAG, "doLogin cancelProgress!!!");
				messageHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(MSG_TOAST_ERROR,
						AccountManageUI.this.getString(R.string.network_error)).sendToTarget();
			}

		});

	}

	/**
	 * 绑定第三方帐号
	 * 
	 * id 第三方id
	 * 
	 * type 0:新浪微博,1:人人帐号,2:QQ号,3:微信号
	 * 
	 * unionId unionId
	 * 
	 * refreshToken refreshToken
	 */
	private void bindPlatformAccount(String id, String accessToken, int type, String unionId, String refreshToken) {

		// The body comes from the bindBean field, not from the parameters. Network failures post
		// MSG_NETWORK_ERROR, which only toasts and keeps the cached prefs. A non-zero code shows
		// the server's message, or a default text when it is empty.
		if (StringUtils.isEmpty(bindBean.getToken())) {
			return;
		}

		String reqBody = JsonUtil.toJson(bindBean);

		NetworkManager.getInstance(this).sendRequest(ApiUrls.BIND_ACCOUNT_URL, reqBody, null, new ResultListener() {

			@Override
			public void onSend() {
				messageHandler.obtainMessage(MSG_SHOW_LOADING,
						AccountManageUI.this.getString(R.string.dlg_msg_logining)).sendToTarget();
			}

			@Override
			public void onFailure(NetworkException e) {
				messageHandler.obtainMessage(MSG_NETWORK_ERROR,
						AccountManageUI.this.getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onResult(String result) {

				BaseResponse baseResponse = JsonUtil.parseHttpResponse(result);

				int code = baseResponse.getCode();

				String msg = baseResponse.getMsg();

				if (code == 0) {

					messageHandler.obtainMessage(MSG_BIND_SUCCESS,
							context.getResources().getString(R.string.bind_success)).sendToTarget();

				} else {

					messageHandler.obtainMessage(MSG_BIND_ERROR, msg).sendToTarget();
				}

			}

			@Override
			public void onDone() {
				LogUtils.d(TAG, "doLogin cancelProgress!!!");
				messageHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(MSG_NETWORK_ERROR,
						AccountManageUI.this.getString(R.string.network_error)).sendToTarget();
			}

		});

	}

	private void updatePhoneLabel(boolean hasPhone, String number) {

		// When hasPhone is false, number is ignored and a fixed prompt is shown instead.
		if (hasPhone) {
			phoneTitleView.setText("\u66f4\u6539\u624b\u673a\u53f7");
			phoneView.setText(number);
		} else {
			phoneTitleView.setText("\u7ed1\u5b9a\u624b\u673a\u53f7");
			phoneView.setText("\u53bb\u7ed1\u5b9a");
		}

	}

	/**
	 * Deletes every preference file whose name contains "umeng_".
	 */
	public void clearUmengPrefs(Context context) {

		deleteUmengPrefFiles(context);

	}

	private void clearPlatformPrefsByName(String platformName) {

		// Each token and id is set to null, which SharedPreferences treats as removing the key.
		SharedPreferences settings = getSharedPreferences("share_name", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		// Labels are matched exactly; a name that matches none of the four leaves the preferences
		// unchanged.
		if ("\u65b0\u6d6a\u5fae\u535a".equals(platformName)) {
			editor.putString("sina_weibo", null);

			editor.putString("sina_weibo_uid", null);
		} else if ("\u4eba\u4eba\u5e10\u53f7".equals(platformName)) {

			editor.putString("renren", null);

			editor.putString("renren_uid", null);

		} else if ("QQ\u53f7".equals(platformName)) {

			editor.putString("tencent_weibo", null);

			editor.putString("tencent_weibo_uid", null);
		} else if ("\u5fae\u4fe1\u53f7".equals(platformName)) {

			editor.putString("weixin", null);

			editor.putString("weixin_uid", null);

			editor.putString("weixin_unionid", null);

			editor.putString("weixin_refresh_token", null);

		}

		editor.apply();

	}

	/*
	 * Deletes the Umeng shared preference files of this app.
	 */

	private void deleteUmengPrefFiles(Context context) {

		try {
			// The directory path is built from the package name. A missing directory ends the
			// method quietly, and any exception during the listing or deleting is caught and
			// printed.
			String fileDirectory = "/data/data/" + context.getPackageName() + "/shared_prefs";
			File dir = new File(fileDirectory);
			if (!dir.exists() || !dir.isDirectory()) {
				return;
			}
            File[] files = dir.listFiles();
			for (File file : files) {
				// Names are lowercased before matching, so "Umeng_Data.xml" also matches "umeng_".
				String fileName = file.getName().toLowerCase(Locale.CHINA);
				if (fileName.contains("umeng_")) {
					file.delete();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
