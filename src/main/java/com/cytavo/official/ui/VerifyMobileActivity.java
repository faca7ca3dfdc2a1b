/*
 * Lets the user enter a mobile number, request an SMS code for it, and submit number and code for
 * server verification, handing the number back to the caller when the server accepts it. onCreate
 * inflates the layout, initView looks up the views and builds a 60-second ResendTimer, and
 * setupListeners wires the inputs and buttons. Both text watchers apply one rule: the submit
 * button is enabled only once the code field is non-empty and the mobile field holds 11
 * characters. Sending goes through sendCaptcha, which starts the timer on success; submitting goes
 * through verifyAuthCode, which sets RESULT_OK and finishes.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytavo.official.R;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

public class VerifyMobileActivity extends BaseCustomTitleActivity {

    /**
     * Extra key under which the verified number is put into the result Intent on success.
     */
    public static final String KEY_MOBILE = "intent_key_mobile";

    /**
     * Created in initView but started only after the server reports a successful send, so the
     * countdown follows a code that was actually sent.
     */
    private ResendTimer resendTimer;

    private EditText mobileInput;

    private Button sendCodeButton;

    private EditText codeInput;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base-class setContentView takes the title string along with the layout.
        setContentView(R.layout.activity_verify_mobile, "验证手机号");
        // initView must run before setupListeners, which dereferences the view fields it assigns.
        initView();
        setupListeners();
    }

    private void setupListeners() {
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates submit when the number changes: with a non-empty code, a length of
                // exactly 11 enables it; an empty code disables it; any other length leaves the
                // state as it was, e.g. code "1234" with a 10-character number changes nothing.
                String code = codeInput.getText().toString();
                int num = code.length();
                if (num > 0) {
                    int phoneLen = s.length();
                    if (phoneLen == 11) {
                        submitButton.setEnabled(true);
                    }
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the mobile watcher: an empty code disables submit, and a non-empty
                // code enables it only when the number has 11 characters.
                int len = s.length();
                if (len == 0) {
                    submitButton.setEnabled(false);
                } else {
                    String mobile = mobileInput.getText().toString();
                    int mLen = mobile.length();
                    if (mLen == 11) {
                        submitButton.setEnabled(true);
                    }
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString();
                // This format check is separate from the length checks in the watchers; a number
                // that fails it only shows a toast and sends no request.
                boolean isValid = StringUtils.isPhoneNumber(mobile);
                if (!isValid) {
                    ToastFactory.showToast(mContext, "手机号格式不对");
                } else {
                    sendCaptcha(mobile);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener(){
        
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString();
                String code = codeInput.getText().toString();
                // The number is re-checked here because the watchers enable submit on length
                // alone; the code is sent as typed, with no format check.
                boolean isValid = StringUtils.isPhoneNumber(mobile);
                if (!isValid) {
                    ToastFactory.showToast(mContext, "手机号格式不对");
                } else {
                    verifyAuthCode(mobile, code);
                }
            }
        });
    }

    private void initView() {
        // 60 000 ms total with 1 000 ms ticks, so the send button is blocked for one minute after
        // a successful send.
        resendTimer = new ResendTimer(60 * 1000, 1 * 1000);
        mobileInput = findViewById(R.id.et_mobile);
        sendCodeButton = findViewById(R.id.btn_send_code);
        codeInput = findViewById(R.id.et_code);
        submitButton = findViewById(R.id.btn_ok);
        // Starts disabled; only the text watchers turn it on.
        submitButton.setEnabled(false);
    }

    /**
     * Blocks the send button and shows the remaining seconds until a new code may be requested.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and makes the button clickable again once the minute is
            // over.
            sendCodeButton.setText(getResources().getString(R.string.re_getsixtylater));
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick; the label is whole seconds by integer
            // division, e.g. 42 500 ms shows 42秒.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void sendCaptcha(String mobile) {
        // The loading dialog is closed again in the handler's onFinish override.
        showLoadingDialog();
        SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
        requestBean.setPhoneNumber(mobile);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.SEND_LOGIN_CAPTCHA, requestBean, BaseResponse.class, requestOptions,
                mContext,
                new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only code 0 starts the resend countdown; codes 1 to 3 each show their
                        // own error string, and any other code shows nothing and leaves the send
                        // button clickable.
                        if (response != null) {
                            int code = response.code;
                            switch (code) {
                                case 0:
                                    ToastFactory.showToast(mContext, "发送成功");
                                    resendTimer.start();
                                    break;
                                case 1:
                                    ToastFactory.showToast(mContext, getString(R.string.reg_tomany_tiem));
                                    break;
                                case 2:
                                    ToastFactory.showToast(mContext, getString(R.string.reg_send_error));
                                    break;
                                case 3:
                                    ToastFactory.showToast(mContext, getString(R.string.reg_phonenum_error));
                            }
                        }
                    }
                });

    }

    private void verifyAuthCode(String phone, String authenticode) {
        showLoadingDialog();
        AuthentiCodeRequestBean requestBean = new AuthentiCodeRequestBean();
        requestBean.phoneNumber = phone;
        requestBean.authenticode = authenticode;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = true;
        // The response is parsed as DataMsgResponseBean so that a failure message can be read from
        // its data.
        RequestManager.getInstance().post(ApiUrls.VERIFY_AUTHENTICODE, requestBean, DataMsgResponseBean.class, requestOptions,
                mContext,
                new ResponseHandler<DataMsgResponseBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                    }

                    @Override
                    public void onSuccess(DataMsgResponseBean response) {
                        if (response != null) {
                            int code = response.code;
                            // On success the number is put into the result Intent before finish,
                            // so the caller receives it with RESULT_OK; on any other code data.msg
                            // is toasted if data is present, else nothing is shown and the screen
                            // stays open.
                            if (code == 0) {
                                Intent intent = new Intent();
                                intent.putExtra(KEY_MOBILE, phone);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                DataMsgResponseBean.Data data = response.data;
                                if (data != null) {
                                    ToastFactory.showToast(mContext, data.msg);
                                }
                            }
                        }
                    }
                });
    }

}
