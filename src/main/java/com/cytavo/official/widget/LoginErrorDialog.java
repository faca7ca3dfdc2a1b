/*
 * Shows a login-failure dialog with a title, a message and three action buttons. Setting a
 * button's listener also makes that button visible, so the caller picks the buttons it wants
 * before calling show. Title and message take either a string or a string resource id. show and
 * dismiss report failures to CrashHandler instead of throwing.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;

public class LoginErrorDialog extends Dialog {

    private TextView tv_login_fail_title, tv_login_fail_msg;
    private Button btn_login_by_captcha, btn_find_password, btn_cancel;

    public LoginErrorDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    public LoginErrorDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.login_error_dialog);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        tv_login_fail_title = (TextView) findViewById(R.id.tv_login_fail_title);
        tv_login_fail_msg = (TextView) findViewById(R.id.tv_login_fail_msg);
        btn_login_by_captcha = (Button) findViewById(R.id.btn_login_by_captcha);
        btn_find_password = (Button) findViewById(R.id.btn_find_password);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * The listener is attached as given and does not close the dialog on its own; it must call
     * dismiss if the dialog should close after the tap.
     */
    public void setLoginOnClickListener(
            android.view.View.OnClickListener onClickListener) {
        btn_login_by_captcha.setVisibility(View.VISIBLE);
        btn_login_by_captcha.setOnClickListener(onClickListener);
    }

    public void setFindPasswordOnClickListener(
            android.view.View.OnClickListener onClickListener) {
        btn_find_password.setVisibility(View.VISIBLE);
        btn_find_password.setOnClickListener(onClickListener);
    }

    public void setCancelOnClickListener(
            android.view.View.OnClickListener onClickListener) {
        btn_cancel.setVisibility(View.VISIBLE);
        btn_cancel.setOnClickListener(onClickListener);
    }

    public void setDialogTitle(String text) {
        tv_login_fail_title.setText(text);
    }

    /**
     * textId must name a string resource; setText(int) resolves it and throws
     * Resources.NotFoundException if it does not exist.
     */
    public void setDialogTitle(int textId) {
        tv_login_fail_title.setText(textId);
    }

    public void setDialogMessage(String text) {
        tv_login_fail_msg.setText(text);
    }

    public void setDialogMessage(int textId) {
        tv_login_fail_msg.setText(textId);
    }

    /**
     * A dialog whose Activity is finishing is quietly not shown; with any other context an
     * exception from showing is reported and not rethrown.
     */
    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        } else {
            try {
                super.show();
            } catch (Exception e) {
                CrashHandler.report(e);
            }
        }

    }

    /**
     * Exceptions from dismissing, for example when the window is no longer attached, are reported
     * and not rethrown.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            CrashHandler.report(e);
        }

    }

}
