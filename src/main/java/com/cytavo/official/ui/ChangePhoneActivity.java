/*
 * Screen that binds or changes the account's phone number through a chain of network checks, with
 * every UI change posted to one Handler. "Get code" first asks the server whether the number is
 * free, then requests an SMS code and starts a 30-second resend countdown. "Save" checks the
 * number again and then verifies the code; on success a broadcast carries the new number before
 * the screen closes. The intent extra change_or_bind_phone chooses between the two flows and must
 * be read before the views are set up.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 手机更改页面。
 */
public class ChangePhoneActivity extends BaseCustomTitleActivity implements
        OnClickListener {

    /** 新手机号 */
    private EditText phoneInput;
    /** 验证码 */
    private EditText authCodeInput;
    /** 确认密码 */
    private EditText passwordInput;
    /** 提示信息 */
    private TextView errorTipView;
    /** 获取验证码 */
    private TextView getCodeButton;

    private TextView titleText;

    private TextView saveText;

    /** 选中手机号图标 */
    private ImageView rightIcon;

    /**
     * Created once in initViews and restarted after each successful code request; its ticks
     * disable the get-code button.
     */
    private ResendCountdownTimer countDownTimer;

    /**
     * Same object as the activity, kept for toasts, dialogs and resources inside callbacks and the
     * handler.
     */
    private Context context;

    /**
     * Created lazily the first time loading is shown, then reused for later requests.
     */
    private LoadingDialog loadingDialog;

    /**
     * What codes for the handler below; the network callbacks send these instead of touching
     * views, so each step runs on the handler's thread.
     */
    private final int MSG_SHOW_LOADING = 2004;

    private final int MSG_HIDE_LOADING = 2005;

    private final int MSG_SHOW_ERROR = 2006;

    private final int MSG_BIND_SUCCESS = 2007;

    private final int MSG_PHONE_TAKEN = 3034;

    private final int MSG_SEND_AUTH_CODE = 3035;

    private final int MSG_VERIFY_AUTH_CODE = 3036;
    /**消息处理*/
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    String loadingMsg = (String) msg.obj;
                    if (!isFinishing() && loadingDialog == null) {
                        loadingDialog = new LoadingDialog(ChangePhoneActivity.this);
                    }
                    // requestAuthCode and checkPhoneAvailable post this with no text, while
                    // verifyAuthCode supplies a login message.
                    loadingDialog.setMessage(loadingMsg);
                    loadingDialog.show();
                    break;

                case MSG_HIDE_LOADING:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                    }
                    break;

                case MSG_SHOW_ERROR:
                    // Every error re-enables the get-code button; if a countdown is still running,
                    // its next tick disables it again.
                    getCodeButton.setText(getResources().getString(R.string.re_get_number));
                    getCodeButton.setClickable(true);
                    ToastFactory.showToast(context, (String) msg.obj);
                    break;

                case MSG_BIND_SUCCESS:
                    // true shows a confirmation dialog before broadcasting and closing; false
                    // shows a toast, broadcasts the trimmed number and closes at once.
                    if (isChangeMode) {
                        showChangeDoneDialog();
                    } else {
                        ToastFactory.getToast(context, "换绑成功").show();
                        Intent intent = new Intent();
                        intent.setAction("updata_account_bind_phone_type");
                        intent.putExtra("change_pwd_byphone_data",
                                phoneInput.getText().toString().trim());
                        sendBroadcast(intent);
                        finish();
                    }

                    break;

                case MSG_PHONE_TAKEN: {
                    ToastFactory.getToast(context,
                            getString(R.string.reg_mobile_unavailable_try_again)).show();
                    getCodeButton.setText(getResources().getString(R.string.re_get_number));
                    getCodeButton.setClickable(true);
                    super.handleMessage(msg);
                    return;
                }
                // Sent by checkPhoneAvailable(false) once the number is reported free, so a code
                // is requested only for an available number.
                case MSG_SEND_AUTH_CODE: {
                    requestAuthCode(phoneInput.getText().toString().trim());
                    super.handleMessage(msg);
                    return;
                }
                // Sent by checkPhoneAvailable(true); reads the current input again, so edits made
                // since Save was pressed are what get verified.
                case MSG_VERIFY_AUTH_CODE: {
                    verifyAuthCode(phoneInput.getText().toString().trim(), authCodeInput.getText()
                            .toString().trim());
                    super.handleMessage(msg);
                    return;
                }
            }

            super.handleMessage(msg);
        }

    };

    /** true: 绑定 false: 更改绑定手机号 */
    Boolean isChangeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_phone, "绑定手机");
        context = this;
        // getExtras() is assumed non-null, so the launching intent must carry extras; a missing
        // key reads as false.
        isChangeMode = getIntent().getExtras().getBoolean("change_or_bind_phone");
        // Must follow reading isChangeMode, because initViews picks the title text from it.
        initViews();
        initData();
    }

    /**按键设置*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**发送验证码*/
            case R.id.change_getauth_code: {
                // The get-code path checks only the phone format; the code field is checked only
                // on Save.
                String phoneNumber = phoneInput.getText().toString();
                if (TextUtil.verifyMobileTip_t(context, phoneNumber)) {
                    checkPhoneAvailable(false);
                }
                break;
            }
            /**保存*/
            case R.id.ll_title_btn_save: {
                if (isInputValid()) {
                    // true goes straight to the availability check; false first asks for
                    // confirmation in showBindConfirmDialog.
                    if (isChangeMode) {
                        checkPhoneAvailable(true);
                    } else {
                        showBindConfirmDialog();
                    }

                }
                break;
            }


            default:
                break;
        }

    }

    /**
     * 校验输入
     */
    private boolean isInputValid() {
        String phoneNumber = phoneInput.getText().toString();
        String authCode = authCodeInput.getText().toString();

        // Both checks go through TextUtil helpers that take a context, and the first failure stops
        // validation.
        if (!TextUtil.verifyMobileTip_t(context, phoneNumber)) {
            return false;
        }

        if (!TextUtil.verifyAutoCode(context, authCode)) {
            return false;
        }

        return true;
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 30 seconds in one-second ticks; the button shows whole seconds left, so 12400 ms
        // remaining reads "12秒".
        countDownTimer = new ResendCountdownTimer(30000L, 1000L);
        title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.change_phone);
        authCodeInput = (EditText) findViewById(R.id.change_auth_code);
        passwordInput = (EditText) findViewById(R.id.change_pwd);
        getCodeButton = (TextView) findViewById(R.id.change_getauth_code);
        errorTipView = (TextView) findViewById(R.id.pass_regist_error_tip);
        rightIcon = (ImageView) findViewById(R.id.regist_underimg_right);
        phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rightIcon.setBackgroundResource(hasFocus ? R.drawable.input_right_press
                        : R.drawable.input_right_normal);
            }
        });

        getCodeButton.setOnClickListener(this);
        // Both modes hide the password field; only the title differs, "手机绑定" when true and "手机更改"
        // when false.
        if (isChangeMode) {
            passwordInput.setVisibility(View.GONE);
            titleTextView.setText("手机绑定");
            isChangeMode = true;
        } else {
            passwordInput.setVisibility(View.GONE);
            titleTextView.setText("手机更改");
            isChangeMode = false;
        }
    }

    /**
     * 绑定手机号提示框
     */
    protected void showBindConfirmDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.bind_phone_title);
            dialog.setMessage(R.string.bind_phone_msg_one);
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirming continues the same Save path as in the other mode, starting with
                    // the availability check in verify mode.
                    checkPhoneAvailable(true);
                }
            });
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and saved through
            // CrashHandler instead of propagating.
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /**
     * 数据初始化
     */
    private void initData() {
    }

    class ResendCountdownTimer extends CountDownTimer {

        public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the countdown has run out.
            getCodeButton.setText(getResources().getString(R.string.re_getsixtylater));
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick so nothing else can make the button clickable while the
            // countdown runs.
            getCodeButton.setClickable(false);
            getCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
        if (handler != null) {
            // Drops all pending messages so none of them reach the views or dialogs after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 请求验证码
     *
     * @param phoneNumber
     */
    private void requestAuthCode(String phoneNumber) {
        AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
        bean.phoneNumber = phoneNumber;
        // The request body is the bean as JSON; onSend and onDone show and hide the loading dialog
        // around the call.
        NetworkManager.getInstance(this).sendRequest(ApiUrls.SEND_AUTH_CODE_URL,
                JsonUtil.toJson(bean), null, new ResultListener() {
                    @Override
                    public void onDone() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_error))
                                .sendToTarget();
                    }

                    @Override
                    public void onResult(String result) {
                        BaseResponse baseResponse = JsonUtil.parseHttpResponse(result);

                        // An unparseable response returns with no message, so the user gets no
                        // error and the button stays as it was.
                        if (baseResponse == null) {
                            return;
                        }

                        // 0 starts the resend countdown; 1, 2 and 3 each map to an error string;
                        // any other code gives no feedback.
                        if (baseResponse.getCode() == 0) {
                            // 获取验证码成功
                            countDownTimer.start();
                        } else if (baseResponse.getCode() == 1) {
                            handler.obtainMessage(MSG_SHOW_ERROR,
                                    getString(R.string.phoneexist)).sendToTarget();
                        } else if (baseResponse.getCode() == 2) {
                            // 发送验证码达到上限
                            handler.obtainMessage(MSG_SHOW_ERROR,
                                    getString(R.string.reg_tomany_tiem)).sendToTarget();
                        } else if (baseResponse.getCode() == 3) {
                            handler.obtainMessage(MSG_SHOW_ERROR,
                                    getString(R.string.re_send_code_faile)).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(NetworkException error) {
                        handler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_error))
                                .sendToTarget();
                    }
                });
    }

    /**
     * 检查手机号是否被占用 验证后可以更改
     *
     * @param checkAuthCode
     */
    private void checkPhoneAvailable(final boolean checkAuthCode) {
        // The body is a CommonParams subclass carrying only the phone number, with the fields
        // CommonParams adds.
        MyRequest bean = new MyRequest();
        bean.setPhone(phoneInput.getText().toString());
        NetworkManager.getInstance(this).sendRequest(ApiUrls.CHECK_PHONE_URL, JsonUtil.toJson(bean),
                null, new ResultListener() {
                    @Override
                    public void onDone() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_null))
                                .sendToTarget();
                    }

                    @Override
                    public void onResult(String result) {
                        // Code 0 means the number is free and continues to verification or code
                        // sending, depending on checkAuthCode; 1 means taken; anything else shows
                        // the server's own message.
                        if (JsonUtil.parseUser(result).getCode() == 0) {
                            if (checkAuthCode) {
                                handler.sendEmptyMessage(MSG_VERIFY_AUTH_CODE);
                            } else {
                                handler.sendEmptyMessage(MSG_SEND_AUTH_CODE);
                            }
                        } else if (JsonUtil.parseUser(result).getCode() == 1) {
                            // Handled apart from MSG_SHOW_ERROR so the taken-number toast uses a
                            // fixed string, while the button is reset the same way.
                            handler.obtainMessage(MSG_PHONE_TAKEN,
                                    getString(R.string.reg_mobile_unavailable_try_again))
                                    .sendToTarget();
                        } else {
                            handler.obtainMessage(MSG_SHOW_ERROR,
                                    JsonUtil.parseUser(result).getMsg()).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(NetworkException error) {
                        handler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_error))
                                .sendToTarget();
                    }
                });

    }

    /**
     * 更改绑定提示框
     */
    protected void showChangeDoneDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.bind_phone_title);
            dialog.setMessage(R.string.bind_phone_msg_two);
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Sends the same broadcast action and extra as the non-change path in the
                    // handler, so listeners receive the new number either way.
                    Intent intent = new Intent();
                    intent.setAction("updata_account_bind_phone_type");
                    intent.putExtra("change_pwd_byphone_data",
                            phoneInput.getText().toString().trim());
                    sendBroadcast(intent);

                    //关闭当前页面
                    finish();

                }
            });
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 验证验证码是否正确
     *
     * @param phoneNumber
     * @param authCode
     */
    private void verifyAuthCode(String phoneNumber, String authCode) {
        AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
        bean.phoneNumber = phoneNumber;
        // Sends both the number and the code the user typed; the server decides whether the pair
        // matches.
        bean.authenticode = authCode;
        NetworkManager.getInstance(this).sendRequest(ApiUrls.VERIFY_AUTH_CODE_URL,
                JsonUtil.toJson(bean), null, new ResultListener() {
                    @Override
                    public void onDone() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_logining))
                                .sendToTarget();
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_error))
                                .sendToTarget();
                    }

                    @Override
                    public void onResult(String result) {
                        BaseResponse resp = JsonUtil.parseUser(result);
                        // 0 posts the bind success; 1 shows the code-format message; 2 shows the
                        // change-failed message; other codes give no feedback.
                        if (resp.getCode() == 0) {
                            // 更改手机成功
                            handler.obtainMessage(MSG_BIND_SUCCESS).sendToTarget();
                        } else if (resp.getCode() == 1) {
                            handler.obtainMessage(
                                    MSG_SHOW_ERROR,
                                    context.getResources().getString(
                                            R.string.verify_code_format_toast)).sendToTarget();
                        } else if (resp.getCode() == 2) {
                            // 更改手机失败
                            handler.obtainMessage(
                                    MSG_SHOW_ERROR,
                                    context.getResources().getString(R.string.re_set_phone_faile))
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(NetworkException error) {
                        handler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_error))
                                .sendToTarget();
                    }
                });
    }

    /**
     * JSON body for CHECK_PHONE_URL, serialized by JsonUtil.toJson along with the fields inherited
     * from CommonParams.
     */
    class MyRequest extends CommonParams {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
