/*
 * Drives both login modes through one form, with setCaptchaMode choosing the visible input row and
 * the login path. Both modes build a LoginRequestBean and go through requestLogin, which routes a
 * nonzero reply code by URL. Password failures are counted in AppPreferences and from the third
 * one offer a dialog, while captcha failures map known codes to messages. A zero code runs
 * onLoginSuccess, which stores session state in preferences, static fields and the local user
 * table before opening the main screen. A sent captcha starts a 60-second button countdown, which
 * is cancelled on destroy.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.dialogs.LoginErrorDialog;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.ToastFactory;

/**
 * 登录页：帐号(手机号或邮箱)+密码登录，或手机号/邮箱+动态验证码登录；
 * 由此进入注册和找回密码。
 */
public class CytavoLogin extends BaseCustomTitleActivity implements View.OnClickListener {

	/**
	 * Request code for FindBackPwdActivity. onActivityResult acts only on this code.
	 */
	private static final int REQ_FIND_BACK_PWD = 7100;
	/** 密码连续错误达到此次数时提示找回密码或改用验证码登录 */
	private static final int MAX_LOGIN_FAIL_TIMES = 3;

	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText captchaEdit;
	private View passwordLayout;
	private View captchaLayout;
	private Button getCaptchaButton;
	private TextView switchModeText;

	/** true：验证码登录；false：密码登录 */
	private boolean captchaMode;
	private CountDownTimer captchaTimer;
	private AppPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login, "登录");
		setSwipeBackEnable(false);
		prefs = AppPreferences.getInstance(this);

		accountEdit = (EditText) findViewById(R.id.et_login_account);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		captchaEdit = (EditText) findViewById(R.id.et_login_captcha);
		passwordLayout = findViewById(R.id.ll_login_password);
		captchaLayout = findViewById(R.id.ll_login_captcha);
		getCaptchaButton = (Button) findViewById(R.id.btn_login_get_captcha);
		switchModeText = (TextView) findViewById(R.id.tv_login_switch_mode);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_forget_pwd).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		getCaptchaButton.setOnClickListener(this);
		switchModeText.setOnClickListener(this);

		// Prefills the account saved by onLoginSuccess. The page always opens in password mode.
		accountEdit.setText(prefs.getLastUserAccount());
		setCaptchaMode(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (captchaMode) {
				loginByCaptcha(accountEdit.getText().toString().trim(), captchaEdit.getText().toString().trim());
			} else {
				// The account is trimmed but the password is passed as typed, so leading or
				// trailing spaces stay part of it.
				login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
			}
			break;
		case R.id.btn_login_get_captcha:
			sendLoginCaptcha(accountEdit.getText().toString().trim());
			break;
		case R.id.tv_login_switch_mode:
			setCaptchaMode(!captchaMode);
			break;
		case R.id.tv_login_forget_pwd:
			startActivity(new Intent(this, FindBackPwdInputActivity.class));
			break;
		case R.id.tv_login_register:
			startActivity(new Intent(this, RegistTabActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * This only flips visibility and label text. Text already typed in either field stays, and a
	 * running captcha countdown keeps going.
	 */
	private void setCaptchaMode(boolean captcha) {
		captchaMode = captcha;
		passwordLayout.setVisibility(captcha ? View.GONE : View.VISIBLE);
		captchaLayout.setVisibility(captcha ? View.VISIBLE : View.GONE);
		switchModeText.setText(captcha ? "使用密码登录" : "使用短信验证码登录");
	}

	/**
	 * 帐号密码登录
	 */
	private void login(final String account, String password) {
		if (StringUtils.isEmpty(account)) {
			ToastFactory.showToast(mContext, "请填写手机号或邮箱");
			return;
		}
		if (!TextUtil.verifyPass(mContext, password)) {
			ToastFactory.showToast(mContext, TextUtil.verifyPassTip(mContext, password));
			return;
		}
		LoginRequestBean requestBean = new LoginRequestBean();
		requestBean.account = account;
		requestBean.password = password;
		requestBean._t = "";
		requestLogin(ApiUrls.LOGIN, requestBean, account);
	}

	/**
	 * 动态验证码登录
	 */
	private void loginByCaptcha(String account, String captcha) {
		if (StringUtils.isEmpty(account)) {
			ToastFactory.showToast(mContext, "请填写手机号或邮箱");
			return;
		}
		if (StringUtils.isEmpty(captcha)) {
			ToastFactory.showToast(mContext, "请输入验证码");
			return;
		}
		LoginRequestBean requestBean = new LoginRequestBean();
		requestBean.account = account;
		requestBean.loginCaptcha = captcha;
		// verifyAuth is set only on the captcha path. The password path leaves it at the bean's
		// default.
		requestBean.verifyAuth = 1;
		requestBean._t = "";
		requestLogin(ApiUrls.LOGIN_BY_CAPTCHA, requestBean, account);
	}

	private void requestLogin(final String url, LoginRequestBean requestBean, final String account) {
		showLoadingDialog();
		RequestManager.getInstance().post(url, requestBean, User.class, null, this, new ResponseHandler<User>() {
			@Override
			public void onSuccess(User user) {
				// A null body returns silently, and the dialog still closes in onFinish.
				if (user == null) {
					return;
				}
				if (user.getCode() == 0) {
					onLoginSuccess(user, account);
				} else if (ApiUrls.LOGIN.equals(url)) {
					// The URL shows which mode sent the request, so a failed captcha login never
					// counts toward the password failure limit.
					onPasswordLoginFailed(user.getMsg());
				} else {
					ToastFactory.showToast(mContext, captchaLoginError(user.getCode(), user.getMsg()));
				}
			}

			@Override
			public void onFailed(String error) {
				ToastFactory.showToast(mContext, getString(R.string.network_error));
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Maps captcha-login server codes to fixed messages; for example, code 12 gives the wrong-code
	 * text. Any other code uses the server's msg, or the system_error string when msg is empty.
	 */
	private String captchaLoginError(int code, String msg) {
		switch (code) {
		case 6:
			return "抱歉，此帐号已被禁用或注销";
		case 11:
			return "验证码已过期,请重新获取";
		case 12:
			return "验证码有误";
		case 13:
			return "验证码错误次数过多，请重新获取";
		default:
			return StringUtils.isEmpty(msg) ? getString(R.string.system_error) : msg;
		}
	}

	private void onPasswordLoginFailed(String msg) {
		// The counter is raised before the check. With a limit of 3, failures one and two only
		// show a toast, and the third and each later failure open the dialog until a successful
		// login resets the count.
		prefs.increaseLoginFailTimes();
		// A finishing activity gets the toast instead, so no dialog is attached to a window that
		// is going away.
		if (prefs.getLoginFailTimes() < MAX_LOGIN_FAIL_TIMES || isFinishing()) {
			ToastFactory.showToast(mContext, StringUtils.isEmpty(msg) ? "帐号或密码错误" : msg);
			return;
		}
		final LoginErrorDialog dialog = new LoginErrorDialog(this);
		dialog.setTitleText("登录失败");
		dialog.setMessageText(StringUtils.isEmpty(msg) ? "帐号或密码错误" : msg);
		dialog.setFindPasswordListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Started for a result so that, after a reset there, onActivityResult can log in
				// straight away.
				startActivityForResult(new Intent(mContext, FindBackPwdActivity.class), REQ_FIND_BACK_PWD);
			}
		});
		dialog.setCaptchaLoginListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Switches to captcha mode and keeps the typed account for sending a code.
				setCaptchaMode(true);
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 保存登录用户，进入主界面
	 */
	private void onLoginSuccess(User user, String account) {
		UserTypeManager.getInstance().saveUserType(user.getComputType());
		UserTypeManager.getInstance().saveHr(user.getIsHr());
		UserTypeManager.getInstance().saveShowOnline(user.getShowOnline());

		// Resets the failure counter so the next wrong password starts again at one.
		prefs.resetLoginFailTimes();
		prefs.setLastUserAccount(account);
		prefs.setUid(String.valueOf(user.getUserId()));
		prefs.setLoginState(true);
		prefs.setLastOpenPlatform(-1);

		// The same user is also kept in static fields for access within the process.
		UserSession.currentUser = user;
		CytavoApp.ticket = user.getT();
		CytavoApp.identity = user.getComputType();

		DatabaseCenter.UserDao userDao = new DatabaseCenter(this).getUserDao();
		// The table is cleared first so it holds only this user.
		userDao.clear();
		userDao.save(user);

		// Opens the main screen, then closes this page and asks PageStack to finish the activities
		// it holds.
		startActivity(new Intent(this, NewCytavoOfficialMainActivity.class));
		finish();
		PageStack.getInstance().finishAllActivities();
	}

	private void sendLoginCaptcha(String account) {
		if (StringUtils.isEmpty(account)) {
			ToastFactory.showToast(mContext, "请填写手机号或邮箱");
			return;
		}
		SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
		// Any account containing '@' is sent as an email and everything else as a phone number,
		// with no other format check here. For example, "a@b" is sent as an email.
		if (account.contains("@")) {
			requestBean.setEmail(account);
		} else {
			requestBean.setPhoneNumber(account);
		}
		showLoadingDialog();
		RequestManager.getInstance().post(ApiUrls.SEND_LOGIN_CAPTCHA, requestBean, SendLoginCaptchaResponseBean.class,
				null, this, new ResponseHandler<SendLoginCaptchaResponseBean>() {
					@Override
					public void onSuccess(SendLoginCaptchaResponseBean response) {
						if (response == null) {
							return;
						}
						switch (response.code) {
						// Only code 0 starts the countdown. For other codes the button stays
						// enabled, so the user can retry at once.
						case 0:
							// The server's isEmail value of 1 decides that the toast names the
							// mailbox rather than the phone.
							ToastFactory.showToast(mContext, response.isEmail == 1 ? "验证码已发送至邮箱" : "验证码已发送至手机");
							startCaptchaTimer();
							break;
						case 1:
							ToastFactory.showToast(mContext, "同一账号一天最多发送3次验证码");
							break;
						case 3:
						case 4:
							ToastFactory.showToast(mContext, "请输入有效的手机号码或者邮箱地址");
							break;
						case 5:
						case 6:
							ToastFactory.showToast(mContext, "该帐号未注册");
							break;
						default:
							ToastFactory.showToast(mContext, StringUtils.isEmpty(response.msg) ? "发送失败" : response.msg);
							break;
						}
					}

					@Override
					public void onFailed(String error) {
						ToastFactory.showToast(mContext, getString(R.string.network_error));
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}
				});
	}

	private void startCaptchaTimer() {
		// Cancelling the old timer first keeps two countdowns from writing to the button at the
		// same time.
		if (captchaTimer != null) {
			captchaTimer.cancel();
		}
		// The timer runs 60000 ms in 1000 ms ticks. For example, with 59500 ms left, integer
		// division makes the button show 59 before its suffix.
		captchaTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The button is disabled on every tick rather than once, and it is enabled again
				// only in onFinish.
				getCaptchaButton.setEnabled(false);
				getCaptchaButton.setText(millisUntilFinished / 1000 + "秒后重获");
			}

			@Override
			public void onFinish() {
				getCaptchaButton.setEnabled(true);
				getCaptchaButton.setText("获取验证码");
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 通过手机找回密码后，用新密码登录
		if (requestCode == REQ_FIND_BACK_PWD && resultCode == RESULT_OK && data != null) {
			// If the extra is missing or holds no user, the form is left unchanged.
			User user = (User) data.getSerializableExtra("login_user");
			if (user != null) {
				// Fills the account with the returned phone number and logs in by password with
				// the returned credentials, so the user does not retype them.
				accountEdit.setText(user.getPhoneNumber());
				setCaptchaMode(false);
				login(user.getPhoneNumber(), user.getPassword());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks from touching the button after the page is destroyed.
		if (captchaTimer != null) {
			captchaTimer.cancel();
		}
		super.onDestroy();
	}
}
