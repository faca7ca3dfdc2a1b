/*
 * Shows a one-button guide dialog that an outside touch dismisses; the button's action comes from
 * the caller through setGuideClickListener.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cytavo.official.R;

public class GuideDialog extends BaseDialog {

    private Button guideButton;

    public GuideDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    private void initViews() {
        guideButton = (Button) findViewById(R.id.btn_guide);

    }

    /**
     * Call after construction; the button has no listener until then.
     */
    public void setGuideClickListener(View.OnClickListener listener) {
        guideButton.setOnClickListener(listener);
    }

    public GuideDialog(Context context, int theme) {
        super(context,theme);
        setContentView(R.layout.gouda_first_comming_dialog);
        setCanceledOnTouchOutside(true);
        initViews();
    }

}
