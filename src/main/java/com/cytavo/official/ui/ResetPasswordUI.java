/*
 * Sets a new password for a phone-identified account, using the phone number and verification code
 * handed over in the change_pwd_byphone_data intent extra. Pressing save validates the two
 * password fields and, if they pass, posts a JSON change-password request through NetworkManager.
 * The request callbacks only post messages to mHandler, which shows or closes the loading dialog,
 * toasts failures, or on success stores the phone as the last account and returns a User through
 * setResult. A separate toggle switches both fields between masked and plain text.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ChangePwdRequestBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class ResetPasswordUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private Context mContext;

	private LinearLayout showPass_layout;
	private ImageView showPassBtn;//显示密码
	private TextView pwdErrorTV;
	private TextView pwdSureErrorTV;

	private EditText pwdEdit;
	private EditText surePwdEdit;

	private final int MSG_ID_SHOW_DIALOG = 2004;
	private final int MSG_ID_DISMISS_DIALOG = 2005;
	private final int MSG_ID_REQUEST_FAILED = 2006;
	private final int MSG_ID_TO_LOGIN = 2007;

	/**
	 * Filled in by ResetPwdFunction with the entered phone and password and returned as the
	 * login_user extra on success; the User parsed in interpret is a different local variable.
	 */
	private User user;

	private LoadingDialog mLoadingDialog;
	/**
	 * Supplies the phone number and code for the request; when it is null, pressing save sends
	 * nothing and updates no tips.
	 */
	private ChangePwdRequestBean fromRequestBean;
	private Preferences mPreferences;
	
	/**
	 * 0 while both fields mask their text and 1 while they show it; it starts at 0 to match the
	 * invisible icon set in findView.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rest_pwd, "重置密码");
		
		mContext = this;
		mPreferences = Preferences.getInstance(mContext);
		user = new User();
		fromRequestBean = (ChangePwdRequestBean) getIntent().getSerializableExtra("change_pwd_byphone_data");
		
		findView();
	}

	private void findView() {
		title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);

		pwdEdit = (EditText) findViewById(R.id.forget_pass);
		surePwdEdit = (EditText) findViewById(R.id.forget_pwd_sure);
		pwdErrorTV = (TextView) findViewById(R.id.forget_pwd_error_tip);
		pwdSureErrorTV = (TextView) findViewById(R.id.forget_pwd_sure_error_tip);
		showPass_layout = (LinearLayout) findViewById(R.id.showPass_layout);
		showPassBtn = (ImageView) findViewById(R.id.btnShowPass);
		
		showPass_layout.setOnClickListener(this);
		showPassBtn.setBackgroundResource(R.drawable.register_invisible);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_btn_save:
			// 提交本次所填写信息
			if (checkLoginInfo()) {
				if (fromRequestBean == null) {
					break;
				}
				ResetPwdFunction();
			}
			if (!TextUtil.verifyPass(mContext, pwdEdit.getText().toString())) {
				pwdErrorTV.setVisibility(View.VISIBLE);
				pwdErrorTV.setText("*"
						+ TextUtil.verifyPassTip(mContext, pwdEdit.getText()
								.toString()));
				break;
			} else {
				pwdErrorTV.setVisibility(View.GONE);
			}
			if (!TextUtil.isSame(mContext, pwdEdit.getText().toString().trim(),
					surePwdEdit.getText().toString().trim())) {
				pwdSureErrorTV.setVisibility(View.VISIBLE);
				pwdSureErrorTV.setText("*"
						+ TextUtil.isSameStr(mContext, pwdEdit.getText()
								.toString().trim(), surePwdEdit.getText()
								.toString().trim()));
				break;
			} else {
				pwdSureErrorTV.setVisibility(View.GONE);
			}
			break;
		case R.id.showPass_layout:
			// Flips between masked and visible on every tap, changing both fields and the icon
			// together so they never disagree with flag.
			if(flag == 1){
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				surePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPassBtn.setBackgroundResource(R.drawable.register_invisible);
				flag = 0;
			}else{
				pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				surePwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPassBtn.setBackgroundResource(R.drawable.register_visible);
				flag = 1;
			}
			// Puts the cursor after the last character of the first field only; the confirmation
			// field's cursor is not moved.
			pwdEdit.setSelection(pwdEdit.getText().length());
			break;
		default:
			break;
		}
	}

	private void clearTip() {
		pwdErrorTV.setVisibility(View.GONE);
		pwdSureErrorTV.setVisibility(View.GONE);
	}

	private boolean checkLoginInfo() {
		return TextUtil.verifyPass(mContext, pwdEdit.getText().toString()
				.trim())
				&& TextUtil.isSame(mContext, pwdEdit.getText().toString()
						.trim(), surePwdEdit.getText().toString().trim());

	}
	
	/**
	 * Created on the thread that builds the activity, so every dialog, toast and finish call from
	 * the network callbacks runs there rather than in the callback itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ID_SHOW_DIALOG: {
				String ms = (String) msg.obj;
				// The dialog is created lazily and reused, and no new dialog is created once the
				// activity is finishing.
				if (!isFinishing() && mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(ResetPasswordUI.this);
				}
				if (mLoadingDialog != null) {
					mLoadingDialog.setMessage(ms);
					mLoadingDialog.show();
				}
				break;
			}
			case MSG_ID_DISMISS_DIALOG: {
				if (mLoadingDialog != null && mLoadingDialog.isShowing())
					mLoadingDialog.close();
				break;
			}
			case MSG_ID_REQUEST_FAILED: {
				ToastFactory.showToast(mContext, (String) msg.obj);
				break;
			}
			// Only reached after ResetPwdFunction ran, which requires fromRequestBean to be
			// non-null; old last-account preferences are cleared before this phone is saved.
			case MSG_ID_TO_LOGIN: {			
				mPreferences.cleanLastAccountPrefs();
				mPreferences.saveLastAccount(fromRequestBean.phoneNumber);
				
				Intent intent = new Intent();
				intent.putExtra("login_user", user);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};
	
	private void ResetPwdFunction() {
		ChangePwdRequestBean requestBean = new ChangePwdRequestBean();
		requestBean.phoneNumber = fromRequestBean.phoneNumber;
		requestBean.newPassword = pwdEdit.getText().toString();
		requestBean.authenticode = fromRequestBean.authenticode;
		
		user.setPhoneNumber(fromRequestBean.phoneNumber);
		user.setPassword(pwdEdit.getText().toString());
		
		// The request body holds only the phone, new password and code; progress, result and
		// errors come back through the JSONInterpret callbacks below.
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.SERVER + APIProtocol.CHANGE_PASSWORD_PHONE,
				JsonUtil.toJson(requestBean), null, new JSONInterpret() {
					@Override
					public void launchProgress() {
						mHandler.obtainMessage(
								MSG_ID_SHOW_DIALOG,
								getString(R.string.dlg_msg_logining))
								.sendToTarget();
					}

					@Override
					public void interpret(String json) {
						User user = JsonUtil.parseUser(json);
						// Code 0 means success; codes 1 to 8 each post their own fixed message,
						// and any other code, for example 9, falls back to the system_error
						// string.
						if (user.getCode() == 0) {
							//重置成功，去登录
							mHandler.obtainMessage(MSG_ID_TO_LOGIN)
									.sendToTarget();
						} else if (user.getCode() == 1) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"手机号对应的验证码不存在").sendToTarget();
						} else if (user.getCode() == 2) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"验证码过期").sendToTarget();

						} else if (user.getCode() == 3) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"验证码错误").sendToTarget();
						} else if (user.getCode() == 4) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"手机号不能为空").sendToTarget();
						} else if (user.getCode() == 5) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"新密码不能为空").sendToTarget();
						} else if (user.getCode() == 6) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"验证出错").sendToTarget();
						} else if (user.getCode() == 7) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"手机号对应的帐号不存在").sendToTarget();
						} else if (user.getCode() == 8) {
							mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
									"更新密码失败").sendToTarget();
						} else {
							mHandler.obtainMessage(
									MSG_ID_REQUEST_FAILED,
									getString(R.string.system_error))
									.sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						// Closes the dialog opened by launchProgress; the MSG_ID_DISMISS_DIALOG
						// case does nothing if the dialog was never created or is already hidden.
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {
						// A network exception and a missing network both show the same
						// network_error toast.
						mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_REQUEST_FAILED,
								getString(R.string.network_error))
								.sendToTarget();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing when the activity is destroyed, for example if it finishes
		// before cancelProgress has run.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.close();
		}
	}

}
