/*
 * Shows a notice whose single acknowledge button closes the dialog. The layout is set before the
 * button lookup so that the view can be found.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.cytavo.official.R;

/**
 * 隐私提示弹框
 */
public class PrivacyTipDialog extends BaseDialog {
    private Button knownButton;
    public PrivacyTipDialog(@NonNull Context context) {
        super(context,R.style.dialog_change_card);
        setContentView(R.layout.dialog_privacy_tip);

        knownButton = (Button)findViewById(R.id.btn_dialog_privacy_tip_known);

        knownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
