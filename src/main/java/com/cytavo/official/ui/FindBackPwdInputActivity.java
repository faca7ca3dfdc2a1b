/*
 * Drives the first step of password recovery. The user enters a phone number or email, which is
 * checked locally and then on the server, and only after that is a verification code requested. A
 * CHECK_ACCOUNT reply with code 1 chains straight into the SEND_AUTH_CODE request. A successful
 * send opens FindBackPwdActivity2 with the account and finishes this screen. Replies and HTTP
 * status events arrive as EventBus events on the main thread and are handled only when their
 * posterClass is this activity. The loading dialog shown on next stays open while the check chains
 * into the send request; other check outcomes close it in the reply handler.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.bean.CheckAccountRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindBackPwdInputActivity extends BaseCustomTitleActivity {
    /**
     * Shown only while the account field has text. Tapping it empties the field.
     */
    private LinearLayout clearButton;
    private CustomAutoCompleteTextView accountInput;
    private Button nextButton;

    private void addListenner() {
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is opened only when focus is gained, never when it is lost.
                if (hasFocus) {
                    StringUtils.showKeyboard(mContext, accountInput);
                }
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Emptying the field, including through the clear button, hides the clear button
                // and disables next.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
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

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.setText("");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is not trimmed, so leading or trailing spaces reach validateAccount as
                // typed.
                String account = accountInput.getText().toString();
                if (validateAccount(account)) {
                    showLoadingDialog();
                    checkAccountExists(account);
                }
            }
        });
    }

    // 从网络获取验证码
    private void requestAuthCode(String account) {
        // Chooses email or phoneNumber using StringUtils.isEmail, matching the field choice made
        // in checkAccountExists.
        AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
        if (StringUtils.isEmail(account)) {
            bean.email = account;
        } else {
            bean.phoneNumber = account;
        }
        mHttpExecutor.post2(ApiUrls.SEND_AUTH_CODE, bean, BaseResponse.class,
                FindBackPwdInputActivity.this, null);
    }

    private void openCodeInputPage() {
        // The account is read from the field again when the reply arrives, and passed under the
        // "account_key" key that FindBackPwdActivity2 reads. Calling finish drops this step, so
        // Back from the code screen skips it.
        Intent intent = new Intent(this, FindBackPwdActivity2.class);
        intent.putExtra("account_key",
                accountInput.getText().toString());
        startActivity(intent);
        finish();
    }

    private void initViews() {
        accountInput = (CustomAutoCompleteTextView) findViewById(R.id.editAccount);
        // A zero offset places the suggestion drop-down directly below the field.
        accountInput.setDropDownVerticalOffset(0);
        clearButton = (LinearLayout) findViewById(R.id.del_iv);
        nextButton = (Button) findViewById(R.id.getcode_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_findback_pwd_input,
                getString(R.string.findback_password_text));

        // Views are looked up before listeners are attached to them.
        initViews();
        addListenner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse r) {
        // Filters the same way as the code screen's reply handler: replies with null parts or
        // posted by other classes are dropped.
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
        if (FindBackPwdInputActivity.class != posterClass) {
            return;
        }
        if (url.equals(ApiUrls.CHECK_ACCOUNT)) {
            int code = r.code;
            switch (code) {
                case 0://账号未注册
                    closeLoadingDialog();
                    ToastFactory.showToast(mContext, getString(R.string.regist_account_no_regist_toast));
                    break;
                // The dialog stays open here because the send request follows immediately. The
                // field is read again instead of reusing the value validated on click.
                case 1://获取验证码
                    requestAuthCode(accountInput.getText().toString());
                    break;
                // Codes 2 and 3 share one format-error toast.
                case 2://格式错误提示
                case 3:
                    closeLoadingDialog();
                    ToastFactory.showToast(mContext, "手机号/邮箱不准确，请重新输入");
                    break;
                default:
                    closeLoadingDialog();
                    ToastFactory.showToast(mContext, r.msg);
                    break;
            }
        } else if (r.requestParams.url.equals(ApiUrls.SEND_AUTH_CODE)) {
            int code = r.code;
            switch (code) {
                // Only success moves on. Every other send outcome leaves the user on this screen
                // with a toast.
                case 0:
                    openCodeInputPage();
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
                default:
                    ToastFactory.showToast(mContext, r.msg);
                    break;
            }
        }
    }


    /**
     * 检测输入的邮箱帐号或者手机帐号是否合法
     */
    private boolean validateAccount(String account) {
        // The "@" sign decides which check runs: input containing it must pass isEmail, and input
        // without it must pass isPhoneNumber. For example, an email typed without "@" is never
        // tested as an email, so it gets the phone-or-email toast.
        if (StringUtils.isEmpty(account)) {
            Toast.makeText(mContext, R.string.verify_phone_tip_toast, Toast.LENGTH_SHORT).show();
            return false;
        } else if (account.contains("@")) {
            if (!StringUtils.isEmail(account)) {
                Toast.makeText(mContext, "请输入正确的邮箱帐号", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            if (!StringUtils.isPhoneNumber(account)) {
                Toast.makeText(mContext, "请输入正确的手机或邮箱帐号", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 让光标移到内容最后
     */
    public static void moveCursorToEnd(EditText edittext) {
        // Selection.setSelection with one index places a collapsed caret there. For "abc" that is
        // index 3, after the last character.
        Editable editable = edittext.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * 检测帐号是否存在
     */
    private void checkAccountExists(String account) {
        // The email-or-phone choice follows isEmail. The phone number goes into this bean's phone
        // field, whereas the auth-code bean uses phoneNumber.
        CheckAccountRequestBean bean = new CheckAccountRequestBean();
        if (StringUtils.isEmail(account)) {
            bean.email = account;
        } else {
            bean.phone = account;
        }
        mHttpExecutor.post2(ApiUrls.CHECK_ACCOUNT, bean, BaseResponse.class,
                FindBackPwdInputActivity.this, null);
    }

    /**
     * 接收Http Status消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {

        RequestConfig requestConfig = event.requestParams;
        if (requestConfig == null || requestConfig.posterClass != FindBackPwdInputActivity.class) {
            return;
        }

        // Status 0 is ignored. Status 1 closes the dialog only for the send request, so a status-1
        // event from the account check leaves it open for the chained send. Status 2 always closes
        // it, and shows a network-error toast when an error is attached.
        switch (event.status) {
            case 0:
                break;
            case 1:
                if (requestConfig.url.equals(ApiUrls.SEND_AUTH_CODE)) {
                    closeLoadingDialog();
                }
                break;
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
        // Closes the loading dialog for every RequestHolder event, without any posterClass or URL
        // check.
        closeLoadingDialog();
    }
}
