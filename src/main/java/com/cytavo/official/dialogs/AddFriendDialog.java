/*
 * Dialog for sending a friend request with a typed reason. The hint text depends on whether the
 * other side requires verification, and the caller's send listener reads the reason through
 * getReason.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;

public class AddFriendDialog extends BaseDialog {

    private boolean requireVerify;
    private EditText reasonInput;
    private TextView sendView;
    private View.OnClickListener sendListener;

    public AddFriendDialog(Context context, int style, boolean requireVerify, View.OnClickListener sendListener) {
        super(context, style);
        setContentView(R.layout.dialog_add_friends);
        this.requireVerify = requireVerify;
        this.sendListener = sendListener;
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        reasonInput = (EditText) findViewById(R.id.et_reason);
        sendView = (TextView) findViewById(R.id.tv_send);
        sendView.setOnClickListener(sendListener);
        // For verified contacts the hint states a 5-50 character rule, but nothing here checks the
        // length, so the send listener must check getReason.
        if (requireVerify) {
            reasonInput.setHint("对方开启了联系人验证，请说明添加理由 （必填，5-50字）。");
        } else {
            reasonInput.setHint("简单说明来意，对方更易接受 （50字以内）。");
        }
    }

    /**
     * The text is trimmed, so input made only of spaces gives an empty string.
     */
    public String getReason() {
        return reasonInput.getText().toString().trim();
    }
}
