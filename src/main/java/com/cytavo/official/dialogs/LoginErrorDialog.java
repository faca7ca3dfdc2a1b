/*
 * Presents a login failure message with up to three optional actions whose handlers the caller
 * supplies after construction. The constructor sets the layout, then binds the title, the message
 * and the three buttons. The text setters come in string and resource-id forms, and each writes
 * straight to its bound view.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;

public class LoginErrorDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button findPasswordButton;
    private Button captchaLoginButton;

    public LoginErrorDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_login_fail_title);
        messageView = (TextView) findViewById(R.id.tv_login_fail_msg);
        captchaLoginButton = (Button) findViewById(R.id.btn_login_by_captcha);
        findPasswordButton = (Button) findViewById(R.id.btn_find_password);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * Each listener setter also forces its button visible, whatever the layout set, so attaching a
     * handler is what reveals an action. The dialog adds no dismiss call, so a handler that should
     * close it must call dismiss itself.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
    }

    public void setFindPasswordListener(View.OnClickListener listener) {
        findPasswordButton.setVisibility(View.VISIBLE);
        findPasswordButton.setOnClickListener(listener);
    }

    public void setCaptchaLoginListener(View.OnClickListener listener) {
        captchaLoginButton.setVisibility(View.VISIBLE);
        captchaLoginButton.setOnClickListener(listener);
    }

    public LoginErrorDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before initViews runs, or the view lookups find nothing.
        setContentView(R.layout.login_error_dialog);
        setCanceledOnTouchOutside(true);

        initViews();
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(int resId) {
        messageView.setText(resId);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }
}
