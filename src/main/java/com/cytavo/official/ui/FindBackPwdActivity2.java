/*
 * Drives the second step of password recovery: it tells the user where a verification code was
 * sent, lets them type it, and submits it together with the account received in the "account_key"
 * extra. A 60-second countdown starts on entry and after every successful resend. While it runs,
 * the resend button cannot be clicked and shows the seconds left. Server replies arrive as
 * EventBus events on the main thread and are handled only when their posterClass is this activity.
 * A successful verify reply forwards the account and the code to ResetPasswordActivity. The
 * countDownTimer field is shared by the start, cancel, finish and destroy paths, and it is null
 * whenever no timer is active.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindBackPwdActivity2 extends BaseCustomTitleActivity {

    /**
     * Total countdown length. Divided by the interval below, it gives the 60 shown as the starting
     * seconds in showSentHint.
     */
    private static final long countDownTotalMillis = 60000L;
    private static final long countDownIntervalMillis = 1000L;

    private TextView warnText;
    private EditText codeInput;
    private TextView getCodeButton;
    private Button nextButton;

    /**
     * Phone number or email passed in by the previous screen. If it is empty, both resend paths do
     * nothing.
     */
    private String account;
    /**
     * Set from the trimmed input when next is clicked, and read later in openResetPasswordPage,
     * because the verify reply arrives after the click handler has returned.
     */
    private String authCode;

    /**
     * Non-null only while a countdown is running. It is cleared in onFinish and cancelCountDown so
     * that startCountDown can create a fresh one.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * 倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resend button to its active look once the full countdown has elapsed.
            getCodeButton.setClickable(true);
            getCodeButton.setText(R.string.reget_authcode);
            getCodeButton.setTextColor(getResources().getColor(R.color.title_bg));
            getCodeButton.setBackgroundResource(R.drawable.button_time_press);

            // Dropping the reference records that no timer is running, so onDestroy has nothing
            // left to cancel.
            countDownTimer = null;

            // If the code field is still empty after the whole countdown, the no-code dialog
            // offers a resend.
            if (TextUtils.isEmpty(codeInput.getText())) {
                showNoCodeDialog();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick so the button stays unclickable and styled as waiting.
            // Seconds are truncated by integer division, e.g. 59400 ms left shows 59.
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.timer_color));
            getCodeButton.setBackgroundResource(R.drawable.button_time);
            getCodeButton.setText(String.format(getString(R.string.geting_code),
                    millisUntilFinished / 1000));
        }

    }

    private void bindListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Next is enabled for any non-empty text, even spaces only. The click handler
                // trims the text and ignores a code that trims to empty.
                if (TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips activities started without an account. The loading dialog appears only
                // when a request is actually sent.
                if (!TextUtils.isEmpty(account)) {
                    showLoadingDialog();
                    sendAuthCode(account);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field rather than a local because the success handler needs the code
                // after the reply arrives.
                authCode = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(authCode)) {
                    showLoadingDialog();
                    submitAuthCode(account, authCode);
                }
            }
        });
    }

    private void cancelCountDown() {
        // Does nothing when no timer is active, so both startCountDown and onDestroy can call it
        // unconditionally.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initView() {
        warnText = (TextView) findViewById(R.id.warn_text);
        codeInput = (EditText) findViewById(R.id.edit_code);
        getCodeButton = (TextView) findViewById(R.id.getcode_btn);
        nextButton = (Button) findViewById(R.id.next_btn);
        // Focus goes to the code field so the received code can be typed at once.
        codeInput.requestFocus();
    }

    private void openResetPasswordPage() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // ResetPasswordActivity gets both the account and the verified code under these keys.
        // Calling finish removes this step, so Back does not return to it.
        intent.putExtra("account_key", account);
        intent.putExtra("code_key", authCode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_findback_pwd2,
                getString(R.string.findback_password_text));
        // Same key that FindBackPwdInputActivity.openCodeInputPage uses when it starts this
        // screen.
        account = getIntent().getStringExtra("account_key");

        // Views must be looked up before showSentHint and bindListeners use them. The countdown
        // starts immediately because the input screen opens this one only after its send request
        // succeeded.
        initView();
        showSentHint();
        bindListeners();
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before destruction stops onTick and onFinish from touching views or opening a
        // dialog after the activity is gone.
        cancelCountDown();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse r) {
        // Each guard drops replies that cannot be matched, so only replies to requests posted by
        // this class get through. This handler never closes the loading dialog; the RequestHolder
        // and HttpStatusEvent handlers do.
        if (r == null) {
            return;
        }
        RequestConfig requestParams = r.requestParams;
        if (requestParams == null) {
            return;
        }
        String url = requestParams.url;
        if (url == null) {
            return;
        }
        Class<?> posterClass = requestParams.posterClass;
        if (FindBackPwdActivity2.class != posterClass) {
            return;
        }
        if (url.equals(ApiUrls.VERIFY_AUTH_CODE)) {
            int code = r.code;
            switch (code) {
                // 0 is the only outcome that leaves the screen. Codes 1 and 2, and any other code,
                // keep the user here with a toast so they can retype or resend.
                case 0:
                    openResetPasswordPage();
                    break;
                case 1:
                    ToastFactory.showToast(mContext,
                            getString(R.string.verify_code_format_toast));
                    break;
                case 2:
                    ToastFactory.showToast(mContext,
                            getString(R.string.verify_code_timeover_toast));
                    break;
                default:
                    ToastFactory.showToast(mContext,
                            getString(R.string.verify_code_faile_toast));
                    break;
            }
        } else if (r.requestParams.url.equals(ApiUrls.SEND_AUTH_CODE)) {
            int code = r.code;
            switch (code) {
                // A successful resend restarts the 60-second countdown, replacing any timer that
                // still exists.
                case 0:
                    ToastFactory.showToast(mContext, "发送成功");
                    startCountDown();
                    break;
                case 1:
                    ToastFactory.showToast(mContext, getString(R.string.reg_tomany_tiem));
                    break;
                case 2:
                    ToastFactory.showToast(mContext, getString(R.string.reg_send_error));
                    break;
                case 3:
                    ToastFactory.showToast(mContext, getString(R.string.reg_phonenum_error));
                    break;
                case 4:
                    ToastFactory.showToast(mContext, getString(R.string.reg_email_error));
                    break;
                case 5:
                    ToastFactory.showToast(mContext, getString(R.string.email_no_error));
                    break;
                // Codes outside 0–5 show the server's own message text.
                default:
                    ToastFactory.showToast(mContext, r.msg);
                    break;
            }
        }
    }

    // 从网络获取验证码
    private void sendAuthCode(String account) {
        // The account goes into email when StringUtils.isEmail accepts it, otherwise into
        // phoneNumber. No other format check is made here. post2 receives this activity, and the
        // reply handlers keep only events whose posterClass is this class.
        AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
        if (StringUtils.isEmail(account)) {
            bean.email = account;
        } else {
            bean.phoneNumber = account;
        }
        mHttpExecutor.post2(ApiUrls.SEND_AUTH_CODE, bean, BaseResponse.class,
                FindBackPwdActivity2.this, null);
    }

    // 提交验证码
    private void submitAuthCode(String account, String authCode) {
        AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
        if (StringUtils.isEmail(account)) {
            bean.email = account;
        } else {
            bean.phoneNumber = account;
        }
        // Uses the same account-field choice as sendAuthCode, plus the trimmed code the user
        // typed.
        bean.authenticode = authCode;
        mHttpExecutor.post2(ApiUrls.VERIFY_AUTH_CODE, bean, BaseResponse.class,
                FindBackPwdActivity2.this, null);
    }

    /**
     * 接收Http Status消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {

        RequestConfig requestConfig = event.requestParams;
        // Status events from other screens' requests are skipped.
        if (requestConfig == null || requestConfig.posterClass != FindBackPwdActivity2.class) {
            return;
        }

        // Status 0 changes nothing. Statuses 1 and 2 close the loading dialog, and the
        // network-error toast appears only when the event carries an error.
        switch (event.status) {
            case 0:
                break;
            case 1:
            case 2:
                closeLoadingDialog();
                if (event.error != null) {
                    ToastFactory.showToast(mContext, getString(R.string.network_error));
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder event) {
        // Closes the loading dialog for every RequestHolder event, without any posterClass check.
        closeLoadingDialog();
    }

    /**
     * 验证码发送提示
     */
    private void showSentHint() {
        // The prefix depends on whether the account passes isEmail, and the account itself is
        // appended after it.
        if (StringUtils.isEmail(account)) {
            warnText.setText(getString(R.string.code_send_email_warn) + account);
        } else {
            warnText.setText(getString(R.string.code_send_phone_warn) + account);
        }

        // Shows the starting seconds, 60000 / 1000 = 60, before the first tick arrives.
        getCodeButton.setText(String.format(
                getString(R.string.geting_code), countDownTotalMillis / countDownIntervalMillis));
    }

    /**
     * 未收到验证码提示框
     */
    private void showNoCodeDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage(R.string.dialog_code_no_get_msg);
        // The button bound through setPositiveButton carries the cancel label and only dismisses
        // the dialog. The one bound through setNegativeButton carries the OK label and resends.
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the same guard and loading dialog as the resend button's click handler.
                if (!TextUtils.isEmpty(account)) {
                    showLoadingDialog();
                    sendAuthCode(account);
                }
            }
        });
        dialog.show();
    }

    private void startCountDown() {
        // Cancelling first ensures that only one timer updates the button at a time, even when a
        // resend succeeds while a countdown object still exists.
        cancelCountDown();
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(countDownTotalMillis,
                    countDownIntervalMillis);
            countDownTimer.start();
        }
    }
}
