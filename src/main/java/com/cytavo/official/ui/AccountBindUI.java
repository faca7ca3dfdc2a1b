/*
 * An activity that links a third-party login, passed in as a BindBean under "bind_bean", to a
 * phone or email account verified by a one-time code. Tapping the get-code button sends a code
 * request whose SendLoginCaptchaResponseBean event starts a 60-second countdown. The bind button
 * logs in with that code; on success the main-thread `handler` stores the user and calls
 * fetchAccountBindInfo. MSG_FETCH_BIND_INFO then decides among a "slot already taken" dialog,
 * AddInfoActivity for an incomplete profile, or bindThirdPartyAccount. Network callbacks mostly
 * post messages to `handler`, and the screen state they share lives in fields such as user,
 * bindBean, bindAccountInfo and generatedPassword.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AccountBindInfoBean;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.bean.EidObjectBean;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.BaseProfileModifiedEvent;
import com.cytavo.official.eventbus.LoginByCaptchaErrorEvent;
import com.cytavo.official.eventbus.VerifyLoginCodeInvalidEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBindUI extends BaseCustomTitleActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult, where the result intent is expected to carry a
	 * User under "reg_user".
	 */
	private final int REQUEST_CODE_ADD_INFO = 7000;
	public static final String TAG = "AccountBindUI";

	/**
	 * What-codes for `handler`; they are kept distinct from the 0 and 1 codes used by
	 * countdownHandler.
	 */
	private final static int MSG_SHOW_LOADING = 7001;
	private final static int MSG_LOGIN_SUCCESS = 7002;
	private final static int MSG_SHOW_TOAST = 7003;
	private final static int MSG_HIDE_LOADING = 7004;

	/**
	 * MSG_EMAIL_BOUND and MSG_MOBILE_BOUND are handled by identical code in `handler`.
	 */
	private static final int MSG_EMAIL_BOUND = 2035;

	private static final int MSG_MOBILE_BOUND = 2235;

	/**
	 * 绑定成功完成
	 */
	private static final int MSG_BIND_DONE = 2535;

	/**
	 * 获取绑定帐号信息
	 */
	private static final int MSG_FETCH_BIND_INFO = 2012;

	/**
	 * Unlike MSG_SHOW_TOAST, this shows the toast and also clears the stored third-party tokens
	 * for bindBean's type.
	 */
	private static final int MSG_SHOW_ERROR = 3319;

	private LinearLayout clearButton;
	private CustomAutoCompleteTextView accountInput;
	private Button bindButton;
	private AccountBindInfoBean bindAccountInfo;

	/**
	 * Looked up from the same view id as accountInput, so both fields refer to one widget.
	 */
	private EditText accountField;

	/**
	 * Passed to AddInfoActivity under the key_login_from extra.
	 */
	private String loginFrom = "AccountBindUI";

	private Context context;
	private AppPreferences userSession;
	private DatabaseCenter profileManager;
	/**
	 * Created once in initListeners and set as the password on every User handed to
	 * AddInfoActivity from this screen.
	 */
	private String generatedPassword;

	/**
	 * Account text captured by sendLoginCaptcha; the code-7 branch of the captcha response uses it
	 * to choose phone or email wording.
	 */
	private String account;

	/**
	 * Set through setUser after a successful login or bind; while it is null, isProfileIncomplete
	 * reports true.
	 */
	private User user;

	private EditText codeField;
	private Button getCodeButton;

	/**
	 * Third-party credentials read from the launching intent in initListeners; several paths check
	 * it for null before use.
	 */
	private BindBean bindBean;

	// 倒计时间，秒。
	private static final int COUNTDOWN_SECONDS = 60;

	// 发送验证码定时器
	private Timer countdownTimer;

	// 倒计时任务
	private TimerTask countdownTask;

	// 计数器
	private int countdownLeft = COUNTDOWN_SECONDS;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent skips both the check below and super.onActivityResult.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_ADD_INFO: {
			User user = (User) data.getSerializableExtra("reg_user");
			// An email that fails TextUtil.verifyEmail returns early, so super.onActivityResult is
			// not reached for that result.
			if (user.getEmail() != null && !TextUtil.verifyEmail(context, user.getEmail())) {
				return;
			}
			break;
		}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBind:
			// A network type of 0 is treated as no connection and only shows a toast; any other
			// value sends the login request.
			if (BaseRequest.getNetworkType(context) != 0) {
				loginByCaptcha(accountInput.getText().toString(), codeField.getText().toString(), 1);
			} else {
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_bind, getString(R.string.bind_title));
		// initViews must run first because initListeners attaches listeners to the views it finds,
		// and initListeners also sets context, userSession and profileManager, which every later
		// path uses.
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops queued network results from being handled after the
		// activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// The Timer thread is cancelled first; then any tick it already posted to countdownHandler
		// is removed.
		stopCountdown();
		countdownHandler.removeCallbacksAndMessages(null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SendLoginCaptchaResponseBean responseBean) {
		// The loading dialog is closed for every response of this type, including responses meant
		// for other screens.
		closeLoadingDialog();
		if (responseBean == null) {
			return;
		}

		RequestConfig config = responseBean.requestParams;
		// Responses of this type are delivered to all subscribers, so only the send-code response
		// posted for this class is acted on.
		if (config.posterClass == AccountBindUI.class && config.url.equals(ApiUrls.SEND_LOGIN_CAPTCHA)) {
			switch (responseBean.code) {
			case 0:
				// isEmail 1 means the code went to an email and 2 means it went to a phone; any
				// other value shows no toast but the countdown still starts.
				int isEmail = responseBean.isEmail;
				if (isEmail == 1) {
					Toast.makeText(context, R.string.send_code_email_successfully, Toast.LENGTH_SHORT).show();
				} else if (isEmail == 2) {
					Toast.makeText(context, R.string.send_code_phone_successfully, Toast.LENGTH_SHORT).show();
				}
				startCountdown();
				break;
			case 1:
				Toast.makeText(context, "同一账号一天最多发送3次验证码", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, R.string.send_error, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "请输入有效的手机号码或者邮箱地址", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(context, "请输入有效的手机号码或者邮箱地址", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(context, R.string.email_account_not_exist, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(context, R.string.phone_account_not_exits, Toast.LENGTH_SHORT).show();
				break;
			case 7:
				// 该账户已被注销或禁用
				if (checkAccountType(account) == 1) {
					Toast.makeText(context, "抱歉，此手机已被禁用或注销，请更换手机号", Toast.LENGTH_SHORT).show();
				} else if (checkAccountType(account) == 0) {
					Toast.makeText(context, "抱歉，此邮箱已被禁用或注销，请更换邮箱", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			if (bindBean != null) {
				// On back, the stored tokens for this platform are cleared before the default back
				// handling runs.
				clearThirdPartyPrefs(bindBean.getType());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检查用户名, 0:邮箱, 1:手机, -1:错误
	 * 
	 * @param account
	 */
	private int checkAccountType(String account) {
		if (StringUtils.isEmpty(account)) {
			return -1;
		}

		int accountType = -1;

		if (account.contains(" ")) {

			accountType = -1;

		} else {

			// Any "@" commits to the email check alone, so "123@" returns -1 and is never tested
			// as a phone number.
			if (account.contains("@")) {
				if (StringUtils.isEmail(account)) {
					accountType = 0;
				}

			} else if (StringUtils.isPhoneNumber(account)) {

				accountType = 1;
			}
		}

		return accountType;
	}

	/**
	 * Returns the same characters in a random order, drawn from Collections.shuffle's default
	 * random source. For example, "1234abcd" might become "b3a1d24c"; a null input throws inside
	 * the try and yields "".
	 */
	private String shuffleString(String sourceString) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			char c[] = sourceString.toCharArray();
			List<Character> list = new ArrayList<Character>();

			for (int i = 0; i < c.length; i++) {
				list.add(c[i]);
			}
			Collections.shuffle(list);
			for (int i = 0; i < list.size(); i++) {
				stringBuffer.append(list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	/**
	 * Request body for the bind endpoint. It is serialized by JsonUtil.toJson together with
	 * whatever fields CommonParams declares.
	 */
	class MyBindBean extends CommonParams implements Serializable {
		private static final long serialVersionUID = 1L;
		private String unionId;
		private String token;
		private String tokenId;
		private int type;
		private String refreshToken;
	}

	/**
	 * Kept in a field so that onResult can save exactly the token values that were sent.
	 */
	private MyBindBean pendingBind;
	private void bindThirdPartyAccount() {
		// Nothing is sent, and no loading dialog is shown, when bindBean carries no token.
		if (!StringUtils.isEmpty(bindBean.getToken())) {
			pendingBind = new MyBindBean();
			pendingBind.token = bindBean.getToken();
			pendingBind.tokenId = bindBean.getTokenId();
			pendingBind.type = bindBean.getType();
			pendingBind.unionId = bindBean.getUnionId();
			pendingBind.refreshToken = bindBean.getRefreshToken();

			showLoadingDialog();
			NetworkManager.getInstance(this).sendRequest(ApiUrls.BIND_THIRD_PARTY,
					JsonUtil.toJson(pendingBind), null, new ResultListener() {

						@Override
						public void onSend() {
							handler.obtainMessage(MSG_SHOW_LOADING,
									getString(R.string.dlg_msg_logining)).sendToTarget();
						}

						@Override
						public void onResult(String json) {
							User user = JsonUtil.parseUser(json);
							// Code 0 stores the user and the tokens, then finishes through
							// MSG_BIND_DONE. Code 1 means the account is already bound elsewhere.
							// Every other code reports a system error.
							if (user.getCode() == 0) {
								setUser(user);
								// tokenId is saved as the platform uid and unionId as the open id,
								// matching saveThirdPartyPrefs' parameter order.
								saveThirdPartyPrefs(pendingBind.token,
										pendingBind.tokenId, pendingBind.type, pendingBind.unionId,
										pendingBind.refreshToken);
								handler.obtainMessage(MSG_BIND_DONE,
										user).sendToTarget();
								userSession.setLastOpenPlatform(-1);
							} else if (user.getCode() == 1) {
								handler.obtainMessage(MSG_SHOW_ERROR,
										context.getResources().getString(R.string.bind_account_same_error)).sendToTarget();
							} else {
								handler.obtainMessage(MSG_SHOW_ERROR,
										context.getResources().getString(R.string.system_error)).sendToTarget();
							}
							// Every result branch ends by hiding the loading dialog; onDone hides
							// it again, which the handler tolerates.
							handler.sendEmptyMessage(MSG_HIDE_LOADING);
						}

						@Override
						public void onDone() {
							LogUtils.d(TAG, "doLogin cancelProgress!!!");
							handler.sendEmptyMessage(MSG_HIDE_LOADING);
						}

						@Override
						public void onFailure(NetworkException exception) {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.network_error)).sendToTarget();
							handler.sendEmptyMessage(MSG_HIDE_LOADING);
						}

						@Override
						public void onNoNetwork() {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.network_error)).sendToTarget();
							handler.sendEmptyMessage(MSG_HIDE_LOADING);
						}
					});
		}
	}

	/**
	 * Created on the main thread during field initialization, so handleMessage runs on the main
	 * looper while network callbacks post to it from their own threads.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN_SUCCESS:
				User userFromLogin = (User) msg.obj;
				// Session globals, the stored uid and the activity result are set before the local
				// user table is rewritten.
				UserSession.currentUser = userFromLogin;// 设置当前用户的UserSession
				CytavoApp.ticket = userFromLogin.getT();// 设置当前用户的Ticket
				CytavoApp.identity = userFromLogin.getComputType();

				userSession.setUid(String.valueOf(userFromLogin.getUserId()));
				setResult(Activity.RESULT_OK);

				// 覆盖保存当前用户信息
				profileManager.getUserDao().deleteAll();
				profileManager.getUserDao().save(userFromLogin);

				BaseProfileModifiedEvent baseEvent = new BaseProfileModifiedEvent();
				EventBus.getDefault().post(baseEvent);

				// After login, the account's existing bindings are fetched; the result comes back
				// as MSG_FETCH_BIND_INFO.
				fetchAccountBindInfo();
				break;
			case MSG_FETCH_BIND_INFO:
				// This step needs both the fetched bind info and the incoming third-party
				// credentials; if either is missing it does nothing.
				if (bindAccountInfo == null)
					break;

				if (bindBean == null) {
					break;
				}
				String accountType = "";
				// The label is email when the entered account contains "@" and phone otherwise; it
				// feeds the taken-slot dialog text.
				if (accountInput != null) {
					String string = accountInput.getText().toString();
					if (string.contains("@")) {
						accountType = "邮箱";
					} else {
						accountType = "手机";
					}
				}
				// Types 0 to 3 each match one platform id on the account. For example, bindBean
				// type 2 with a non-empty qqId shows the taken dialog. A taken slot is checked
				// before the profile, so it wins over an incomplete profile.
				if (!StringUtils.isEmpty(bindAccountInfo.getWeiboId())
						&& bindBean.getType() == 0) {
					showAccountTakenDialog(accountType, "新浪帐号");

				} else if (!StringUtils.isEmpty(bindAccountInfo.getRenrenId())
						&& bindBean.getType() == 1) {
					showAccountTakenDialog(accountType, "人人帐号");

				} else if (!StringUtils.isEmpty(bindAccountInfo.getQqId())
						&& bindBean.getType() == 2) {
					showAccountTakenDialog(accountType, "QQ号");

				} else if (!StringUtils.isEmpty(bindAccountInfo.getWeChatId()) && bindBean.getType() == 3) {
					showAccountTakenDialog(accountType, "微信号");
				} else if (isProfileIncomplete()) {
					EventTracker.onEvent(context, CytavoApp.getInstance().getResources().getString(R.string.Third_new_status_page));
					EventTracker.onEvent(context, CytavoApp.getInstance().getResources().getString(R.string.Third_party_via));
					Intent intent = new Intent(context, AddInfoActivity.class);
					if (accountInput.getText().toString().contains("@")) {
						user.setEmail(accountInput.getText().toString());
					} else {
						user.setMobile(accountInput.getText().toString());
					}
					user.setPassword(generatedPassword);
					intent.putExtra("in", 40);
					intent.putExtra("usertype", user.getComputType());
					intent.putExtra("reg_user", user);
					intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
					intent.putExtra("bindFlag", 1);
					intent.putExtra("bind_bean", bindBean);
					startActivity(intent);
				} else {
					bindThirdPartyAccount();
				}
				break;

			// Stores the returned ticket and user, copies the entered account and generated
			// password into `user`, then refetches bind info.
			case MSG_EMAIL_BOUND:
				User temp = (User) msg.obj;

				CytavoApp.ticket = temp.getT();
				userSession.setUid(String.valueOf(temp.getUserId()));

				profileManager.getUserDao().deleteAll();
				profileManager.getUserDao().save(temp);

				if (accountInput.getText().toString().contains("@")) {
					user.setEmail(accountInput.getText().toString());
				} else {
					user.setMobile(accountInput.getText().toString());
				}
				user.setPassword(generatedPassword);
				fetchAccountBindInfo();
				break;
			case MSG_MOBILE_BOUND:
				temp = (User) msg.obj;

				CytavoApp.ticket = temp.getT();
				userSession.setUid(String.valueOf(temp.getUserId()));

				profileManager.getUserDao().deleteAll();
				profileManager.getUserDao().save(temp);

				if (accountInput.getText().toString().contains("@")) {
					user.setEmail(accountInput.getText().toString());
				} else {
					user.setMobile(accountInput.getText().toString());
				}
				user.setPassword(generatedPassword);
				fetchAccountBindInfo();
				break;
			case MSG_BIND_DONE:
				// Marks the session logged in, returns the user and bindBean as the result, opens
				// the main activity, and closes this screen along with the activities tracked by
				// PageStack.
				userSession.setLoginState(true);
				User user = (User) msg.obj;
				Intent data = new Intent();
				data.putExtra("reg_user", user);
				data.putExtra("bind_bean", bindBean);
				setResult(Activity.RESULT_OK, data);

				Intent intent1 = new Intent();
				intent1.setClass(context, NewCytavoOfficialMainActivity.class);
				startActivity(intent1);
				finish();
				PageStack.getInstance().finishAllActivities();
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_SHOW_ERROR:
				ToastFactory.getToast(context, (String)msg.obj).show();
				// A failed bind clears the platform's stored tokens so no stale third-party login
				// is kept.
				if (bindBean != null) {
					clearThirdPartyPrefs(bindBean.getType());
				}
				break;
			case MSG_SHOW_TOAST:
				ToastFactory.getToast(context, (String) msg.obj).show();
			}
			super.handleMessage(msg);
		}
	};

	private void fetchAccountBindInfo() {
		// The request carries only the common parameters; the server is expected to identify the
		// account from the session set up at login.
		CommonParams params = new CommonParams();
		showLoadingDialog();
		NetworkManager.getInstance(this).sendRequest(ApiUrls.ACCOUNT_BIND_INFO, JsonUtil.toJson(params), null, new ResultListener(){

			@Override
			public void onSend() {
			}

			@Override
			public void onDone() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onResult(String json) {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);

				BaseResponse response = JsonUtil.parseHttpResponse(json);
				int statusCode = response.getCode();
				String errorMsg = response.getMsg();
				if (statusCode == 0) {
					// The field is assigned before the message is posted, so MSG_FETCH_BIND_INFO
					// reads the new value.
					bindAccountInfo = JsonUtil.parseAccountBindInfo(context, json);
					handler.obtainMessage(MSG_FETCH_BIND_INFO, errorMsg).sendToTarget();
				} else {
					// Non-zero codes post MSG_SHOW_TOAST with no message object.
					handler.sendEmptyMessage(MSG_SHOW_TOAST);
				}
			
			}

			@Override
			public void onFailure(NetworkException exception) {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_null)).sendToTarget();
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}
			
		});
	}

	private void initViews() {
		bindButton = (Button) findViewById(R.id.btnBind);
		accountInput = (CustomAutoCompleteTextView) findViewById(R.id.edtAccount);
		bindButton.setOnClickListener(this);

		accountField = (EditText) findViewById(R.id.edtAccount);
		clearButton = (LinearLayout) findViewById(R.id.del_iv);
		codeField = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
	}

	/**
	 * Builds 4 random digits followed by 4 random letters using SecureRandom, then shuffles them.
	 * The result is always 8 characters with exactly 4 of each kind, for example "7305kQbz"
	 * shuffled into "k3Q0z7b5".
	 */
	private String generateRandomPassword() {
		String password = "";
		try {
			StringBuffer sb = new StringBuffer();
			SecureRandom random = new SecureRandom();
			String numberChar = "0123456789";
			String letterChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			for (int i = 0; i < 4; i++) {
				sb.append(numberChar.charAt(random.nextInt(numberChar.length())));
			}
			for (int i = 0; i < 4; i++) {
				sb.append(letterChar.charAt(random.nextInt(letterChar.length())));
			}
			password = sb.toString();
			password = shuffleString(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return password;
	}

	private void initListeners() {
		// Besides wiring listeners, this sets the password, context, preferences, database and
		// bindBean that the rest of the class relies on.
		generatedPassword = generateRandomPassword();
		context = this;
		userSession = AppPreferences.getInstance(context);
		profileManager = new DatabaseCenter(context);
		bindBean = (BindBean) getIntent().getSerializableExtra("bind_bean");

		codeField.setInputType(InputType.TYPE_CLASS_NUMBER);

		getCodeButton.setEnabled(true);
		getCodeButton.setText("获取验证码");
		// Picking an account suggestion moves focus straight to the code field.
		accountInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				codeField.requestFocus();
			}
		});
		accountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while the account field has text.
				if (TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.INVISIBLE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountInput.setText("");
			}
		});

		codeField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The bind button is enabled only while a code has been typed; clearing the code
				// field, as onEventMainThread does for an invalid code, disables it again.
				if (StringUtils.isEmpty(s.toString())) {
					bindButton.setEnabled(false); // 不能点
				} else {
					bindButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLoginCaptcha();
			}
		});
	}

	/**
	 * 判断是否已填完整个人信息
	 * 
	 * @return true：个人信息不完整
	 */
	private boolean isProfileIncomplete() {
		// A null user counts as incomplete, so the AddInfoActivity path is taken.
		if (user != null) {
			EidObjectBean eid = user.getEidObject();
			return !isEidComplete(eid);
		} else {
			return true;
		}
	}

	private void sendLoginCaptcha() {
		// The entered account is stored in the `account` field for the code-7 branch of the
		// send-code response.
		account = accountField.getText().toString();
		if (StringUtils.isEmpty(account)) {
			ToastFactory.getToast(context, context.getString(R.string.verify_email_toast)).show();
			return;
		}
		SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
		// An "@" makes the account an email; anything else is sent as a phone number without
		// format checks.
		if (accountInput.getText().toString().contains("@")) {
			requestBean.setEmail(accountField.getText().toString());
		} else {
			requestBean.setPhoneNumber(accountField.getText().toString());
		}

		if (StringUtils.isEmpty(requestBean.getEmail()) && StringUtils.isEmpty(requestBean.getPhoneNumber())) {
			return;
		}
		showLoadingDialog();
		// `this` is passed as the poster, so the response is expected as a
		// SendLoginCaptchaResponseBean event that onEventMainThread matches by poster class and
		// URL.
		mHttpExecutor.post2(ApiUrls.SEND_LOGIN_CAPTCHA, requestBean,
				SendLoginCaptchaResponseBean.class, this, null);
	}

	private void showBindConfirmDialog() {

		// The dialog is skipped while the activity is finishing, and construction errors are
		// reported to CrashHandler rather than thrown.
		if (!AccountBindUI.this.isFinishing()) {

			try {
				final CustomDialog dialog = new CustomDialog(context);
				dialog.setTitle(R.string.bind_dialog_makesure_title);
				dialog.setMessage(R.string.bind_dialog_makesure_msg);

				dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Confirming takes the same two-way branch as MSG_FETCH_BIND_INFO:
						// complete the profile in AddInfoActivity, or bind now.
						if (isProfileIncomplete()) {
							Intent intent = new Intent(context, AddInfoActivity.class);
							if (accountInput.getText().toString().contains("@")) {
								user.setEmail(accountInput.getText().toString());
							} else {
								user.setMobile(accountInput.getText().toString());
							}
							user.setPassword(generatedPassword);
							intent.putExtra("in", 40);
							intent.putExtra("reg_user", user);
							intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
							intent.putExtra("usertype", user.getComputType());
							intent.putExtra("bindFlag", 1);
							intent.putExtra("bind_bean", bindBean);
							startActivity(intent);
						} else {
							bindThirdPartyAccount();
						}
					}
				});

				dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();

			} catch (Exception e) {
				CrashHandler.report(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shown when the countdown ends. The negative button carries the OK label and resends the
	 * code; the positive button carries the cancel label and only dismisses.
	 */
	private void showNoCodeDialog() {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage(R.string.dialog_code_no_get_msg);

		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLoginCaptcha();
				dialog.dismiss();
			}
		});

		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void startCountdown() {
		// A task that is already scheduled makes this a no-op, so repeated successful sends do not
		// stack timers.
		if (countdownTask != null) {
			return;
		}
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		if (countdownTask == null) {
			// run executes on the Timer thread and only posts what-codes; countdownLeft is
			// decremented by countdownHandler on the main thread.
			countdownTask = new TimerTask() {
				@Override
				public void run() {
					if (countdownLeft > 0) {
						Message msg = new Message();
						msg.what = 1;
						countdownHandler.sendMessage(msg);
					} else {
						// Pins the counter at zero before posting the finish code.
						countdownLeft = 0;
						Message msg = new Message();
						msg.what = 0;
						countdownHandler.sendMessage(msg);
					}
				}
			};
		}

		// Fires immediately and then every 1000 ms. From 60, the ticks show 60 down to 1, about
		// one second apart, and the next tick posts the finish code.
		if (countdownTimer != null && countdownTask != null)
			countdownTimer.schedule(countdownTask, 0, 1000);
	}

	// 停止倒计时
	private void stopCountdown() {
		// Both objects are cancelled and nulled, because a cancelled Timer cannot schedule again;
		// startCountdown then creates a fresh one.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	final Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Finish: re-enables the button, resets the counter to 60, stops the timer and offers
			// to resend the code.
			case 0:
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				countdownLeft = COUNTDOWN_SECONDS;
				stopCountdown();
				showNoCodeDialog();
				break;
			case 1:
				getCodeButton.setEnabled(false);
				// Shows the current count, then decrements it for the next tick.
				getCodeButton.setText(countdownLeft + "秒后重获");
				countdownLeft--;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VerifyLoginCodeInvalidEvent event) {
		// Clearing the code also disables the bind button through the code field's TextWatcher.
		codeField.setText("");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginByCaptchaErrorEvent event) {
		// loginByCaptcha posts this event itself whenever the login code is non-zero.
		closeLoadingDialog();
	}

	/**
	 * 请求动态验证码登录
	 * 
	 * @param account
	 *            手机号或邮箱
	 * @param captcha
	 *            动态验证码
	 */
	private void loginByCaptcha(final String account, final String captcha, final int cityId) {
		// The request is built before validation; an empty account or code only shows a toast and
		// sends nothing.
		LoginRequestBean requestBean = new LoginRequestBean();
		requestBean.account = account;
		requestBean.loginCaptcha = captcha;
		requestBean.verifyAuth = 1;
		requestBean._t = "";

		if (StringUtils.isEmpty(account)) {
			ToastFactory.getToast(context, "请填写手机号或邮箱").show();
			return;
		}
		if (StringUtils.isEmpty(captcha)) {
			ToastFactory.getToast(context, "请输入验证码").show();
			return;
		}
		showLoadingDialog();
		LogUtils.d(TAG, "login by captcha request");
		NetworkManager.getInstance(this).sendRequest(ApiUrls.LOGIN_BY_CAPTCHA, JsonUtil.toJson(requestBean), null, new ResultListener(){

			@Override
			public void onSend() {
				handler.obtainMessage(MSG_SHOW_LOADING,
						getString(R.string.dlg_msg_logining)).sendToTarget();		
			}

			@Override
			public void onResult(String json) {
				// The loading dialog is hidden before parsing; a null parse result then returns
				// without any message.
				handler.sendEmptyMessage(MSG_HIDE_LOADING);

				User response = JsonUtil.parseUser(json);
				if (response == null) {
					return;
				}
				if (response.getCode() == 0) {

					// On success, the user type, HR flag and online flag are saved, and the
					// failure counter is reset, before MSG_LOGIN_SUCCESS continues the flow.
					UserTypeManager.getInstance().saveUserType(response.getComputType());
					UserTypeManager.getInstance().saveHr(response.getIsHr());
					UserTypeManager.getInstance().saveShowOnline(response.getShowOnline());

					// 登录成功
					userSession.resetLoginFailTimes();
					setUser(response);// 设置当前用户
					CytavoApp.ticket = response.getT();// 设置提交信息的T串
					handler.obtainMessage(MSG_LOGIN_SUCCESS, response).sendToTarget();
					userSession.setLastOpenPlatform(-1);
				} else {
					LoginByCaptchaErrorEvent errorEvent = new LoginByCaptchaErrorEvent();
					EventBus.getDefault().post(errorEvent);

					if (response.getCode() == 6) {
						// 该账户已被禁用或注销
						if (checkAccountType(account) == 1) {
							handler.obtainMessage(MSG_SHOW_TOAST, "抱歉，此手机已被禁用或注销，请更换手机号").sendToTarget();
						} else if (checkAccountType(account) == 0) {
							handler.obtainMessage(MSG_SHOW_TOAST, "抱歉，此邮箱已被禁用或注销，请更换邮箱").sendToTarget();
						}

					} else if (response.getCode() == 7) {
						// 该账户还未认证
						handler.obtainMessage(MSG_SHOW_TOAST, "帐号还未认证").sendToTarget();
					} else if (response.getCode() == 8) {
						// 需要完善资料注册
						EventTracker.onEvent(context, CytavoApp.getInstance().getResources().getString(R.string.Third_new_status_page));
						EventTracker.onEvent(context, CytavoApp.getInstance().getResources().getString(R.string.Third_party_via));
						// Code 8 opens AddInfoActivity directly from this callback, using the
						// login response rather than `user` as the registering user.
						Intent intent = new Intent(context, AddInfoActivity.class);
						if (accountInput.getText().toString().contains("@")) {
							response.setEmail(accountInput.getText().toString());
						} else {
							response.setMobile(accountInput.getText().toString());
						}
						response.setPassword(generatedPassword);
						intent.putExtra("in", 40);
						intent.putExtra("usertype", response.getComputType());
						intent.putExtra("reg_user", response);
						intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
						intent.putExtra("bindFlag", 1);
						intent.putExtra("bind_bean", bindBean);
						startActivity(intent);
					} else if (response.getCode() == 11) {
						// 验证码过期
						Message msg = new Message();
						msg.what= MSG_SHOW_TOAST;
						// arg1 carries the code, but the MSG_SHOW_TOAST case reads only obj.
						msg.arg1 = response.getCode();
						msg.obj = "验证码已过期,请重新获取";
						handler.sendMessage(msg);
					} else if (response.getCode() == 12) {
						// 验证码错误
						handler.obtainMessage(MSG_SHOW_TOAST, "验证码有误").sendToTarget();
					} else if (response.getCode() == 13) {
						// 验证码错误次数过多
						handler.obtainMessage(MSG_SHOW_TOAST, "验证码错误次数过多，请重新获取").sendToTarget();
					} else {
						handler.obtainMessage(MSG_SHOW_TOAST,
								context.getResources().getString(R.string.system_error)).sendToTarget();
					}
				}
			}

			@Override
			public void onDone() {
				LogUtils.d(TAG, "doLogin cancelProgress!!!");
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				
			}

			@Override
			public void onFailure(NetworkException exception) {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_SHOW_TOAST,
						getString(R.string.network_error)).sendToTarget();
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				
			}
		});
	}

	/**
	 * 弹窗：xxx已经被其他账号占用。是否需要更换。
	 */
	private void showAccountTakenDialog(String mobile, String type) {

		if (!AccountBindUI.this.isFinishing()) {
			try {
				final CustomResDialog dialog = new CustomResDialog(context, R.layout.dlg_bind_replace);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
				TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
				TextView tvInvalidate = (TextView) dialog.findViewById(R.id.tv_left);
				TextView tvDefault = (TextView) dialog.findViewById(R.id.tv_right);

				tvTitle.setText("该" + mobile + "已被其他" + type + "占用");
				tvContent.setText("是否更换" + mobile + "接收消息？");
				tvInvalidate.setText("换个" + mobile + "号");
				tvDefault.setText("就用这个吧");
				// The left button only dismisses, leaving the user on this screen to enter another
				// account.
				tvInvalidate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				tvDefault.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// "Use this one" proceeds with the same profile-or-bind branch as the
						// confirm dialog.
						if (isProfileIncomplete()) {
							Intent intent = new Intent(context, AddInfoActivity.class);
							if (accountInput.getText().toString().contains("@")) {
								user.setEmail(accountInput.getText().toString());
							} else {
								user.setMobile(accountInput.getText().toString());
							}
							user.setPassword(generatedPassword);
							intent.putExtra("in", 40);
							intent.putExtra("reg_user", user);
							intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
							intent.putExtra("usertype", user.getComputType());
							intent.putExtra("bindFlag", 1);
							intent.putExtra("bind_bean", bindBean);
							startActivity(intent);
						} else {
							bindThirdPartyAccount();
						}
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除第三方登录状态
	 */
	protected void clearThirdPartyPrefs(int bindType) {
		SharedPreferences third = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = third.edit();
		// Keys are overwritten with empty strings rather than removed. A type outside 0 to 3
		// writes nothing but still applies the empty edit.
		if (bindType == 0) {
			editor.putString("sina_weibo", "");
			editor.putString("sina_weibo_uid", "");
		} else if (bindType == 1) {
			editor.putString("renren", "");
			editor.putString("renren_uid", "");
		} else if (bindType == 2) {
			editor.putString("tencent_weibo", "");
			editor.putString("tencent_weibo_uid", "");
		} else if (bindType == 3) {
			editor.putString("weixin", "");
			editor.putString("weixin_uid", "");
			editor.putString("weixin_unionid", "");
			editor.putString("weixin_refresh_token", "");
		}
		// apply commits asynchronously, so a read straight afterwards on another thread may still
		// see the old values.
		editor.apply();
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 判断EidObject是否已完善（教育或工作信息已填写完整）
	 * 
	 * @param eid
	 * @return true：已完善；为空或教育、工作信息都不完整时为false
	 */
	private boolean isEidComplete(EidObjectBean eid) {
		// Complete means school and major are both set, or company and position are both set. For
		// example, an empty major with a set company and position still counts as complete.
		if (eid == null) {
			// 个人信息为空，需要完善
			return false;
		} else {
			if ((StringUtils.isEmpty(eid.getSchoolName()) || StringUtils.isEmpty(eid.getMajorName()))
					&& (StringUtils.isEmpty(eid.getCorpName()) || StringUtils.isEmpty(eid.getPosition())))
				return false;
		}
		return true;
	}

	/**
	 * 保存当前已登录的第三方账号信息
	 * 
	 * @param accessToken
	 * @param Uid
	 * @param openPlatform
	 */
	private void saveThirdPartyPrefs(String accessToken, String Uid, int openPlatform, String openId, String refreshToken) {
		// Uses the same "share_name" file and keys that clearThirdPartyPrefs empties. Only type 3
		// also stores the open id and refresh token.
		SharedPreferences third = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = third.edit();
		if (openPlatform == 0) {
			editor.putString("sina_weibo", accessToken);
			editor.putString("sina_weibo_uid", Uid);
		} else if (openPlatform == 1) {
			editor.putString("renren", accessToken);
			editor.putString("renren_uid", Uid);
		} else if (openPlatform == 2) {
			editor.putString("tencent_weibo", accessToken);
			editor.putString("tencent_weibo_uid", Uid);
		} else if (openPlatform == 3) {
			editor.putString("weixin", accessToken);
			editor.putString("weixin_uid", Uid);
			editor.putString("weixin_unionid", openId);
			editor.putString("weixin_refresh_token", refreshToken);
		}
		editor.apply();
	}
}
