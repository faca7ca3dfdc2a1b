/*
 * Shows a dialog where the user types a reason for adding a contact. The caller's click listener
 * goes on the send view, and the caller reads the typed text back through getReasonText. The hint
 * changes depending on whether the other party requires verification. show and dismiss report
 * exceptions to CrashHandler instead of throwing them.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;

public class AddFriendsAlertDialog extends Dialog {

    private boolean     isNeedPostScript;
    private EditText    et_reason;
    private TextView    OKBtn;
    private View.OnClickListener mOnClickListener;

    public AddFriendsAlertDialog(Context context,
            int theme, boolean isNeedPostScript, View.OnClickListener onClickListener) {
        super(context, theme);
        setContentView(R.layout.dialog_add_friends);
        this.isNeedPostScript = isNeedPostScript;
        this.mOnClickListener = onClickListener;

        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        et_reason = (EditText) findViewById(R.id.et_reason);
        OKBtn = (TextView) findViewById(R.id.tv_send);
        OKBtn.setOnClickListener(mOnClickListener);
        // With verification required, the hint asks for a mandatory reason of 5 to 50 characters;
        // otherwise the reason is optional, up to 50. These limits appear only in the hint text.
        if (isNeedPostScript) {
            et_reason.setHint("对方开启了联系人验证，请说明添加理由 （必填，5-50字）。");
        } else {
            et_reason.setHint("简单说明来意，对方更易接受 （50字以内）。");
        }
    }

    @Override
    public void show() {
        // With an Activity context the dialog is not shown while that Activity is finishing; with
        // any other context, an exception from showing is reported and not rethrown.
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

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            CrashHandler.report(e);
        }
    }

    /**
     * Returns the reason with leading and trailing whitespace removed, so an untouched or blank
     * field gives an empty string.
     */
    public String getReasonText() {
        return et_reason.getText().toString().trim();
    }
}
