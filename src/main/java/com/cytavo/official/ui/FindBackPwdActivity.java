/*
 * Runs the password-recovery flow: the user enters a phone number, requests an SMS code, then
 * submits the code to reach the reset-password screen. Both buttons first call checkAccount; its
 * server reply is turned into a Handler message, and the Handler then either requests the SMS code
 * (getSmsCode) or verifies the entered code (findBackFunction). Every network callback reports
 * back only through mHandler, so all dialog, toast and button changes run on the thread that owns
 * the Handler. A successful verification opens ResetPasswordUI for a result, and its "login_user"
 * result is passed back to this activity's caller before it finishes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.ChangePwdRequestBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * The activity is its own click listener for both the title-bar save area and the get-code text,
 * and onClick tells them apart by view id.
 */
public class FindBackPwdActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private LoadingDialog mLoadingDialog;
	/**
	 * What codes mHandler dispatches on; only their distinctness matters, because handleMessage
	 * switches on these values.
	 */
	private final int MSG_ID_SHOW_DIALOG = 2004;
	private final int MSG_ID_DISMISS_DIALOG = 2005;
	private final int MSG_ID_REQUEST_FAILED = 2006;
	private final int MSG_ID_REG_ACCOUNT_AVAILABLE = 3002;
	private final int MSG_ID_REG_ACCOUNT_UNAVAILABLE = 3003;
	/**
	 * Request code for ResetPasswordUI; onActivityResult acts only on results carrying this code.
	 */
	private final int REQ_CODE_PWD = 1999;

	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView getCodeTV;
	/**
	 * Resend countdown for the get-code button; it is created once in findView and restarted after
	 * each accepted SMS request.
	 */
	private TimeCount time;

	private final int MSG_ID_REG_ACCOUNT_NO_REGIST = 3034;
	private final int MSG_ID_GET_CODE = 3035;
	private final int MSG_ID_CODE_ERROR = 3036;
	private final int MSG_ID_FINDBACKFUNCTION = 3037;
	/**
	 * Filled with the trimmed phone and code just before ResetPasswordUI is launched, then passed
	 * to it as a serializable extra.
	 */
	private ChangePwdRequestBean requestBean;
	private Context mContext;
	private ImageView findbackUnderIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findback_pwd, "忘记密码");
		mContext = this;
		requestBean = new ChangePwdRequestBean();
		findView();
	}

	private void findView() {
		// 30 000 ms total with a 1 000 ms tick, giving about 30 one-second updates of the button
		// text.
		time = new TimeCount(30 * 1000, 1000);
		title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
		title_btn_save.setVisibility(View.VISIBLE);

		ll_title_btn_save.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.forget_phone_edit);
		codeEdit = (EditText) findViewById(R.id.forget_auth_code);
		getCodeTV = (TextView) findViewById(R.id.forget_getauth_code);
		findbackUnderIV = (ImageView) findViewById(R.id.forget_underimg_right);
		
		// Swaps the image beside the phone field between pressed and normal drawables as the field
		// gains or loses focus.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				findbackUnderIV
						.setBackgroundResource(hasFocus ? R.drawable.input_right_press
								: R.drawable.input_right_normal);
			}
		});

		getCodeTV.setOnClickListener(this);
	}

	/**
	 * Builds the verification payload from the raw field text without trimming; findBackFunction
	 * sends it as JSON.
	 */
	private User generateUser() {
		User user = new User();
		user.setPhoneNumber(phoneEdit.getText().toString());
		user.setAuthenticode(codeEdit.getText().toString());
		return user;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_btn_save:
			// Both fields are validated before any request; checkAccount(true) marks that a
			// successful account check should go on to code verification.
			if (checkLoginInfo()) {
				clearTip();
				checkAccount(true);
			}
			break;

		case R.id.forget_getauth_code:
			clearTip();
			// Only the phone number is checked here; checkAccount(false) leads to an SMS request
			// if the account exists.
			if (TextUtil.verifyMobileTip_t(mContext, phoneEdit.getText()
					.toString())) {
				checkAccount(false);
			}
			break;
		}
	}

	/**
	 * 查看账号
	 */
	private void checkAccount(final boolean isSaveBtClick) {
		// Asks the server whether the phone number is registered; the isSaveBtClick flag decides
		// whether an existing account leads to code verification or to sending an SMS.
		MyRequest mRequest = new MyRequest();
		mRequest.setPhone(phoneEdit.getText().toString());
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.SERVER + APIProtocol.CMD_CHECK_ACCOUNT,
				JsonUtil.toJson(mRequest), null, new JSONInterpret() {

					@Override
					public void launchProgress() {
						// sendEmptyMessage leaves msg.obj null, so the loading dialog is given a
						// null message for this request.
						mHandler.sendEmptyMessage(MSG_ID_SHOW_DIALOG);
					}

					@Override
					public void interpret(String json) {
						// Reply code 0 means the account does not exist and 1 means it exists; any
						// other code shows the server's own msg text.
						if (JsonUtil.parseUser(json).getCode() == 0) {
							// 账号不存在
							mHandler.obtainMessage(
									MSG_ID_REG_ACCOUNT_NO_REGIST,
									getString(R.string.reg_mobile_unavailable))
									.sendToTarget();
						} else if (JsonUtil.parseUser(json).getCode() == 1) {
							// 账号存在
							if (isSaveBtClick) {
								// Verification is queued through the Handler rather than called
								// here, so the next request starts on the Handler's thread.
								mHandler.sendEmptyMessage(MSG_ID_FINDBACKFUNCTION);
							} else {
								mHandler.sendEmptyMessage(MSG_ID_GET_CODE);
							}
						} else {
							// 验证出错
							mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
									JsonUtil.parseUser(json).getMsg())
									.sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
								getString(R.string.network_null))
								.sendToTarget();
					}
				});
	}

	private void clearTip() {

	}

	/**
	 * Requests an SMS code for the given number; only reply code 0 starts the countdown, and codes
	 * 1, 2, 3 and others each map to a different error string.
	 */
	private void getSmsCode(String phone) {
		final User user = new User();
		user.setPhoneNumber(phone);

		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.SERVER + APIProtocol.SENDVERIFYMSG,
				JsonUtil.toJson(user), null, new JSONInterpret() {
					@Override
					public void launchProgress() {
						mHandler.sendEmptyMessage(MSG_ID_SHOW_DIALOG);
					}

					@Override
					public void interpret(String json) {
						// A reply that cannot be parsed gets the same network-error toast as a
						// failed connection.
						ResponseBean rs = JsonUtil.parseResponse(json);
						if (rs == null) {
							mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
									getString(R.string.network_error))
									.sendToTarget();
						} else {
							if (rs.getCode() == 0) {
								// Starting the timer disables the get-code text through onTick
								// until onFinish makes it clickable again.
								time.start();
							} else if (rs.getCode() == 1) {
								mHandler.obtainMessage(
										MSG_ID_REG_ACCOUNT_UNAVAILABLE,
										getString(R.string.reg_tomany_tiem))
										.sendToTarget();
							} else if (rs.getCode() == 2) {
								mHandler.obtainMessage(
										MSG_ID_REG_ACCOUNT_UNAVAILABLE,
										getString(R.string.reg_send_error))
										.sendToTarget();
							} else if (rs.getCode() == 3) {
								mHandler.obtainMessage(
										MSG_ID_REG_ACCOUNT_UNAVAILABLE,
										getString(R.string.reg_phonenum_error))
										.sendToTarget();
							} else {
								mHandler.obtainMessage(
										MSG_ID_REG_ACCOUNT_UNAVAILABLE,
										getString(R.string.network_error))
										.sendToTarget();
							}
						}
					}

					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
								getString(R.string.network_error))
								.sendToTarget();
					}

				});
	}

	/**
	 * Countdown that locks the get-code text and shows the remaining seconds until it finishes.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the text is replaced and the control is made clickable
			// again, so a new SMS can be requested.
			getCodeTV.setText(getResources()
					.getString(R.string.re_getsixtylater));
			getCodeTV.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCodeTV.setClickable(false);
			// Integer division rounds down, so 29 400 ms remaining is shown as "29秒".
			getCodeTV.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private boolean checkLoginInfo() {

		// The && short-circuits, so the code field is checked only after the trimmed phone number
		// passes.
		return TextUtil.verifyMobileTip_t(mContext, phoneEdit.getText()
				.toString().trim())
				&& TextUtil.verifyAutoCode(mContext, codeEdit.getText()
						.toString());

	}

	/**
	 * 忘记密码
	 */
	private void findBackFunction(final User user) {
		// Sends the phone and entered code for server verification; reply code 0 passes the same
		// User on to the Handler, and codes 1, 2 and others each get a different code-error toast.
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.SERVER + APIProtocol.VERIFYAUTHENTICODE,
				JsonUtil.toJson(user), null, new JSONInterpret() {

					@Override
					public void interpret(String json) {
						if (JsonUtil.parseUser(json).getCode() == 0) {

							mHandler.obtainMessage(
									MSG_ID_REG_ACCOUNT_AVAILABLE, user)
									.sendToTarget();
						} else if (JsonUtil.parseUser(json).getCode() == 1) {
							// 验证码格式错误

							mHandler.obtainMessage(
									MSG_ID_CODE_ERROR,
									getString(R.string.verify_code_format_toast))
									.sendToTarget();
						} else if (JsonUtil.parseUser(json).getCode() == 2) {
							// 验证码已超时

							mHandler.obtainMessage(
									MSG_ID_CODE_ERROR,
									getString(R.string.verify_code_timeover_toast))
									.sendToTarget();
						} else {
							// 验证失败

							mHandler.obtainMessage(
									MSG_ID_CODE_ERROR,
									getString(R.string.verify_code_faile_toast))
									.sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {

						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {

						mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {

						mHandler.obtainMessage(MSG_ID_REG_ACCOUNT_UNAVAILABLE,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void launchProgress() {

						// Unlike the other requests, this one gives the loading dialog a message
						// text.
						mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
								getString(R.string.dlg_msg_registing))
								.sendToTarget();
					}

				});
	}

	/**
	 * Created as a field during activity construction, so it is bound to the main thread's Looper
	 * and runs every UI change the network callbacks ask for.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_SHOW_DIALOG:
				String message = (String) msg.obj;
				// The dialog is created lazily once and reused; while the activity is finishing,
				// no new dialog is made, and nothing is shown if none exists yet.
				if (!isFinishing() && mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(FindBackPwdActivity.this);
				}
				if (mLoadingDialog != null) {
					mLoadingDialog.setMessage(message);
					mLoadingDialog.show();
				}
				break;
			case MSG_ID_DISMISS_DIALOG:
				// Closing only a showing dialog makes repeated dismiss messages harmless.
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
				}
				break;
			case MSG_ID_REG_ACCOUNT_NO_REGIST:
				ToastFactory.getToast(mContext,
						getString(R.string.regist_account_no_regist_toast))
						.show();
				// Resets the get-code control so the user can retry after being told the number is
				// not registered.
				getCodeTV.setText(getResources().getString(R.string.re_get_number));
				getCodeTV.setClickable(true);
				break;
			case MSG_ID_REG_ACCOUNT_UNAVAILABLE:
				// Also resets the get-code control on any error; if a countdown is running, its
				// next tick overwrites this text and disables the control again.
				getCodeTV.setText(getResources().getString(R.string.re_get_number));
				getCodeTV.setClickable(true);
				ToastFactory.showToast(mContext, (String) msg.obj);
				break;

			// Verification succeeded: the trimmed phone and code are copied into requestBean and
			// handed to ResetPasswordUI, whose result comes back through onActivityResult.
			case MSG_ID_REG_ACCOUNT_AVAILABLE:
				// 跳转至修改密码页
				requestBean.phoneNumber = phoneEdit.getText().toString().trim();
				requestBean.authenticode = codeEdit.getText().toString().trim();
				Intent changePwdIntent = new Intent(mContext,
						ResetPasswordUI.class);
				changePwdIntent.putExtra("change_pwd_byphone_data", requestBean);
				startActivityForResult(changePwdIntent, REQ_CODE_PWD);
				break;
			// The account exists and the get-code control was pressed, so an SMS code is now
			// requested for the trimmed number.
			case MSG_ID_GET_CODE:
				// 获取短信验证码
				getSmsCode(phoneEdit.getText().toString().trim());
				break;
			case MSG_ID_CODE_ERROR:
				// 验证码错误相关提示
				ToastFactory.getToast(mContext, (String) msg.obj).show();

				break;
			// The account exists and save was pressed, so the entered phone and code are sent for
			// verification.
			case MSG_ID_FINDBACKFUNCTION:
				// 忘记密码
				findBackFunction(generateUser());
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from ResetPasswordUI with data is forwarded; cancelling there
		// leaves this screen open.
		if (data != null && requestCode == REQ_CODE_PWD
				&& resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("login_user");
			Intent intent = new Intent();
			intent.putExtra("login_user", user);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing, so it is not left attached to the destroyed
		// activity's window.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.close();
		}
	}

	/**
	 * JSON body for the account-existence check; JsonUtil.toJson serializes its phone field.
	 */
	class MyRequest extends BaseBean {
		private String phone;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}

}
