/*
 * Shows an intro dialog with an image and a close icon. Closing through the icon calls
 * disableFirstLeftComming on AppPreferences, while a back press or an outside touch just cancels
 * the dialog without that call. show skips a finishing Activity and reports other failures to
 * CrashHandler.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.crash.CrashHandler;

public class LeftComingDialog extends Dialog {
    private RoundedImageView image;
    private ImageView iv_close;
    private Context context;

    public LeftComingDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    public LeftComingDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_left_first_coming);

        this.context = context;
        setCancelable(true);

        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        image = (RoundedImageView) findViewById(R.id.image);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The preference is updated before dismiss, and only when the close icon is
                // tapped.
                AppPreferences.getInstance(context).disableFirstLeftComming();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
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
}
