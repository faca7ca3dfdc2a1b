/*
 * Permission-explanation dialog that the back key and outside touches cannot dismiss, so it closes
 * only through its two buttons. Each button runs its optional listener first and then dismisses.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.cytavo.official.R;

public class PermissionDialog extends BaseDialog {


    private Button positiveButton;
    private Button negativeButton;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.dialog_change_card);
        setContentView(R.layout.dialog_app_permission_describe);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        // The lambda reads positiveListener when the button is tapped, so setPositiveListener
        // takes effect for any later tap. A null listener just closes the dialog.
        positiveButton.setOnClickListener(v -> {
            if(positiveListener != null) {
                positiveListener.onClick(v);
            }
            dismiss();
        });
        negativeButton.setOnClickListener(v -> {
            if(negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismiss();
        });
    }

    /**
     * Has the same timing as the positive listener: the value set here is read on the next tap.
     */
    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

}
