/*
 * Shows a full-screen dialog in one of two states, sending or upload succeeded, chosen once by the
 * constructor flag. close dismisses it and reports any exception to CrashHandler instead of
 * throwing.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;

public class AudioDialog extends Dialog {
    private RelativeLayout sending_layout, success_layout;
    private Activity mActivity;

    public AudioDialog(Activity activity, boolean upload_success_flag) {
        super(activity, R.style.dialog_normal);
        mActivity = activity;
        setContentView(R.layout.audio_send_dlg_position_detail);
        sending_layout = (RelativeLayout) findViewById(R.id.sending_layout);
        success_layout = (RelativeLayout) findViewById(R.id.success_layout);
        // Exactly one of the two layouts is visible: true shows the success layout and hides the
        // sending one, false does the reverse.
        if (upload_success_flag) {
            sending_layout.setVisibility(View.GONE);
            success_layout.setVisibility(View.VISIBLE);

        } else {
            sending_layout.setVisibility(View.VISIBLE);
            success_layout.setVisibility(View.GONE);
        }
        setProperty();
    }
    public void close() {
        try {
            dismiss();
        } catch (Exception e) {
            CrashHandler.report(e);
        }

    }


    /**
     * Sets the window's height and width to those of the default display; it runs in the
     * constructor after setContentView, before the dialog is first shown.
     */
    private void setProperty() {

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        Display display = getWindow().getWindowManager().getDefaultDisplay();

        // 宽高均为整个屏幕
        lp.height = display.getHeight() * 1;
        lp.width = display.getWidth() * 1;
        dialogWindow.setAttributes(lp);

    }

}
