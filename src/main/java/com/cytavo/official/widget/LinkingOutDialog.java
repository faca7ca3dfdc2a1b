/*
 * Shows a confirmation dialog before an external link is opened, built on a plain AlertDialog
 * whose content is swapped for a custom layout. The setters only store title, message, button
 * labels, URL, click listeners and hide flags in fields; no view exists until show() inflates the
 * layout, looks up the views and applies the stored values. Values must therefore be set before
 * show(), and changes made afterwards appear only on the next show(). Cancel and dismiss listeners
 * go straight to the AlertDialog, and the third button always dismisses it.
 */
package com.cytavo.official.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * 外链跳转提示Dialog
 * 
 */
public class LinkingOutDialog
{
    private static final String TAG = LinkingOutDialog.class.getSimpleName();

    private Context              mContext;

    private String               mTitle, mMessage;
    private String               mPositiveString, mNegativeString, mUrlString;

    private AlertDialog          mAlertDialog;

    private TextView             mTitleTV, mMessageTV;
    private RelativeLayout       mPositiveBtn, mNegativeBtn, mCancelButton;
    private TextView             mPositiveTextView, mNegativeTextView, mUrlTextView;

    private View.OnClickListener mPositiveOnClickListener;
    private View.OnClickListener mNegativeOnClickListener;

    /**
     * Hide flags are applied at the end of show(), after the texts, so they win over any text or
     * URL that was set.
     */
    private boolean              hideNegativeButton = false;

    private boolean              hidemTitle         = false;
    private boolean              hideUrl            = false;

    /**
     * The AlertDialog is created at once so cancel and dismiss listeners can be attached before
     * show(); touches outside do not close it.
     */
    public LinkingOutDialog(Context context) {
        mContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置Title
     * 
     * @param title
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 设置Title
     * 
     * @param title
     */
    public void setTitle(int title) {
        mTitle = mContext.getString(title);
    }

    /**
     * 设置信息
     * 
     * @param message
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * 设置信息
     * 
     * @param message
     */
    public void setMessage(int message) {
        mMessage = mContext.getString(message);
    }

    /**
     * 显示对话框
     */
    public void show() {

        // The custom content is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_linking_out);

        mTitleTV = (TextView) window.findViewById(R.id.linking_out_title);
        mMessageTV = (TextView) window.findViewById(R.id.linking_out_message);

        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMessage);

        mPositiveBtn = (RelativeLayout) window.findViewById(R.id.linking_out_first_button);
        mNegativeBtn = (RelativeLayout) window.findViewById(R.id.linking_out_second_button);
        mCancelButton = (RelativeLayout) window.findViewById(R.id.linking_out_third_button);

        // These listeners do not close the dialog, so a caller that wants it closed must call
        // dismiss() itself; a null listener leaves the button without an action.
        mPositiveBtn.setOnClickListener(mPositiveOnClickListener);
        mNegativeBtn.setOnClickListener(mNegativeOnClickListener);
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPositiveTextView = (TextView) window.findViewById(R.id.linking_out_positive_text);
        // A null or empty label keeps the default text from the layout.
        if (!TextUtils.isEmpty(mPositiveString))
            mPositiveTextView.setText(mPositiveString);
        mNegativeTextView = (TextView) window.findViewById(R.id.linking_out_negative_text);
        if (!TextUtils.isEmpty(mNegativeString))
            mNegativeTextView.setText(mNegativeString);

        mUrlTextView = (TextView) window.findViewById(R.id.linking_out_url);

        // The URL line is only made visible when a URL was given; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(mUrlString)) {
            mUrlTextView.setVisibility(View.VISIBLE);
            mUrlTextView.setText(mUrlString);
        }

        if (hidemTitle)
            mTitleTV.setVisibility(View.GONE);
        if (hideNegativeButton)
            mNegativeBtn.setVisibility(View.GONE);
        if (hideUrl)
            mUrlTextView.setVisibility(View.GONE);
    }

    /**
     * 为对话框设置确定按钮
     * 
     * @param str 文本
     */
    public void setPositiveText(String str) {
        mPositiveString = str;
    }

    /**
     * 设置取消按钮
     * 
     * @param str 文本
     */
    public void setNegativeText(String str) {
        mNegativeString = str;
    }

    /**
     * 设置跳转URL
     * 
     * @param str
     */
    public void setUrlText(String str) {
        mUrlString = str;
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {

        // The guard makes dismiss() a no-op when the dialog was never shown or is already closed.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            // Calling cancel() after dismiss() still lets a listener set through setCancleListener
            // run, so the third button fires both listeners.
            mAlertDialog.cancel();
        }

    }

    /**
     * 设置确定按钮监听
     * 
     * @param onClickListener
     */
    public void setPositiveButtonListener(View.OnClickListener onClickListener) {
        mPositiveOnClickListener = onClickListener;
    }

    /**
     * 设置取消按钮监听
     * 
     * @param onClickListener
     */
    public void setNegativeButtonListener(View.OnClickListener onClickListener) {
        mNegativeOnClickListener = onClickListener;
    }

    public void hideTitle() {
        hidemTitle = true;
    }

    public void hideNegativeButton() {
        hideNegativeButton = true;
    }

    public void hideUrl() {
        hideUrl = true;
    }

    /**
     * Registered directly on the dialog, so it may be called before or after show().
     */
    public void setCancleListener(DialogInterface.OnCancelListener listener) {
        mAlertDialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mAlertDialog.setOnDismissListener(listener);
    }
}
