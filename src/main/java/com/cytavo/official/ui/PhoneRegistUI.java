/*
 * Runs the phone-number sign-up screen: the user enters a phone number, asks for an SMS code, then
 * enters the code and a password. The "get code" button checks the number locally, then calls
 * checkPhoneAvailable(0); if the number is free, the handler calls sendRegistCode, which starts a
 * 30-second countdown on that button. The register button checks the network and all inputs, then
 * calls checkPhoneAvailable(1); if the number is free, submitVerifyCode runs, and on success
 * MSG_GO_NEXT opens RegistBaseInfoUI and closes this screen. Every network callback only posts
 * messages to the shared handler, which owns the dialog, toasts and button updates.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.ActivityCollector;
import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One onClick handles every clickable view on this screen and picks the action by view id.
 */
public class PhoneRegistUI extends BaseActivity implements
		android.view.View.OnClickListener {

	private final String logTag = "PhoneRegistUI";
	private Context context;
	private User regUser;
	private Button regetButton;
	private RelativeLayout phoneLayout, codeLayout, passwordLayout;
	private EditText codeEdit, passwordEdit, phoneEdit;
	private TextView serviceLink;
	private LoadingDialog loadingDialog;
	private LinearLayout registButton, showPassLayout;
	private ImageView showPassImage;
	private ImageView phoneRightImage;

	/**
	 * Checked in onActivityResult: a RESULT_OK reply with this request code is passed back to this
	 * screen's caller.
	 */
	private final int activityRequestCode = 3000;
	/**
	 * Message codes for the handler below; each needs only to be unique within that switch.
	 */
	private final int MSG_SHOW_PROGRESS = 3001, MSG_GO_NEXT = 3002,
			MSG_SHOW_ERROR = 3003, MSG_HIDE_PROGRESS = 3004,
			MSG_SHOW_PROGRESS_TEXT = 3104;
	private final int MSG_RESEND_CHECK = 3144, MSG_PHONE_TAKEN = 3034,
			MSG_SEND_CODE = 3035, MSG_CHECK_PHONE = 3036;

	/**
	 * loginFrom comes from the launching intent; loginTrigger is not set in this class, so
	 * MSG_GO_NEXT passes it on as null.
	 */
	private String loginFrom, loginTrigger;
	private String codeFrom, passwordFilledData;
	/**
	 * 0 means the password is masked and 1 means it is shown; onClick toggles it and swaps the eye
	 * icon to match.
	 */
	private int passwordVisibleState = 0;

	/**
	 * Started only when the server accepts a send-code request; while it runs it keeps the re-get
	 * button disabled.
	 */
	private CodeCountDownTimer codeCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.layout_phone_register);
		// Assigned before initViews, which reads resources through context.
		context = this;
		ActivityCollector.getInstance().addActivity(this);
		initViews();
		initData();

	}

	/**
	 * JSON body for the availability check; only the phone number is set.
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

	/**
	 * type 0 leads on to sending an SMS code, and any other value leads on to checking the entered
	 * code. The server reply is parsed again for each code comparison.
	 */
	protected void checkPhoneAvailable(final int type) {
		MyRequest myRequest = new MyRequest();
		myRequest.setPhone(phoneEdit.getText().toString());
		String myReq = JsonUtil.toJson(myRequest);
		NetworkManager
				.getInstance(PhoneRegistUI.this)
				.asyncPostRequest(ApiUrls.CHECK_PHONE_AVAILABLE, myReq, null,
						new JSONInterpret() {

							@Override
							public void launchProgress() {
								LogUtils.d(logTag,
										"checkEmailIsAvailable launchProgress!!!");
								handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
							}

							@Override
							public void interpret(String json) {
								LogUtils.d(logTag,
										"checkEmailIsAvailable interpret!!! json : "
												+ json);
								// Example: reply code 0 with type 1 posts MSG_CHECK_PHONE, so the
								// handler calls submitVerifyCode with the current field values.
								if (JsonUtil.parseResponse(json).getCode() == 0) {
									if (type == 0) {
										handler.sendEmptyMessage(MSG_SEND_CODE);
									} else {
										handler.sendEmptyMessage(MSG_CHECK_PHONE);
									}
								} else if (JsonUtil.parseResponse(json).getCode() == 1) {
									// The handler case for MSG_PHONE_TAKEN does not read this
									// string; it shows regist_account_allready_toast instead.
									handler.obtainMessage(MSG_PHONE_TAKEN,
											getString(R.string.reg_mobile_unavailable))
											.sendToTarget();
								} else {
									handler.obtainMessage(MSG_SHOW_ERROR,
											JsonUtil.parseResponse(json).getMsg())
											.sendToTarget();
								}
							}

							@Override
							public void cancelProgress() {
								LogUtils.d(logTag,
										"checkEmailIsAvailable cancelProgress!!!");
								handler.sendEmptyMessage(MSG_HIDE_PROGRESS);

							}

							@Override
							public void networkException(NetworkException error) {
								handler.obtainMessage(MSG_SHOW_ERROR,
										getString(R.string.network_error))
										.sendToTarget();
							}

							@Override
							public void noNetwork() {
								handler.obtainMessage(MSG_SHOW_ERROR,
										getString(R.string.network_null))
										.sendToTarget();

							}
						});

	}

	private void initViews() {
		phoneLayout = (RelativeLayout) findViewById(R.id.relayout_phone_reg);
		codeLayout = (RelativeLayout) findViewById(R.id.relayout_code);
		passwordLayout = (RelativeLayout) findViewById(R.id.relayout_pwd);
		// 30000 ms in total with a tick every 1000 ms, so the button counts down about 30 seconds
		// before it can be pressed again.
		codeCountDownTimer = new CodeCountDownTimer(30000, 1000);

		showPassImage = (ImageView) findViewById(R.id.btnShowPass);
		registButton = (LinearLayout) findViewById(R.id.btnRegist);
		showPassLayout = (LinearLayout) findViewById(R.id.btnShowPass_layout);
		regetButton = (Button) findViewById(R.id.regetBt);
		phoneEdit = (EditText) findViewById(R.id.edtPhone);
		codeEdit = (EditText) findViewById(R.id.edtReNum);
		passwordEdit = (EditText) findViewById(R.id.editPassword);
		serviceLink = (TextView) findViewById(R.id.textService);

		serviceLink.setOnClickListener(this);
		serviceLink.setText(context.getResources().getString(
				R.string.reg_service2));
		regetButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		phoneRightImage = (ImageView) this
				.findViewById(R.id.regist_underimg_right);

		// Each focus listener switches its row between the pressed and normal line drawables, so
		// only the focused field is highlighted.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				phoneRightImage
						.setBackgroundResource(hasFocus ? R.drawable.input_right_press
								: R.drawable.input_right_normal);
				phoneLayout
						.setBackgroundResource(hasFocus ? R.drawable.login_line_press
								: R.drawable.login_line_normal);
			}
		});
		codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				codeLayout
						.setBackgroundResource(hasFocus ? R.drawable.login_line_press
								: R.drawable.login_line_normal);
			}
		});
		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				passwordLayout
						.setBackgroundResource(hasFocus ? R.drawable.login_line_press
								: R.drawable.login_line_normal);
			}
		});

		showPassLayout.setOnClickListener(this);
		// The closed-eye icon matches the masked input type that initData sets and the starting
		// state 0.
		showPassImage.setBackgroundResource(R.drawable.register_invisible);
	}

	private void initData() {
		regUser = new User();
		loginFrom = this.getIntent().getStringExtra(
				"com.cytavo.official.commons.key_login_from");
		// Sets the field to masked text, which matches passwordVisibleState 0.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * Carries only the phone and code; the password is added later, in MSG_GO_NEXT.
	 */
	private User buildUser() {
		User bean = new User();
		bean.setPhoneNumber(phoneEdit.getText().toString());
		bean.setAuthenticode(codeEdit.getText().toString());
		return bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regetBt:
			// The server is contacted only when this local phone check passes.
			if (TextUtil.verifyMobileTip_t(context, phoneEdit.getText()
					.toString())) {
				checkPhoneAvailable(0);
			}

			break;
		case R.id.btnShowPass_layout:
			if (passwordVisibleState == 1) {
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPassImage
						.setBackgroundResource(R.drawable.register_invisible);
				passwordVisibleState = 0;
			} else {
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPassImage.setBackgroundResource(R.drawable.register_visible);
				passwordVisibleState = 1;
			}
			// Changing the input type can move the cursor, so it is put back at the end of the
			// text.
			passwordEdit.setSelection(passwordEdit.getText().length());
			break;
		case R.id.btnRegist:
			// Network type 0 is treated as offline: a toast is shown and validation and the
			// request are skipped.
			if (BaseRequest.getNetworkType(context) == 0) {
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			}
			if (validateInput()) {
				checkPhoneAvailable(1);
			}
			break;
		case R.id.textService:
			startActivity(new Intent(context, ServiceTermsUI.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Reply code 0 posts MSG_GO_NEXT with the user; codes 1 and 2 show the bad-format and
	 * expired-code messages; any other code shows the generic failure message.
	 */
	private void submitVerifyCode(final User regUser) {
		NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.VERIFY_CODE,
				JsonUtil.toJson(regUser), null, new JSONInterpret() {

					@Override
					public void interpret(String json) {
						LogUtils.d(logTag,
								"checkEmailIsAvailable interpret!!! json : "
										+ json);

						if (JsonUtil.parseResponse(json).getCode() == 0) {
							handler.obtainMessage(MSG_GO_NEXT, regUser)
									.sendToTarget();

						} else if (JsonUtil.parseResponse(json).getCode() == 1) {
							handler.obtainMessage(
									MSG_SHOW_ERROR,
									getString(R.string.verify_code_format_toast))
									.sendToTarget();
						} else if (JsonUtil.parseResponse(json).getCode() == 2) {
							handler.obtainMessage(
									MSG_SHOW_ERROR,
									getString(R.string.verify_code_timeover_toast))
									.sendToTarget();
						} else {
							handler.obtainMessage(
									MSG_SHOW_ERROR,
									getString(R.string.verify_code_faile_toast))
									.sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						LogUtils.d(logTag,
								"checkEmailIsAvailable cancelProgress!!!");
						handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
					}

					@Override
					public void networkException(NetworkException error) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void launchProgress() {
						// Sends MSG_SHOW_PROGRESS_TEXT, so a dialog already open from the
						// availability check is reused with the registering text.
						handler.obtainMessage(MSG_SHOW_PROGRESS_TEXT,
								getString(R.string.dlg_msg_registing))
								.sendToTarget();
					}

				});
	}

	private void sendRegistCode(final User bean) {

		NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.SEND_REGIST_CODE,
				JsonUtil.toJson(bean), null, new JSONInterpret() {

					@Override
					public void launchProgress() {
						LogUtils.d(logTag,
								"checkEmailIsAvailable launchProgress!!!");
						handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

					}

					@Override
					public void interpret(String json) {
						// The reply is parsed once, and the null check keeps a reply that cannot
						// be parsed from reaching getCode.
						ResponseBean nBean = JsonUtil.parseResponse(json);
						if (nBean == null) {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.network_error))
									.sendToTarget();
						} else if (nBean.getCode() == 0) {
							// Success only starts the countdown; the user then reads the code from
							// the SMS and types it in.
							codeCountDownTimer.start();
						} else if (nBean.getCode() == 1) {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.reg_tomany_tiem))
									.sendToTarget();
						} else if (nBean.getCode() == 2) {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.reg_send_error))
									.sendToTarget();
						} else if (nBean.getCode() == 3) {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.reg_phonenum_error))
									.sendToTarget();
						} else {
							handler.obtainMessage(MSG_SHOW_ERROR,
									getString(R.string.network_error))
									.sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						LogUtils.d(logTag,
								"checkEmailIsAvailable cancelProgress!!!");
						handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
					}

					@Override
					public void networkException(NetworkException error) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

				});

	}

	/**
	 * The checks are chained with && in order, so they stop at the first failure. Example: a bad
	 * phone number means the code and password checks never run.
	 */
	private boolean validateInput() {

		boolean isLegal = true;

		isLegal = isLegal
				&& TextUtil
						.verifyMobileTip_t(context, phoneEdit.getText().toString());
		isLegal = isLegal
				&& TextUtil.verifyAutoCode(context, codeEdit
						.getText().toString());
		isLegal = isLegal
				&& TextUtil.verifyPass(context,
						passwordEdit.getText().toString());

		return isLegal;
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the activity,
	 * the main thread, so view and dialog updates posted from network callbacks run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示数据提交进度
			case MSG_SHOW_PROGRESS:
				// A new dialog is created each time and replaces the reference, so
				// MSG_HIDE_PROGRESS closes only the latest one.
				loadingDialog = new LoadingDialog(PhoneRegistUI.this);
				loadingDialog
						.setMessage(getString(R.string.dlg_msg_submiting));
				loadingDialog.show();
				break;
			case MSG_SHOW_PROGRESS_TEXT:
				String message1 = (String) msg.obj;
				// Reuses the dialog if one exists, so only its message changes.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(PhoneRegistUI.this);
				}
				loadingDialog.setMessage(message1);
				loadingDialog.show();
				break;

			case MSG_HIDE_PROGRESS:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.close();
				}
				break;

			// Both cases rebuild the user from the text in the fields at the moment the message is
			// handled.
			case MSG_SEND_CODE:
				sendRegistCode(buildUser());
				break;
			case MSG_CHECK_PHONE:
				submitVerifyCode(buildUser());
				break;
			case MSG_RESEND_CHECK:
				submitVerifyCode(buildUser());
				break;

			case MSG_PHONE_TAKEN:
				ToastFactory.getToast(context,
						getString(R.string.regist_account_allready_toast))
						.show();
				// Restores the re-get button so the user can try again with another number.
				regetButton.setText(getResources().getString(
						R.string.re_get_number));
				regetButton.setClickable(true);
				break;

			case MSG_SHOW_ERROR:
				// Re-enables the re-get button; if a countdown is still running, its next tick
				// disables the button again.
				regetButton.setText(getResources().getString(
						R.string.re_get_number));
				regetButton.setClickable(true);
				ToastFactory.getToast(context, (String) msg.obj).show();
				break;
			case MSG_GO_NEXT:
				// msg.obj is not read here; the user object is filled from the current field text,
				// now including the password.
				regUser.setCytavoUser(false);
				regUser.setPhoneNumber(phoneEdit.getText()
						.toString());
				regUser.setPassword(passwordEdit.getText()
						.toString());
				regUser.setAuthenticode(codeEdit.getText()
						.toString());
				Intent intent = new Intent(context, RegistBaseInfoUI.class);
				intent.putExtra("reg_user", regUser);
				intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
				intent.putExtra("login_trigger", loginTrigger);
				startActivity(intent);
				// This screen is closed so that Back from the next step skips it.
				finish();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens, not even the super call, when the result intent is null.
		if (data != null) {
			if (requestCode == activityRequestCode
					&& resultCode == Activity.RESULT_OK) {
				Intent resultData = new Intent();
				// Forwards the user from the child screen to this screen's caller, then closes
				// this screen.
				resultData.putExtra("reg_user",
						(User) data.getSerializableExtra("reg_user"));
				setResult(Activity.RESULT_OK, resultData);
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Sends a form post to the command URL, with the command name and a JSON object holding only
	 * the mobile number. Reply code 0 posts nothing; 107 shows the mobile-unavailable text; any
	 * other non-zero code shows the server's message.
	 */
	private void checkMobileRegistered(User user) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cmd",
				ApiUrls.CMD_CHECK_MOBILE));
		User user2 = new User();
		user2.setMobile(user.getMobile());
		params.add(new BasicNameValuePair("param", JsonUtil.toJson(user2)));
		LogUtils.d(logTag, "json param : " + JsonUtil.toJson(user2));
		NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.COMMAND_URL, params, null,
				new JSONInterpret() {

					@Override
					public void launchProgress() {
						LogUtils.d(logTag,
								"checkEmailIsAvailable launchProgress!!!");
						handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

					}

					@Override
					public void interpret(String json) {
						LogUtils.d(logTag,
								"checkEmailIsAvailable interpret!!! json : "
										+ json);
						if (JsonUtil.parseResponse(json).getCode() != 0) {
							if (JsonUtil.parseResponse(json).getCode() == 107) {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getString(R.string.reg_mobile_unavailable))
										.sendToTarget();
							} else {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										JsonUtil.parseResponse(json)
												.getMessage()).sendToTarget();
							}
						}
					}

					@Override
					public void cancelProgress() {
						LogUtils.d(logTag,
								"checkEmailIsAvailable cancelProgress!!!");
						handler.sendEmptyMessage(MSG_HIDE_PROGRESS);

					}

					@Override
					public void networkException(NetworkException error) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_null))
								.sendToTarget();

					}

				});

	}

	/**
	 * Controls the re-get button while a code is pending: disabled during ticks, enabled again
	 * when the time runs out.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			regetButton.setText(getResources().getString(
					R.string.re_getsixtylater));
			regetButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			regetButton.setClickable(false);
			// Shows whole seconds left, rounded down. Example: 12400 ms remaining / 1000 = 12.
			regetButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
