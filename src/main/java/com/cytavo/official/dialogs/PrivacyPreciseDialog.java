/*
 * Shows a confirmation with three buttons that only dismiss the dialog and one confirm button that
 * calls back to the caller. The listener is passed to the constructor and kept in a public field
 * that the confirm handler reads at click time.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.cytavo.official.R;

public class PrivacyPreciseDialog extends BaseDialog {
    private Button shieldCorpButton;
    private Button cardManagerButton;
    private Button thinkButton;
    private Button confirmButton;
    public PrivacyConfirmListener listener;

    public PrivacyPreciseDialog(@NonNull Context context, PrivacyConfirmListener listener) {
        super(context, R.style.dialog_change_card);
        this.listener = listener;
        setContentView(R.layout.dialog_privacy_precise);

        // These lookups work only because the constructor sets the layout just above.
        shieldCorpButton = (Button) findViewById(R.id.btn_dialog_pp_shield_corp);
        cardManagerButton = (Button) findViewById(R.id.btn_dialog_pp_card_manager);
        thinkButton = (Button) findViewById(R.id.btn_dialog_privacy_precise_think);
        confirmButton = (Button) findViewById(R.id.btn_dialog_privacy_precise_confirm);

        shieldCorpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cardManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        thinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read on each click, so reassigning it later takes effect. Confirm
                // does not dismiss, leaving that to the listener, and with no listener the tap
                // does nothing.
                PrivacyConfirmListener listener = PrivacyPreciseDialog.this.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public interface PrivacyConfirmListener {
        void onConfirm();
    }
}
