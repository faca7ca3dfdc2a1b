/*
 * Wraps an AlertDialog whose text and buttons are gathered through setters and applied only when
 * show() puts the dialog_alert layout into its window. The left button carries the positive text
 * and listener, and the right button the negative pair. The right button is hidden when no
 * negative text was set.
 */
package com.cytavo.official.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * 自定义AlertDialog
 */
public class CustomAlertDialog {

    private Context mContext;

    private AlertDialog mAlertDialog;

    private TextView mTxtTitle;
    private TextView mTxtMessage;

    private Button mLeftBtn;
    private Button mRightBtn;

    private String mTitle, mMessage, mPositiveBtn, mNegativeBtn;
    private View.OnClickListener mPositiveOnClickListener,
            mNegativeOnClickListener;

    public CustomAlertDialog(Context context) {
        mContext = context;
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        mAlertDialog = b.create();
        // Touch-outside cancelling is off by default; setCancelable separately controls the back
        // key.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    public void setCancelable(boolean flag) {
        mAlertDialog.setCancelable(flag);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTitle(int mTitle) {
        this.mTitle = mContext.getString(mTitle);
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setMessage(int mMessage) {
        this.mMessage = mContext.getString(mMessage);
    }

    /**
     * The content view is set after mAlertDialog.show() so the custom layout replaces the default
     * alert view. Views are looked up and filled on every call, so setter changes made before a
     * later show() take effect.
     */
    public void show() {
        mAlertDialog.show();
        Window w = mAlertDialog.getWindow();
        w.setContentView(R.layout.dialog_alert);
        mTxtTitle = (TextView) w.findViewById(R.id.dlg_title);
        mTxtMessage = (TextView) w.findViewById(R.id.dlg_message);
        mLeftBtn = (Button) w.findViewById(R.id.left_btn);
        mRightBtn = (Button) w.findViewById(R.id.right_btn);

        mTxtTitle.setText(mTitle);
        mTxtMessage.setText(mMessage);
        // The button listeners are attached as given and nothing here dismisses the dialog, so
        // callers must call dismiss() themselves.
        mLeftBtn.setText(mPositiveBtn);
        mLeftBtn.setOnClickListener(mPositiveOnClickListener);
        // TextUtils.isEmpty treats null and "" alike, so a dialog with no setNegativeButton call
        // shows only the left button.
        if (!TextUtils.isEmpty(mNegativeBtn)) {
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
        mRightBtn.setText(mNegativeBtn);
        mRightBtn.setOnClickListener(mNegativeOnClickListener);
    }

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void setPositiveButton(int txtId,
            View.OnClickListener clickListener) {
        mPositiveBtn = mContext.getString(txtId);
        mPositiveOnClickListener = clickListener;
    }

    public void setNegativeButton(int txtId,
            View.OnClickListener clickListener) {
        mNegativeBtn = mContext.getString(txtId);
        mNegativeOnClickListener = clickListener;
    }

    /**
     * 允许在service使用
     */
    public void setCanShowInService() {
        // Makes the window a system alert so it can appear without an activity. The window type
        // must be set before show() adds the window.
        mAlertDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
}
