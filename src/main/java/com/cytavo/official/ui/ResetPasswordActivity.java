/*
 * Sets a new password for the account whose verification code an earlier step accepted. The
 * account and code arrive as intent extras, and the save button runs submit, which validates both
 * fields locally before posting. On code 0 it stores the account as the last login account and
 * finishes; other codes are mapped to messages by errorText. The loading dialog closes in onFinish
 * whatever the outcome.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

/**
 * 找回密码最后一步：验证码校验通过后设置新密码，成功后回到登录页。
 */
public class ResetPasswordActivity extends BaseCustomTitleActivity {

	private EditText passwordEdit;
	private EditText confirmEdit;
	private TextView passwordTip;
	private TextView confirmTip;

	private String account;
	private String authCode;

	/**
	 * Request body for the password change. Only one of email and phoneNumber is filled, depending
	 * on the form of the account.
	 */
	class ResetPasswordRequest extends CommonParams {
		String phoneNumber;
		String email;
		String authenticode;
		String newPassword;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rest_pwd, "重置密码");
		account = getIntent().getStringExtra("account_key");
		authCode = getIntent().getStringExtra("code_key");

		passwordEdit = (EditText) findViewById(R.id.forget_pass);
		confirmEdit = (EditText) findViewById(R.id.forget_pwd_sure);
		passwordTip = (TextView) findViewById(R.id.forget_pwd_error_tip);
		confirmTip = (TextView) findViewById(R.id.forget_pwd_sure_error_tip);

		title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String password = passwordEdit.getText().toString().trim();
		String confirm = confirmEdit.getText().toString().trim();
		// Both tips are hidden first, so an error from an earlier attempt does not stay visible
		// once it has been fixed.
		passwordTip.setVisibility(View.GONE);
		confirmTip.setVisibility(View.GONE);
		// The password itself is checked first, and the match check runs only after it passes, so
		// at most one tip is shown.
		if (!TextUtil.verifyPass(mContext, password)) {
			passwordTip.setVisibility(View.VISIBLE);
			passwordTip.setText("*" + TextUtil.verifyPassTip(mContext, password));
			return;
		}
		if (!TextUtil.isSame(mContext, password, confirm)) {
			confirmTip.setVisibility(View.VISIBLE);
			confirmTip.setText("*" + TextUtil.isSameStr(mContext, password, confirm));
			return;
		}
		ResetPasswordRequest request = new ResetPasswordRequest();
		// An account that StringUtils.isEmail accepts goes into email; anything else goes into
		// phoneNumber.
		if (StringUtils.isEmail(account)) {
			request.email = account;
		} else {
			request.phoneNumber = account;
		}
		request.authenticode = authCode;
		request.newPassword = password;
		showLoadingDialog();
		RequestManager.getInstance().post(APIProtocol.SERVER + APIProtocol.CHANGE_PASSWORD_PHONE, request,
				BaseResponse.class, null, this, new ResponseHandler<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						// A null response shows nothing, and the dialog still closes in onFinish.
						if (response == null) {
							return;
						}
						if (response.code == 0) {
							// The account is remembered as the last login account, so the login
							// screen this returns to can offer it.
							AppPreferences.getInstance(mContext).setLastUserAccount(account);
							ToastFactory.showToast(mContext, "密码已重置，请用新密码登录");
							finish();
						} else {
							ToastFactory.showToast(mContext, errorText(response));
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
	 * Codes 1, 2 and 3 are verification-code problems, and 7 is an unknown account. Any other code
	 * shows the server's msg, or the generic system error when msg is empty.
	 */
	private String errorText(BaseResponse response) {
		switch (response.code) {
		case 1:
			return "验证码不存在";
		case 2:
			return "验证码过期";
		case 3:
			return "验证码错误";
		case 7:
			return "帐号不存在";
		default:
			return StringUtils.isEmpty(response.msg) ? getString(R.string.system_error) : response.msg;
		}
	}
}
